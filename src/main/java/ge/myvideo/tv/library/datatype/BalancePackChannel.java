/*
 * Holds the logo and title of one channel in a pack; the constructor takes the logo before the
 * title.
 */
package ge.myvideo.tv.library.datatype;

public class BalancePackChannel {
	 private String mTitle;
	 private String mLogo;

	 public BalancePackChannel(String _logo, String _title) {
		 mTitle = _title;
		 mLogo = _logo;
     }

	 public String getLogo() {
		return mLogo;
	}

	public String getTitle() {
		return mTitle;
	}
}

/*
 * Entry in a category list, identified by id and url. Its type string selects search, favorites or
 * history behaviour, and the activated flag is mutable UI state.
 */
package ge.myvideo.tv.library.datatype;

public class Category {

	private int mId;
	private boolean mActivated;
	private String mName;
	private String mUrl;
	private String mType;

	public Category(int id, String name, String url, String type) {
		mId = id;
		mUrl = url;
		mName = name;
		mType = type;
	}

	/**
	 * Case-insensitive, and safe with a null type because the literal is the receiver. A null type
	 * makes all three checks return false.
	 */
	public Boolean isSearch() {
		return "search".equalsIgnoreCase(mType);
	}

	public Boolean isFavorite() {
		return "favs".equalsIgnoreCase(mType);
	}

	public Boolean isHistory() {
		return "history".equalsIgnoreCase(mType);
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getUrl() {
		return mUrl;
	}

	public boolean isActivated() {
		return mActivated;
	}

	public void setActivated(boolean mActivated) {
		this.mActivated = mActivated;
	}

	@Override
	public String toString() {
		return "Category [mId=" + mId + ", mActivated=" + mActivated + ", mName=" + mName + ", mUrl=" + mUrl + "]";
	}
}

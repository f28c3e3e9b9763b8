/*
 * Logs the result of a Parse save callback: the exception message as an error on failure, and a
 * success line otherwise.
 */
package ge.myvideo.tv.library.network.myvideo;

import com.parse.ParseException;
import com.parse.SaveCallback;

import ge.myvideo.tv.library.core.H;

final class InstallationSaveCallback implements SaveCallback {

	@Override
	public void done(ParseException e) {
		if (e != null) {
			H.loge("parse", e.getMessage());
		} else {
			H.log("parse", "saved user installation object");
		}
	}

}

/*
 * Movie browsing screen that only sets the base-class options: internet required, the movies
 * browser layout and its tracker text.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;

public class MovieBrowserActivity extends BaseBrowserActivity
{
	public MovieBrowserActivity()
	{
		this.internetConnectionIsRequired = true;
		this.layoutResourceID = R.layout.activity_movies_browser;
		this.trackerText = "Movie Browser Page";
	}
}

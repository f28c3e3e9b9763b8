/*
 * Section of a contest holding two titles, two URLs and a list of videos. fromJSON builds it from
 * a JSON object; ItemContestSection$$Parcelable instead uses the no-arg constructor and fills the
 * fields directly.
 */
package ge.myvideo.tv.library.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemContestSection
{
	public String altTitle;
	public String title;
	public String initialUrl;
	public String followUrl;
	public List<ItemVideo> data;

	/**
	 * Leaves data null, whereas fromJSON always supplies a list.
	 */
	public ItemContestSection()
	{
	}

	public ItemContestSection(String altTitle, String title, String initialUrl, String followUrl, List<ItemVideo> data)
	{
		this.altTitle = altTitle;
		this.title = title;
		this.initialUrl = initialUrl;
		this.followUrl = followUrl;
		this.data = data;
	}

	public static ItemContestSection fromJSON(final JSONObject jsonObject)
	{
		// A missing or non-array "data" value leaves the list empty, and each element is converted
		// with ItemVideo.fromJSON.
		List<ItemVideo> data = new ArrayList<>();
		final JSONArray jsonData = jsonObject.optJSONArray("data");
		if (jsonData != null)
			for (int i = 0; i < jsonData.length(); i++)
				data.add(ItemVideo.fromJSON(jsonData.optJSONObject(i)));

		return new ItemContestSection(jsonObject.optString("alt_title"), jsonObject.optString("title"), jsonObject.optString("initial_url"), jsonObject.optString("follow_url"), data);
	}
}

/*
 * Plain channel model with public string fields. It is filled through the setters, the
 * four-argument constructor or fromJSON, and is carried between components by
 * ItemChannel$$Parcelable.
 */
package ge.myvideo.tv.library.models;

import org.json.JSONObject;

public class ItemChannel
{
	public String subtitle;
	public String name;
	public String title;
	public String logoURL;

	/**
	 * ItemChannel$$Parcelable.read uses this no-arg constructor and then assigns the public fields
	 * directly.
	 */
	public ItemChannel()
	{
	}

	//region getters / setters
	public void setSubtitle(final String subtitle)
	{
		this.subtitle = subtitle;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public void setTitle(final String title)
	{
		this.title = title;
	}

	public void setLogoURL(final String logoURL)
	{
		this.logoURL = logoURL;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}

	public String getLogoUrl()
	{
		return logoURL;
	}
	//endregion

	public ItemChannel(String subtitle, String name, String title, String logoURL)
	{
		this.subtitle = subtitle;
		this.name = name;
		this.title = title;
		this.logoURL = logoURL;
	}

	public static ItemChannel fromJSON(JSONObject jsonObject)
	{
		// The title comes from the "chanName" key, not "title". optString returns an empty string
		// for a missing key, so none of the four fields ends up null.
		return new ItemChannel(jsonObject.optString("subtitle"), jsonObject.optString("name"), jsonObject.optString("chanName"), jsonObject.optString("logo"));
	}
}

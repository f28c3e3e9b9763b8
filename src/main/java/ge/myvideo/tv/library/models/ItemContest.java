/*
 * Contest model holding ids, text, media references, start and end dates as strings, status codes,
 * follow state and a list of sections. fromJSON maps the snake_case keys of a contest JSON object
 * onto the long constructor and builds each section with ItemContestSection.fromJSON. The public
 * fields and the no-arg constructor let ItemContest$$Parcelable rebuild the object.
 */
package ge.myvideo.tv.library.models;

import ge.myvideo.tv.library.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemContest
{
	public int contestId;
	public int userId;
	public String contestName;
	public String contestDesc;
	public String contestAvatar;
	public String contestHeader;
	public String appHeader;
	public int promoVideoId;
	public String promoVideo;
	public String contestStart;
	public String contestEnd;
	public int contestStatus;
	public int contestType;
	public int contestProcessStatus;
	public int contestApproved;
	public boolean following;
	public int followersCount;
	public int total;
	/**
	 * The list starts empty for the no-arg constructor. The full constructor replaces it with
	 * whatever it is given, which may be null.
	 */
	public List<ItemContestSection> sections = new ArrayList<>();

	public ItemContest()
	{
	}

	public ItemContest(int contestId, int userId, String contestName, String contestDesc, String contestAvatar, String contestHeader, String appHeader, int promoVideoId, String promoVideo, String contestStart, String contestEnd, int contestStatus, int contestType, int contestProcessStatus, int contestApproved, boolean following, int followersCount, int total, List<ItemContestSection> sections)
	{
		this.contestId = contestId;
		this.userId = userId;
		this.contestName = contestName;
		this.contestDesc = contestDesc;
		this.contestAvatar = contestAvatar;
		this.contestHeader = contestHeader;
		this.appHeader = appHeader;
		this.promoVideoId = promoVideoId;
		this.promoVideo = promoVideo;
		this.contestStart = contestStart;
		this.contestEnd = contestEnd;
		this.contestStatus = contestStatus;
		this.contestType = contestType;
		this.contestProcessStatus = contestProcessStatus;
		this.contestApproved = contestApproved;
		this.following = following;
		this.followersCount = followersCount;
		this.total = total;
		this.sections = sections;
	}

	public static ItemContest fromJSON(final JSONObject jsonObject)
	{
		// If "sections" is missing or is not an array, the list stays empty, so a contest built by
		// fromJSON never has null sections.
		List<ItemContestSection> sections = new ArrayList<>();
		final JSONArray jsonSections = jsonObject.optJSONArray("sections");
		if (jsonSections != null)
			for (int i = 0; i < jsonSections.length(); i++)
				sections.add(ItemContestSection.fromJSON(jsonSections.optJSONObject(i)));

		// optInt gives 0 and optBoolean gives false for missing keys, so an absent field reads as
		// 0 or false instead of throwing.
		return new ItemContest(
				jsonObject.optInt("contest_id"),
				jsonObject.optInt("user_id"),
				Utils.escapeHTML(jsonObject.optString("contest_name")),
				Utils.escapeHTML(jsonObject.optString("contest_desc")),
				jsonObject.optString("contest_avatar"),
				jsonObject.optString("contest_header"),
				jsonObject.optString("app_header"),
				jsonObject.optInt("promo_video_id"),
				jsonObject.optString("promo_video"),
				jsonObject.optString("contest_start"),
				jsonObject.optString("contest_end"),
				jsonObject.optInt("contest_status"),
				jsonObject.optInt("contest_type"),
				jsonObject.optInt("contest_process_status"),
				jsonObject.optInt("contest_approved"),
				jsonObject.optBoolean("following"),
				jsonObject.optInt("followers_count"),
				jsonObject.optInt("total"),
				sections);
	}
}

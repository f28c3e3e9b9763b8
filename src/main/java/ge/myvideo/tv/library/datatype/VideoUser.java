/*
 * Models a channel owner parsed from a JSON object, holding profile strings, counts and an
 * optional list of navigation links. fromJSON maps the JSON keys onto the constructor. The
 * constructor drops any background, header image or avatar value equal to the text "null". The
 * navigation list is not filled from the JSON and must be attached later through setNavigation.
 */
package ge.myvideo.tv.library.datatype;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoUser {
    private String mChanTitle;
    private String mChanType;
    private String mBackgroundCL;
    private String mBackgroundImage;
    private String mAvatar;
    private Integer mTotalSubs;
    private Integer mTotalVideos;
    private Integer mTotalVideoViews;
    private String mName;
    private int mID;
    private ArrayList<VideoUserNav> mNavigation;
    private boolean isSubscribed;

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public VideoUser(int id,
                     String name,
                     String chanTitle,
                     String chanType,
                     String chanBackground,
                     String chanBackgroundImg,
                     String chanAvatar,
                     int tSubs,
                     int tVideos,
                     int tVideoViews) {
        this.mID = id;
        this.mName = name;
        this.mChanTitle = chanTitle;
        this.mChanType = chanType;

        // Each of these three arguments must be non-null, since equals is called on it. A value of
        // "null" leaves the field null, so callers can test for absence.
        if (!chanBackground.equals("null"))
            this.mBackgroundCL = chanBackground;

        if (!chanBackgroundImg.equals("null"))
            this.mBackgroundImage = chanBackgroundImg;

        if (!chanAvatar.equals("null"))
            this.mAvatar = chanAvatar;

        this.mTotalSubs = tSubs;
        this.mTotalVideos = tVideos;
        this.mTotalVideoViews = tVideoViews;
    }

    /**
     * optString turns a JSON null into the text "null" and a missing key into an empty string
     * unless a default is given. optInt yields 0 for a missing or non-numeric key. chan_cat has
     * every occurrence of "null" removed, so a JSON null becomes an empty string. The header image
     * and avatar fall back to a fixed default string rather than "null", so the constructor keeps
     * them.
     */
    public static VideoUser fromJSON(JSONObject obj) {
        return new VideoUser(
                obj.optInt("user_id"),
                obj.optString("user_name"),

                obj.optString("us_chan_name"),
                obj.optString("chan_cat","").replace("null", ""),

                obj.optString("us_chan_bg_cl"),
                obj.optString("us_chan_head_img", "http://undefinedimage"),
                obj.optString("user_avatar", "http://undefinedimage"),

                obj.optInt("total_subscribers"),
                obj.optInt("total_videos"),
                obj.optInt("total_video_views"));
    }

    /**
     * Stores the list reference as given; getNavigation returns null until this is called.
     */
    public void setNavigation(ArrayList<VideoUserNav> navigations) {
        this.mNavigation = navigations;
    }

    public Integer getTotalVideosCount() {
        return mTotalVideos;
    }

    public String getChanTitle() {
        return mChanTitle;
    }

    public String getBackgroundCL() {
        return mBackgroundCL;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public Integer getTotalSubs() {
        // Falls back to 0 when the count was never set.
        if (mTotalSubs == null) return 0;
        return mTotalSubs;
    }

    public Integer getTotalVideoViews() {
        if (mTotalVideoViews == null) return 0;
        return mTotalVideoViews;
    }

    public ArrayList<VideoUserNav> getNavigation() {
        return mNavigation;
    }

    public int getID() {
        return mID;
    }

    public String getChanType() {
        return mChanType;
    }

    public static class VideoUserNav {
        public String mUrl;
        public String mTitle;
        public VideoUserNav() {}
        public VideoUserNav(String title, String url) {
            mTitle = title;
            mUrl = url;
        }
    }
}

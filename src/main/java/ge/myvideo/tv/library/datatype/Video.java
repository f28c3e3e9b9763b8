/*
 * Models one catalogue video built from a JSON object by fromJSON, keeping its id, texts, URLs,
 * upload date, length in seconds, adult flag and quality level. getTimeAgo and getDuration format
 * the upload age and the length for display, the first measured against
 * TimeHelper.getServerTime().
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.helpers.TimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Video {
    /**
     * Compared against video_hd; any other value makes both isHD and isHQ false.
     */
    private static final int QUALITY_NORMAL = 0;
    private static final int QUALITY_HQ = 1;
    private static final int QUALITY_HD = 2;

    private String mId;
    private String mTitle;
    private String mDescription;
    private int mDuration;
    private boolean mAdult;
    private Date mUploadDate;
    private String mImageUrl;
    private String mFullUrl;
    private String mVideoUrl;
    private String mViews;
    private int mQuality;

    public Video(String video_id, String video_title, String views_int, int video_length, int video_adult, String video_upload_date, String video_image, String video_full_url, String video_desc,
                 String mVideoUrl,
                 int quality) {

        this.mId = video_id;
        this.mTitle = video_title;
        this.mDuration = video_length;
        this.mAdult = video_adult == 1;
        // An empty date falls back to the device's current time; a date that fails to parse leaves
        // mUploadDate null, which makes getTimeAgo return an empty string.
        if (video_upload_date.equals("")) {
            this.mUploadDate = new Date();
        } else {
            try {
                this.mUploadDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(video_upload_date);
            } catch (ParseException e) {
                H.log(video_id
                        + ":video_id; video_upload_date pars using pattern :yyyy-MM-dd HH:mm:ss", e);
            }
        }
        this.mImageUrl = video_image;
        this.mFullUrl = video_full_url;
        this.mDescription = video_desc;
        this.mVideoUrl = mVideoUrl;
        this.mViews = views_int;
        this.mQuality = quality;
    }

    /**
     * The play link defaults to video_url; when a "video" object is present, the value under the
     * first key returned for its qualities object replaces it, while mFullUrl still takes
     * video_url. A JSONException from those lookups makes fromJSON return null.
     */
    public static Video fromJSON(JSONObject json_video) {
        Video video = null;
        try {
            String link = json_video.optString("video_url");
            if (json_video.has("video")) {
                link = "" + json_video.optJSONObject("video")
                        .optJSONObject("qualities")
                        .getString(
                                (String) json_video
                                        .getJSONObject("video")
                                        .getJSONObject("qualities").keys().next()
                        );
            }
            // Keys such as video_lenth_sec are the reply's own names and must match exactly;
            // missing keys give 0 or "".
            video = new Video(json_video.optString("video_id"),
                    json_video.optString("video_title"),
                    json_video.optString("views_int"),
                    json_video.optInt("video_lenth_sec"),
                    json_video.optInt("video_adult"),
                    json_video.optString("video_upload_date"),
                    json_video.optString("video_thumb_big"),
                    json_video.optString("video_url"),
                    json_video.optString("video_desc"),
                    link,
                    json_video.optInt("video_hd"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return video;

    }

    /**
     * Uses String.equals on the raw value, so a match needs video_id stored as a string equal to
     * mId; a numeric value never matches.
     */
    public boolean isSame(JSONObject json_video) {
        return mId.equals(json_video.opt("video_id"));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Video{");
        sb.append("mId='").append(mId).append('\'');
        sb.append(", mTitle='").append(mTitle).append('\'');
        sb.append(", mDescription='").append(mDescription).append('\'');
        sb.append(", mDuration='").append(mDuration).append('\'');
        sb.append(", mAdult=").append(mAdult);
        sb.append(", mUploadDate=").append(mUploadDate);
        sb.append(", mImageUrl='").append(mImageUrl).append('\'');
        sb.append(", mFullUrl='").append(mFullUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isHD() {
        return mQuality == QUALITY_HD;
    }
    public boolean isHQ() {
        return mQuality == QUALITY_HQ;
    }


    public boolean isAdult() {
        return mAdult;
    }

    public String getViews() {
        return mViews;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }


    /**
     * Picks the largest unit whose count is at least one and prints that count, a space and
     * T.get(n), with n running from 24 for years to 29 for seconds; a 90,000,000 ms gap gives 1
     * with T.get(26). A negative gap fails every test and lands in the seconds branch.
     */
    public String getTimeAgo() {
        String time_ago = "";
        try {
            Date current_date = TimeHelper.getServerTime();
            long diff_in_mili = current_date.getTime() - mUploadDate.getTime();
            // In milliseconds: year (366 days), month (30 days), day, hour, minute, second

            time_ago = diff_in_mili / 31622400000L >= 1 ? String.valueOf(diff_in_mili / 31622400000L) + " " + T.get(24)
                    : diff_in_mili / 2592000000L >= 1 ? String.valueOf(diff_in_mili / 2592000000L) + " " + T.get(25)
                    : diff_in_mili / 86400000L >= 1 ? String.valueOf(diff_in_mili / 86400000L) + " " + T.get(26)
                    : diff_in_mili / 3600000L >= 1 ? String.valueOf(diff_in_mili / 3600000L) + " " + T.get(27)
                    : diff_in_mili / 60000L >= 1 ? String.valueOf(diff_in_mili / 60000L) + " " + T.get(28)
                    : String.valueOf(diff_in_mili / 1000L) + " " + T.get(29);

        } catch (Exception j) {
            j.printStackTrace();
        }
        return time_ago;
    }

    public String getDuration() {
        // Formatted in UTC so the length is not shifted by the device zone: 125 s gives "02:05",
        // and 3725 s reaches the hour branch and gives "01:02:05".
        Date mDurationDate = new Date(mDuration * 1000);
        if (mDurationDate.getTime() / 3600000L < 1) {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter.format(mDurationDate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter.format(mDurationDate);
        }
    }

    public String getFullUrl() {
        return mFullUrl;
    }

    public String getDescription() {
        return mDescription;
    }
}

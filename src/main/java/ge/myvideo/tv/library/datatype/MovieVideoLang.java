/*
 * Describes one audio language of a video: a language key, a video id for that language, HD and SD
 * quality streams, and download links. The fields are public so the parcel wrapper can set them
 * directly after the no-arg constructor.
 */
package ge.myvideo.tv.library.datatype;

import java.util.ArrayList;
import java.util.List;

public class MovieVideoLang {

    public String mLangKey;

    public String mVideoID;

    public VideoQuality watchHD, watchSD;

    /**
     * The no-arg and two-argument constructors keep this empty default; the five-argument one
     * replaces it with the list passed in.
     */
    public List<VideoDownload> downloadList = new ArrayList<>();

    /**
     * Used by the parcel reader, which then assigns every field.
     */
    public MovieVideoLang(){
    }

    public MovieVideoLang(String langKey, String videoID) {
        this.mLangKey = langKey;
        this.mVideoID = videoID;
    }

    public MovieVideoLang(String langKey, String video_id, VideoQuality watchHD, VideoQuality watchSD,
            List<VideoDownload> downloadList) {
        super();
        this.mLangKey = langKey;
        this.mVideoID = video_id;
        this.watchHD = watchHD;
        this.watchSD = watchSD;
        this.downloadList = downloadList;

    }

    public String getName() {
        return mLangKey;
    }

    public String getId() {
        return mVideoID;
    }

    /**
     * Returns a fixed Georgian label for the keys "GE", "EN" and "RU", and an empty string for any
     * other key.
     */
    @Override
    public String toString() {
        String title = "";
        if (mLangKey.equals("GE")) {
            title = "ქართულად";
        }
        if (mLangKey.equals("EN")) {
            title = "ინგლისურად";
        }
        if (mLangKey.equals("RU")) {
            title = "რუსულად";
        }
        return title;
    }

}

/*
 * Mutable holder for a radio station: id, name, genre, bitrate, listener count, now-playing text,
 * stream URL, a playback status and two boolean flags. Every field is changed through its own
 * setter, and none of the setters validates its input.
 */
package ge.myvideo.tv.library.models;

public class ItemStation {

    /**
     * Allowed values for trackPlaybackStatus, and a new station starts as PAUSED.
     * setTrackPlaybackStatus accepts any int without checking it against these three values.
     */
    public static final int PAUSED = 0;
    public static final int WAITING = 1;
    public static final int PLAYING = 2;

    /**
     * Both fields stay 0 until their setters are called.
     */
    private int stationId,bitrate;
    private int trackPlaybackStatus=PAUSED;
    /**
     * The listener count is kept as text, so numeric comparisons need parsing first. All four
     * fields are null until set.
     */
    private String stationName,genre,listeners,nowPlaying;
    /**
     * Both flags start false.
     */
    private boolean isGeorgian=false,fromShoutcast=false;
    private String streamURL;

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setNowPlaying(String nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    public String getNowPlaying() {
        return nowPlaying;
    }

    public String getListeners() {
        return listeners;
    }

    public void setListeners(String listeners) {
        this.listeners = listeners;
    }

    public int getTrackPlaybackStatus() {
        return trackPlaybackStatus;
    }
    public void setTrackPlaybackStatus(int trackPlaybackStatus) {
        this.trackPlaybackStatus = trackPlaybackStatus;
    }

    public boolean isGeorgian() {
        return isGeorgian;
    }

    public void setIsGeorgian(boolean isGeorgian) {
        this.isGeorgian = isGeorgian;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public boolean isFromShoutcast() {
        return fromShoutcast;
    }

    public void setFromShoutcast(boolean fromShoutcast) {
        this.fromShoutcast = fromShoutcast;
    }
}

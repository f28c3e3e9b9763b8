/*
 * Describes what to play and from where, built from one JSON reply in one of two shapes. A reply
 * with "st" is a stream with a URL, seek 0 and no id or times; any other reply is a recording with
 * id, file, seek offset and start, whose end is either a timestamp or "live". getSeekTo and
 * getCurrentPosition turn these into milliseconds for the player.
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.helpers.TimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class VidSeek {
    private int mId;
    private String mFileUrl;
    private int mSeekTo;
    private Date mStart;
    private Date mEnd;
    private String mM3ugen;
    private boolean mIsLive = false;
    private boolean mIsFlusSonic;
    private String mAlert;
    private boolean mIsStream=false;

    public boolean isLive() {
        return mIsLive;
    }

    public boolean isStream() {
        return mIsStream;
    }

    public int getId() {
        return mId;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    /**
     * mSeekTo is in seconds; a reply seek of 29 is stored as 30 and returned as 30000.
     */
    public int getSeekTo() {
        return mSeekTo*1000;
    }

    public Date getStart() {
        return mStart;
    }

    /**
     * Streams have no mStart and report the server time instead; recordings add the player
     * position to the start, so 90000 ms into a show starting at 20:00 gives 20:01:30.
     */
    public Long getCurrentPosition(int position_in_ms) {
            if(isStream()){
                return TimeHelper.getServerTime().getTime();
            }else{
                return mStart.getTime()+position_in_ms;
            }
    }

    public Date getEnd() {

        return mEnd;
    }

    public String getM3ugen() {
        return mM3ugen;
    }

    public boolean isFlusSonic() {
        return mIsFlusSonic;
    }

    public String getAlert() {
        return mAlert;
    }

    public VidSeek(JSONObject json_ragel_response) throws ParseException {
        if(json_ragel_response.has("st")){
            mFileUrl = json_ragel_response.optString("st");
            mM3ugen = json_ragel_response.optString("m3ugen");
            mSeekTo = 0;
            mIsStream=true;
            mIsFlusSonic = json_ragel_response.optBoolean("fls");
            mAlert = json_ragel_response.optString("alert");
        }else {
            mId = json_ragel_response.optInt("id");
            mFileUrl = json_ragel_response.optString("file");
            mM3ugen = json_ragel_response.optString("m3ugen");
            mSeekTo = json_ragel_response.optInt("seek") + 1;
            mIsFlusSonic = json_ragel_response.optBoolean("fls");
            mAlert = json_ragel_response.optString("alert");
            // A missing or bad start throws ParseException out of the constructor.
            mStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(json_ragel_response.optString("start"));
            String end = json_ragel_response.optString("end");


            // For "live", mEnd stays null and mIsLive is set; streams never set mIsLive.
            if (end.equals("live")) {
                mIsLive = true;
            } else {
                mEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end);
            }
        }
    }
}

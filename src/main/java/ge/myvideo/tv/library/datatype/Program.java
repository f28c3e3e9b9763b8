/*
 * Holds one scheduled broadcast: an id, name, channel name and start and end times parsed from
 * "yyyy-MM-dd HH:mm:ss" strings, plus an optional user channel attached later through
 * setUserChannel. getState compares those times with TimeHelper.getServerTime() to classify the
 * program as past, live, future or always live, and isActivated is a plain flag kept for callers.
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.TimeHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Program implements Serializable {

    public static final int INVALID_ID = -1;
    private boolean isActivated = false;

    public static final int STATE_PAST = 1;
    public static final int STATE_LIVE = 2;
    public static final int STATE_FUTURE = 3;
    public static final int STATE_4EVER_LIVE = 4;


    private int mId;
    private Date mStart;
    private Date mEnd;
    private String mName;
    private String mChannelName;

    private Integer mUserID;
    private String mUserChanName;
    private String mUserAvatar;

    /**
     * Both times share one try block, so a ParseException on start leaves end unparsed too; the
     * literal string "null" is treated like a missing value and leaves the field null.
     */
    public Program(int id, String name, String start, String end, String channel_name) {
        this.mId = id;
        this.mName = name;
        this.mChannelName = channel_name;
        try {
            if (start != null && !start.equals("null")) {
                // No zone is set on the format, so the text is read in the device's default time
                // zone.
                this.mStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start);
            }
            if (end != null && !end.equals("null")) {
                this.mEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end);
            }
        } catch (ParseException e) {
            H.log("ParseException", e);
        }
    }

    @Override
    public String toString() {
        return "Program{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mChannelName='" + mChannelName + '\'' +
                '}';
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setUserChannel(Integer id, String title, String avatar) {
        this.mUserID = id;
        this.mUserChanName = title;
        this.mUserAvatar = avatar;
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }

    public Date getStart() {
        return mStart;
    }

    public Date getEnd() {
        return mEnd;
    }

    /**
     * A missing start or end always yields STATE_4EVER_LIVE, whatever the clock says. Otherwise a
     * server time before start is future, strictly between start and end is live, and anything
     * later, including exactly the end time, is past; for a 20:00 to 21:00 program, 20:30 gives
     * STATE_LIVE and 21:00 gives STATE_PAST.
     */
    public int getState() {
        Date time_now = TimeHelper.getServerTime();
        int state = 0;
        if (mStart == null) {
            state = STATE_4EVER_LIVE;
        } else if (mEnd == null) {
            state = STATE_4EVER_LIVE;
        } else {
            if (time_now.before(mStart)) {
                state = STATE_FUTURE;
            } else if (time_now.after(mStart) && time_now.before(mEnd)) {
                state = STATE_LIVE;
            } else {
                state = STATE_PAST;
            }
        }
        return state;
    }


    public Integer getUserID() {
        return mUserID;
    }

    public String getUserChanName() {
        return mUserChanName;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }
}

/*
 * Records a channel the user played and keeps its name as the title. The one-argument constructor
 * marks a live entry with no date, and the two-argument one marks a DVR entry with the play date.
 * getType tells callers which kind they hold.
 */
package ge.myvideo.tv.datatype;

import java.util.Date;

public class TvHistory {
    private TvChannel mChan;
    private String mTitle;
    private Date mDate;
    private int mType;

    public static final int TYPE_LIVE = 1;
    public static final int TYPE_DVR = 2;

    public TvHistory(TvChannel chan) {
        mChan = chan;
        mTitle = chan.getName();
        mType = TYPE_LIVE;
    }

    public TvHistory(TvChannel chan, Date playDate) {
        mChan = chan;
        mTitle = chan.getName();
        mDate = playDate;
        mType = TYPE_DVR;
    }

    public String getTitle() {
        return mTitle;
    }
    public TvChannel getChan() {
        return mChan;
    }
    public int getType() {
        return mType;
    }
    public Date getDate() {
        return mDate;
    }
}

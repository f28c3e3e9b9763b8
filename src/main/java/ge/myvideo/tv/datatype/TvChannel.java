/*
 * Extends Channel with the Android view, activity, program container and player it is shown with,
 * and works out which program airs at a given moment. The constructor fills the inherited channel
 * fields and the UI references. getProgramManager creates the program manager lazily. getProgramAt
 * reads that manager's list without creating it, so it returns null until getProgramManager has
 * been called.
 */
package ge.myvideo.tv.datatype;

import android.view.View;
import android.widget.RelativeLayout;

import ge.myvideo.tv.library.bases.BaseActivity;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.datatype.Program;
import ge.myvideo.tv.television.TvPlayerManager;
import ge.myvideo.tv.television.TvProgramManager;

import java.util.ArrayList;
import java.util.Date;

public class TvChannel extends Channel {
    private static final String TAG = "TvChannel";

    public View mView;

    public BaseActivity mBActivity;

    public RelativeLayout mProgContainer;

    public TvPlayerManager mTvPlayer;
    public TvProgramManager mTvProgramManager;

    public TvChannel(String subtitle, String name, String urlName, String logoUrl, int position, int packAllowed, int rewindAllowed, TvPlayerManager player, BaseActivity bActivity, RelativeLayout progContainer, String catId, boolean noDVR) {
        mSubtitle = subtitle;
        mName = name;
        mUrlName = urlName;
        mLogoUrl = logoUrl;
        mPosition = position;

        mBActivity = bActivity;

        mProgContainer = progContainer;
        mTvPlayer = player;

        mPackAllowed = packAllowed;
        mRewindAllowed = rewindAllowed;
        mCatId = catId;
        mNoDVR = noDVR;
    }

    public TvProgramManager getProgramManager() {
        if (mTvProgramManager == null) {
            mTvProgramManager = new TvProgramManager(this);
        }
        return mTvProgramManager;
    }

    public void setView(View view) {
        mView = view;
    }
    public View getView() {
        return mView;
    }
    /**
     * 	returns the program airing at the given date, or null if no program list is loaded
     */
    public Program getProgramAt(Date mCurrentDate) {
        if (mTvProgramManager == null) {
            return null;
        }
        ArrayList<Program> mPlist = mTvProgramManager.getProgramsList();
        if (mPlist == null) {
            return null;
        }
        Date pS, pE;
        // Scans the list in order and returns the first program that covers the date: one running
        // strictly across it, or one starting exactly at it.
        for (int i = 0; i < mPlist.size(); i++) {
            Program prog = mPlist.get(i);

            pS = prog.getStart();
            pE = prog.getEnd();
            if (pS != null && prog.getEnd() != null) {
                if ((pS.before(mCurrentDate) && pE.after(mCurrentDate)) || pS.equals(mCurrentDate)) {
                    return prog;
                } else if (pE.equals(mCurrentDate) && i + 1 < mPlist.size()) {
                    return mPlist.get(i + 1);
                }
            }
        }

        // If nothing matches, a list of two or more falls back to its last program. An empty or
        // single-entry list gets the blank program below instead of null.
        if (mPlist.size() > 1) {
            H.log("es cudia:" + mUrlName + mPlist.get(mPlist.size()-1).getName());
            return mPlist.get(mPlist.size()-1);
        }
        return new Program(0, "", "", "", "");
    }

}

/*
 * Builds and drives a leanback playback-controls overlay for the hosting BasePlayerActivity.
 * setUpControlsRow creates the rows adapter, the presenters and every action. setUpPrimaryControls
 * and then setUpSecondaryControls attach the controls row and its action adapters, so callers must
 * use that order before adding or refreshing actions. Action clicks and the focused action (held
 * in selectedAction) are routed back to the activity, which must also implement
 * OnPlayPauseClickedListener for seeking. Playback state comes in through the time, buffer and
 * play/pause setters, which also switch overlay fading so the controls stay up while paused.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.PlaybackFragment;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.CustomClasses.ActionDisLike;
import ge.myvideo.tv.Leanback.CustomClasses.ActionLike;
import ge.myvideo.tv.Leanback.CustomClasses.ActionStretch;
import ge.myvideo.tv.Leanback.CustomClasses.NewActionStretch;
import ge.myvideo.tv.Leanback.CustomClasses.NewFavouriteAction;
import ge.myvideo.tv.Leanback.CustomClasses.OnPlayPauseClickedListener;
import ge.myvideo.tv.Leanback.activities.BasePlayerActivity;
import ge.myvideo.tv.Leanback.presenters.MyActionsPresenterSelector;
import ge.myvideo.tv.Leanback.presenters.MyControlsRowPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.Leanback.presenters.PlayerDetailsPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.CircleTransform;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.ItemVideo;

import java.util.ArrayList;
import java.util.Timer;

public class BasePlayerFragment extends PlaybackFragment implements OnActionClickedListener, OnItemViewSelectedListener {
    public static final int CARD_HEIGHT = 240;
    public static final int CARD_WIDTH = 200;
    private static final int CLICK_TRACKING_DELAY = 1000;
    private static final int INCREMENT_MULTIPLIER = 2;
    private static final int INITIAL_SPEED = 10000;
    private static final int MAX_SPEED = 600000;
    public static final String TAG = "BasePlayerFragment";
    /**
     * Holds the activity set in onCreate; setupActions builds each action from it, so
     * setUpControlsRow must run after onCreate.
     */
    public static Context sContext;
    public static final int BACKGROUND_TYPE = 2;
    /**
     * Passed to the controls row presenter in setUpControlsRow, so it only takes effect if set
     * before that call.
     */
    public int BACKGROUND_COLOR;
    /**
     * Index 0 means the debugger is off and index 1 means it is on; toggleAdminMenu flips between
     * them.
     */
    public PlaybackControlsRow.ClosedCaptioningAction adminDebug;
    int currentTime;

    public String fileURL;
    public OnPlayPauseClickedListener mCallback;
    public NewFavouriteAction mFavouriteAction;
    public ActionDisLike mThumbsDownAction;
    public ActionLike mThumbsUpAction;
    public NewActionStretch newActionStretch;
    public ActionStretch mStretchAction;
    public PlaybackControlsRow.FastForwardAction mFastForward30Action;
    public PlaybackControlsRow.FastForwardAction mFastForward5Action;
    public PlaybackControlsRow.RewindAction mRewind5Action, mRewind30Action;
    public PlaybackControlsRow.SkipNextAction mNextAction;
    public PlaybackControlsRow.PlayPauseAction mPlayPauseAction;
    public PlaybackControlsRow.SkipPreviousAction mPreviousAction;
    public PlaybackControlsRow mPlaybackControlsRow;
    public ArrayObjectAdapter mPrimaryActionsAdapter;
    public ArrayObjectAdapter mRowsAdapter;
    /**
     * Becomes the item of the PlaybackControlsRow built in setUpPrimaryControls, so it has to be
     * set before that call.
     */
    public Object mSelectedItem;
    public ArrayObjectAdapter mSecondaryActionsAdapter;
    public PlaybackControlsRow.HighQualityAction mHighQualityAction;
    MyControlsRowPresenter playbackControlsRowPresenter;
    MyActionsPresenterSelector  presenterSelector;
    /**
     * Last action that received focus, updated by onItemSelected; canGoLeft, canGoRight and
     * onPress compare it by reference.
     */
    public Action selectedAction;
    private int mFfwRwdSpeed = INITIAL_SPEED;
    private TextView hack;

    private final Handler mClickTrackingHandler = new Handler();
    private Timer mClickTrackingTimer;
    private int mClickCount;
    public ArrayList<ItemVideo> mItems = new ArrayList<>();

    /**
     * Set only by addAspectSwitcher and never cleared in this class.
     */
    private boolean hasAspectSwitcher;

    public boolean hasAspectSwitcher() {
        return hasAspectSwitcher;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = getActivity();
        mItems = new ArrayList<>();
        // leanback 1.0.0 keeps BACK while the controls show, even with fading off, so every BACK
        // goes to BasePlayerActivity.onBackPressed: the first keeps the controls 3 s, a second leaves.
        setOnKeyInterceptListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is forwarded to the activity, so one press is handled once;
                // returning true for both down and up consumes BACK so leanback does not act on
                // it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) getPlayerActivity().onBackPressed();
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /** leanback hides the controls on its fade timer and on BACK; while fading is off they stay. */
    @Override
    public void hideControlsOverlay(boolean runAnimation) {
        // Skipping super while fading is off keeps the overlay on screen, e.g. after
        // setControlPaused has turned fading off.
        if (isFadingEnabled()) super.hideControlsOverlay(runAnimation);
    }

    public BasePlayerActivity getPlayerActivity() {
        return (BasePlayerActivity) getActivity();
    }

    public void startDebuging() {
        getPlayerActivity().enableDebugger();
    }

    public void stopDebugging() {
        getPlayerActivity().disableDebugger();
    }

    public void addAspectSwitcher() {
        // Needs mPrimaryActionsAdapter from setUpPrimaryControls; calling this twice adds the
        // action twice.
        mPrimaryActionsAdapter.add(newActionStretch);
        hasAspectSwitcher = true;
    }

    public boolean canGoRight() {
        // True only when focus is on the row's right end: the stretch action if it is in the
        // primary row, otherwise the id-30 fast forward.
        if(mPrimaryActionsAdapter.indexOf(newActionStretch)!=-1)return selectedAction==newActionStretch;
        return selectedAction==mFastForward30Action;
    }
    public boolean canGoLeft() {
        // The left end is always the id-30 rewind action.
        return selectedAction==mRewind30Action;
    }
    public void setTotalTime(int duration) {
        H.log(TAG, "setTotalTime = " + duration);
        mPlaybackControlsRow.setTotalTime(duration);
        // Notifying the row at its own index makes its presenter rebind, so the new total is
        // drawn.
        mRowsAdapter.notifyArrayItemRangeChanged(mRowsAdapter.indexOf(mPlaybackControlsRow), 1);
        H.log(TAG, "getTotalTime() = " + mPlaybackControlsRow.getTotalTime());
    }


    public void toggleAdminMenu() {
        // An index other than 0 or 1 changes nothing, but the action is still refreshed below.
        switch (adminDebug.getIndex()) {
            case 0:
                adminDebug.setIndex(1);
                startDebuging();
                break;
            case 1:
                adminDebug.setIndex(0);
                stopDebugging();
                break;
            default:
                break;
        }
        notifyChanged(adminDebug);
    }

    @Override
    public void onActionClicked(Action action) {
        // These are separate ifs, not else-ifs, so one action that matches both a type test and an
        // id test runs both branches.
        if (action instanceof PlaybackControlsRow.PlayPauseAction) {
            ((BasePlayerActivity) getActivity()).onTogglePlayPause();
        }
        if (action instanceof PlaybackControlsRow.FastForwardAction) {
            // Fast-forward and rewind actions are told apart by the ids set in setupActions: id 5
            // seeks 5 s and id 30 seeks 30 s, through fastFR's factor of 1000 ms.
            if (action.getId() == 5)
                fastFR(5);
            if (action.getId() == 30)
                fastFR(30);
        }
        if (action instanceof PlaybackControlsRow.RewindAction) {
            if (action.getId() == 5)
                fastFR(-5);
            if (action.getId() == 30)
                fastFR(-30);
        }
        if (action instanceof PlaybackControlsRow.ClosedCaptioningAction) {
            toggleAdminMenu();
        }
        // mFavouriteAction and newActionStretch are dereferenced for every click, so setupActions
        // must have run before any click arrives.
        if(action.getId()==mFavouriteAction.getId()) {
            onFavouriteClicked();
        }
        // Like and dislike are recognized only by these fixed ids, not by reference to
        // mThumbsUpAction or mThumbsDownAction.
        if(action.getId()==178983L) {
            onLikeClicked();
        }
        if(action.getId()==178984L) {
            onDislikeClicked();
        }
        if(action.getId()==newActionStretch.getId()) {
            changeAspectRatio();
        }

    }

    public void changeAspectRatio() {
        // FULLSCREEN switches to ORIGINAL, and any other index switches to FULLSCREEN.
        if(newActionStretch.getIndex() == NewActionStretch.FULLSCREEN)
            newActionStretch.setIndex(NewActionStretch.ORIGINAL);
        else
            newActionStretch.setIndex(NewActionStretch.FULLSCREEN);
        // The icon is refreshed first, then the activity switches the video ratio.
        notifyChanged(newActionStretch);
        ((BasePlayerActivity) getActivity()).switchRatios();
        // mStretchAction is refreshed only if it is in the secondary adapter, and any exception
        // from that refresh is swallowed so the ratio change still completes.
        try{
            notifyChanged2(mStretchAction);
        }catch (Exception ignored){}


    }

    /**
     * Only creates the actions; none is added to an adapter here. The ids 5 and 30 set here are
     * what onActionClicked reads to pick the seek distance.
     */
    private void setupActions() {
        mPlayPauseAction = new PlaybackControlsRow.PlayPauseAction(sContext);
        mFastForward5Action = new PlaybackControlsRow.FastForwardAction(sContext);
        mFastForward5Action.setId(5);
        mFastForward30Action = new PlaybackControlsRow.FastForwardAction(sContext);
        mFastForward30Action.setIcon(getResources().getDrawable(R.drawable.rthree_right));
        mFastForward30Action.setId(30);
        mRewind5Action = new PlaybackControlsRow.RewindAction(sContext);
        mRewind5Action.setId(5);
        mRewind30Action = new PlaybackControlsRow.RewindAction(sContext);
        mRewind30Action.setId(30);
        mRewind30Action.setIcon(getResources().getDrawable(R.drawable.rthree_left));
        newActionStretch = new NewActionStretch(sContext);
        mNextAction = new PlaybackControlsRow.SkipNextAction(sContext);
        mPreviousAction = new PlaybackControlsRow.SkipPreviousAction(sContext);
        mFavouriteAction = new NewFavouriteAction(sContext);
        mFavouriteAction.setSelector(getResources().getDrawable(R.drawable.action_favourite_selector));
        mThumbsUpAction = new ActionLike(sContext, R.drawable.action_like, R.drawable.action_like_selector, R.drawable.action_count_like_selector);
        mThumbsDownAction = new ActionDisLike(sContext, R.drawable.action_dislike, R.drawable.action_dislike_selector, R.drawable.action_count_disllike_selector);
        mHighQualityAction = new PlaybackControlsRow.HighQualityAction(sContext);
        mStretchAction = new ActionStretch(sContext,R.drawable.size_stretch,R.drawable.action_favourite_selector);
        adminDebug = new PlaybackControlsRow.ClosedCaptioningAction(sContext);
    }

    /**
     * Registers one presenter per row class: the custom controls presenter, with this fragment as
     * its click listener, and a list presenter with a custom header. presenterSelector is created
     * here for the action adapters built later, so this call must come first.
     */
    public void setUpControlsRow() {
        ClassPresenterSelector presenterSelector2 = new ClassPresenterSelector();
        presenterSelector = new MyActionsPresenterSelector();
        playbackControlsRowPresenter = new MyControlsRowPresenter(new PlayerDetailsPresenter());
        playbackControlsRowPresenter.setOnActionClickedListener(this);
        playbackControlsRowPresenter.setBackgroundColor(BACKGROUND_COLOR);
        setOnItemViewSelectedListener(this);
        presenterSelector2.addClassPresenter(PlaybackControlsRow.class,playbackControlsRowPresenter);
        ListRowPresenter rowPresenter = new ListRowPresenter();
        rowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
        presenterSelector2.addClassPresenter(ListRow.class, rowPresenter);
        mRowsAdapter = new ArrayObjectAdapter(presenterSelector2);
        setAdapter(mRowsAdapter);
        setupActions();
    }



    public void setUserName(String username) {
        playbackControlsRowPresenter.setUserName(username);
    }
    public void setUploadDate(String date) {
        playbackControlsRowPresenter.setUploadDate(date);
    }
    public void setPlayesCount(String count) {
        // Appends the localized views label after a space, e.g. "1200" becomes 1200 followed by
        // that label.
        playbackControlsRowPresenter.setPlayesCount(count+" "+getResources().getText(R.string.views));
    }
    public void setAvatar(String avatarUrl) {
        // circle-cropped avatar, placeholder while loading and on error
        Glide.with(this)
                .load(avatarUrl)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getActivity())})
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(playbackControlsRowPresenter.getAvatarImage());
    }

    public void setUpPrimaryControls() {
        // Relies on setUpControlsRow for mRowsAdapter, presenterSelector and mPlayPauseAction.
        mPlaybackControlsRow = new PlaybackControlsRow(mSelectedItem);
        mPlaybackControlsRow.setCurrentTime(0);
        mRowsAdapter.add(mPlaybackControlsRow);
        mPrimaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        mPlaybackControlsRow.setPrimaryActionsAdapter(mPrimaryActionsAdapter);
        // Starts in the playing state (pause icon). The action is not in the new empty primary
        // adapter yet, so notifyChanged finds nothing to refresh.
        mPlayPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE);
        notifyChanged(mPlayPauseAction);
    }

    /**
     * Rebinds only the given action's cell; a null adapter, a null action or an action absent from
     * the primary row is ignored.
     */
    public void notifyChanged(Action action) {
        if (mPrimaryActionsAdapter == null || action == null) return;
        int index = mPrimaryActionsAdapter.indexOf(action);
        if (index >= 0) {
            mPrimaryActionsAdapter.notifyArrayItemRangeChanged(mPrimaryActionsAdapter.indexOf(action), 1);
        }
    }

    /**
     * Same as notifyChanged, but for the secondary row.
     */
    public void notifyChanged2(Action action) {
        if (mSecondaryActionsAdapter == null || action == null) return;
        int index = mSecondaryActionsAdapter.indexOf(action);
        if (index >= 0) {
            mSecondaryActionsAdapter.notifyArrayItemRangeChanged(mSecondaryActionsAdapter.indexOf(action), 1);
        }
    }

    public void onComplete() {
        setControlPaused();
    }

    public void setControlPaused() {
        // Shows the play icon and turns fading off so the overlay stays visible; refreshing
        // position 0 assumes the controls row is the first row in mRowsAdapter.
        mPlayPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.INDEX_PLAY);
        mRowsAdapter.notifyArrayItemRangeChanged(0, 1);
        notifyChanged(mPlayPauseAction);
        setFadingEnabled(false);
    }

    public void setControlPlaying() {
        // Inverse of setControlPaused: shows the pause icon and turns fading back on so the
        // overlay can hide.
        mPlayPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE);
        mRowsAdapter.notifyArrayItemRangeChanged(0, 1);
        notifyChanged(mPlayPauseAction);
        setFadingEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment puts the controls in the paused state, with fading off.
        setControlPaused();
    }

    public void setCurrentTime(int time) {
        // Zero and negative times are dropped and the bar keeps its last position, e.g.
        // setCurrentTime(0) changes nothing.
        if (time > 0) {
            mPlaybackControlsRow.setCurrentTime(time);
        }
    }

    public void setBufferedProgress(int progress) {
        // progress is a percentage of the total time.
        mPlaybackControlsRow.setBufferedProgress((int) ((long) mPlaybackControlsRow.getTotalTime() * progress / 100));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host lacks OnPlayPauseClickedListener, because fastFR
            // reports every seek through mCallback.
            mCallback = (OnPlayPauseClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPlayPauseClickedListener");
        }
    }

    public void setUpSecondaryControls() {
        // Shares presenterSelector with the primary row and needs mPlaybackControlsRow, so call it
        // after setUpPrimaryControls.
        mSecondaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        mPlaybackControlsRow.setSecondaryActionsAdapter(mSecondaryActionsAdapter);
    }

    /**
     * Sends a repeated press on the focused action to the activity with its repeatCount: the id-5
     * actions map to next and previous, and the id-30 actions to forward and backward. Focus on
     * any other action, or on none, only logs.
     */
    public void onPress(int repeatCount) {
        H.log(TAG, "onPress repeatCount = " + repeatCount);
        if (selectedAction == null) {
            H.log(TAG, "null == selectedAction");
        } else {
            if (selectedAction == mFastForward5Action) {
                ((BasePlayerActivity) getActivity()).onNext(repeatCount);
            } else if (selectedAction == mFastForward30Action) {
                ((BasePlayerActivity) getActivity()).onForward(repeatCount);
            }
            if (selectedAction == mRewind5Action) {
                ((BasePlayerActivity) getActivity()).onPrevious(repeatCount);
            } else if (selectedAction == mRewind30Action) {
                ((BasePlayerActivity) getActivity()).onBackWard(repeatCount);
            }
            return;
        }
    }

    public void getData(){

    }
    public void setUpItemsRow() {

    }
    public void addItemsRow() {

    }
    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Only actions are tracked; selecting a non-action item keeps the previous selectedAction.
        if (item != null && item instanceof Action) {
            selectedAction = (Action) item;
        }
    }

    /**
     * Moves by repeatCount seconds (negative rewinds), clamped to the range from 0 to the total;
     * e.g. at 4,000 ms with a total of 60,000, fastFR(-5) gives -1,000, which is clamped to 0. The
     * listener is told before the row shows the new position.
     */
    public void fastFR(int repeatCount) {
        int position = mPlaybackControlsRow.getCurrentTime() + 1000 * repeatCount;
        int duration = mPlaybackControlsRow.getTotalTime();
        if (position > duration) {
            position = duration;
        } else if (position < 0) {
            position = 0;
        }
        mCallback.onFragmentFfwRwd(position);
        mPlaybackControlsRow.setCurrentTime(position);
    }

    public void onFavouriteClicked() {

    }

    public void onDislikeClicked() {

    }

    public void onLikeClicked() {

    }

    public void playPrevious() {

    }
    public void playNext() {

    }

}

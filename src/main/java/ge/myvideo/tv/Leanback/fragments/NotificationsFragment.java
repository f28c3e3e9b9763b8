/*
 * Lists notifications in a single-column grid and lets the focused card be played or removed from
 * history. getData fetches the notifications asynchronously and appends them to mAdapter.
 * mAdapter's selector picks a presenter by notification class and gives each presenter this
 * fragment as the card click listener. Selection tracks the focused card view and its item in
 * current and currentNotification, and the card's play and delete callbacks act on that item.
 * onDelete asks GenericServices to remove the item with this fragment as receiver; a successful
 * onResponse clears the grid and fetches the list again.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.os.Bundle;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;

import ge.myvideo.tv.Leanback.activities.MovieDetailsActivity;
import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.activities.YoutubePlayerActivity;
import ge.myvideo.tv.Leanback.presenters.MovieNotificationPresenter;
import ge.myvideo.tv.Leanback.presenters.VideoNotificationPresenter;
import ge.myvideo.tv.Leanback.views.VideoNotificationCardView;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.library.models.ItemMovieNotification;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.models.ItemVideoNotification;
import ge.myvideo.tv.library.network.myvideo.GenericServices;
import ge.myvideo.tv.library.network.myvideo.VideoServices;

import java.util.List;

public class NotificationsFragment extends VerticalGridFragment implements OnItemViewSelectedListener, VideoNotificationCardView.NotificationCardViewOnClickListener, GenericServices.HistoryClearReciever {

    private static final int NUM_COLUMNS = 1;

    private ArrayObjectAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    private void setupFragment() {
        // 0 is FocusHighlight.ZOOM_FACTOR_NONE, so focused cards are not zoomed.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(0);
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(ItemMovieNotification.class, new MovieNotificationPresenter(this));
        presenterSelector.addClassPresenter(ItemVideoNotification.class, new VideoNotificationPresenter(this));

        mAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(mAdapter);

        // This empty listener is replaced by setOnItemViewSelectedListener(this) below, so
        // selection is handled by onItemSelected.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            }
        });
        // Item clicks do nothing here; play and delete arrive through the card callbacks
        // onPlayClicked and onDeleteClicked.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            }
        });

        setOnItemViewSelectedListener(this);
        getData();
    }

    private void getData() {
        // Items are appended to whatever the adapter already holds, so a reload must clear it
        // first, as onResponse does.
        GenericServices.getNotifiations(new GenericServices.NotificationReciever() {
            @Override
            public void onRecieveNotifications(List<?> notifications) {
                for (int i = 0; i < notifications.size(); i++) {
                    H.log(notifications.get(i).getClass().getName());
                    mAdapter.add(notifications.get(i));
                }
                mAdapter.notifyArrayItemRangeChanged(0, notifications.size());
            }
        });
    }

    /**
     * Set by onItemSelected and used by onLeft, onRight and the click callbacks; both stay null
     * until the first selection.
     */
    VideoNotificationCardView current;
    ItemVideoNotification currentNotification;

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // The previous card is reset before the new one focuses its play button, so only one card
        // shows a focused control at a time.
        if (current != null) current.setNeutral();
        current = (VideoNotificationCardView) itemViewHolder.view;
        current.focusPlay();
        currentNotification = (ItemVideoNotification) item;
    }

    private void onPlay(Object item) {
        // "empty" marks a value no notification supplied. If the type or id is still "empty" after
        // the checks, the method returns without launching anything.
        String contentType = "empty";
        String contentId = "empty";
        String masterID = "empty";
        if (item instanceof ItemMovieNotification) {
            ItemMovieNotification movieNotification = (ItemMovieNotification) item;
            contentType = movieNotification.getContentType();
            contentId = movieNotification.getContentId();
            masterID = movieNotification.getMasterId();
        }
        if (item instanceof ItemVideoNotification) {
            ItemVideoNotification videoNotification = (ItemVideoNotification) item;
            contentType = videoNotification.getContentType();
            contentId = videoNotification.getContentId();
        }
        if (contentType.equals("empty") || contentId.equals("empty")) return;
        // For mv_video the video is first fetched by id, and the player starts from the callback.
        // yt_video and mv_movie start their screens directly, and any other type does nothing.
        switch (contentType) {
            case "mv_video":
                VideoServices.getVideoByID(contentId, new VideoServices.VideoItemReciever() {
                    @Override
                    public void onRecieveVideo(ItemVideo video) {
                        VideoPlayerActivity.startActivity(getActivity(), video.getVideo_ID());
                    }
                });
                break;
            case "yt_video":
                YoutubePlayerActivity.startActivity(getActivity(), contentId);
                break;
            case "mv_movie":
                MovieDetailsActivity.startActivity(getActivity(), masterID, contentId);
                break;
        }
    }

    private void onDelete(Object item) {
        String contentId = "empty";
        if (item instanceof ItemVideoNotification) {
            ItemVideoNotification videoNotification = (ItemVideoNotification) item;
            contentId = videoNotification.getContentId();
        }
        if (item instanceof ItemMovieNotification) {
            ItemMovieNotification movieNotification = (ItemMovieNotification) item;
            contentId = movieNotification.getContentId();
        }
        // The debug toast runs before the empty check, so it also appears for items without a
        // content id.
        ToastHelper.debugToast("DELETE CLICKED : " + contentId);
        if (contentId.equals("empty")) return;
        GenericServices.deleteFromHistory(contentId, NotificationsFragment.this);
    }

    /**
     * onLeft and onRight move focus between the play and delete controls of the focused card. They
     * rely on current having been set by a selection.
     */
    public void onLeft() {
        current.focusPlay();
    }

    public void onRight() {
        current.focusDelete();
    }

    @Override
    public void onPlayClicked() {
        if (currentNotification != null)
            onPlay(currentNotification);
    }

    @Override
    public void onDeleteClicked() {
        if (currentNotification != null)
            onDelete(currentNotification);
    }

    @Override
    public void onResponse(boolean isSuccess) {
        // On success the grid is emptied and fetched again; on failure the list is left as it was.
        if (isSuccess) {
            mAdapter.clear();
            mAdapter.notifyArrayItemRangeChanged(0, 0);
            getData();
        }
    }
}

/*
 * Plays a video looked up by the "video_id" intent extra and offers like, dislike and favourite
 * buttons plus a row of related videos. Everything starts once VideoServices returns the
 * ItemVideo: the controls are built, the file address is fetched and played, and the related row
 * is added. About one second later the uploader details and the like and favourite state are
 * applied. Each click on like, dislike or favourite sends a request to an action URL from the
 * video. An in-progress flag blocks repeat clicks until manageLikeDislike or manageFavourite
 * clears it.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.PlaybackFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import android.view.View;

import ge.myvideo.tv.Leanback.CustomClasses.NewFavouriteAction;
import ge.myvideo.tv.Leanback.activities.BasePlayerActivity;
import ge.myvideo.tv.Leanback.activities.UserChannelGridActivity;
import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.presenters.VideoPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AnalyticsHelper;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.network.myvideo.VideoServices;
import ge.myvideo.tv.library.util.Utils;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerFragment extends BasePlayerFragment {

    /**
     * Stay empty until the delayed block after the video lookup copies them from the video.
     */
    String favouriteActionURL = "";
    String likeActionURL = "";
    String dislikeActionURL = "";

    /**
     * Set when a favourite request is sent. It is cleared by setIsFavourite or setUnfavourite, or
     * directly when the reply status is not "ok".
     */
    boolean isInFavouritingProcess;
    boolean isFavourite;
    /**
     * Shared by like and dislike, so only one of the two requests can be open at once.
     * manageLikeDislike clears it.
     */
    boolean isInLikingProcess = false;
    boolean isLiked;
    boolean isDisliked;

    public VideoPlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BACKGROUND_COLOR = Color.parseColor("#3a3a3a");
        // The fragment itself receives item selection events.
        setOnItemViewSelectedListener(this);

        // The fragment builds no controls until this lookup returns, and mSelectedItem holds the
        // ItemVideo from then on.
        VideoServices.getVideoByID(getActivity().getIntent().getStringExtra("video_id"), new VideoServices.VideoItemReciever() {
            @Override
            public void onRecieveVideo(final ItemVideo video) {
                mSelectedItem = video;
                setUpControlsRow();
                setOnItemViewClickedListener(new OnItemViewClickedListener() {
                    @Override
                    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                        if (item instanceof ItemVideo) {
                            ItemVideo relatedVideo = (ItemVideo) item;
                            // A related video opens in a new player activity, keyed by its video
                            // ID.
                            VideoPlayerActivity.startActivity(getActivity(), relatedVideo.getVideo_ID());

                        }
                    }
                });

                setUpPrimaryControls();
                setUpSecondaryControls();
                // video.fileURL is not played directly. getVideoFIle fetches it and plays the
                // "file" value from the reply.
                getVideoFIle(video.fileURL);
                if (video.getRelatedVideos().size() > 0) {
                    // Related videos go to the front of mItems before addItemsRow copies mItems
                    // into the row.
                    mItems.addAll(0, video.getRelatedVideos());
                    addItemsRow();
                }
                setFadingEnabled(true);

                setFadeCompleteListener(new PlaybackFragment.OnFadeCompleteListener() {
                    @Override
                    public void onFadeInComplete() {
                        super.onFadeInComplete();
                        // Fade callbacks can arrive after the fragment has left its activity, and
                        // then getActivity returns null.
                        if (getActivity() == null)
                            return;
                        ((BasePlayerActivity) getActivity()).showDimm();
                    }

                    @Override
                    public void onFadeOutComplete() {
                        super.onFadeOutComplete();
                        if (getActivity() == null)
                            return;
                        ((BasePlayerActivity) getActivity()).hideDimm();
                    }
                });

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 1000 ms later, so the fragment may have lost its view by
                                // then. In that case none of the user info or action state is
                                // applied.
                                if (getView() == null)
                                    return;
                                playbackControlsRowPresenter.getAvatarImage().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), UserChannelGridActivity.class);
                                        // Reads mSelectedItem at click time and sends the
                                        // uploader's ID to the channel grid as the "channelID"
                                        // extra.
                                        String user_id = ((ItemVideo) mSelectedItem).getUser_ID();
                                        H.log("BasePlayerFragment", "playbackControlsRowPresenter user_id = " + user_id);
                                        intent.putExtra("channelID", String.valueOf(user_id));
                                        getActivity().startActivity(intent);
                                    }
                                });
                                // A fixed default avatar image is used when the video has no
                                // avatar.
                                setAvatar(video.getUser_avatar() == null ? "http://www.myvideo.ge/v4_imgs/avatar_male.png" : video.getUser_avatar());
                                setUserName(video.getUser_name());
                                setUploadDate(video.getUploaded());
                                // Integer.parseInt throws NumberFormatException if the views field
                                // is not a plain integer such as "1234".
                                setPlayesCount(Utils.numberFormat(Integer.parseInt(video.getViews())));
                                getView().findViewById(R.id.player_user_info).setVisibility(View.VISIBLE);
                                // The favourite and like state is copied from the video and then
                                // drawn by the two manage calls below. manageFavourite also
                                // records a favourite or unfavourite analytics event.
                                isFavourite = video.isFavorite();
                                favouriteActionURL = video.getFavorite_action_url();
                                likeActionURL = video.getLike_action();
                                dislikeActionURL = video.getDislikelike_action();
                                isLiked = video.isLiked();
                                isDisliked = video.isDisliked();
                                manageLikeDislike(video.getLike_total(), video.getDislike_total());
                                manageFavourite();
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null)
            view.setBackground(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onFavouriteClicked() {
        if (isInFavouritingProcess) {
            // already in process
            return;
        }

        isInFavouritingProcess = true; // set in process

        VMCache.getData(favouriteActionURL, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                if (response.optString("status").equals("ok")) {
                    isFavourite = !isFavourite;
                    manageFavourite();
                } else {
                    isInFavouritingProcess = false;
                }

            }
        });
    }

    @Override
    public void onLikeClicked() {

        if (isInLikingProcess) {
            // already in process
            return;
        }

        isInLikingProcess = true; // set in process

        VMCache.getData(likeActionURL, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                isLiked = !isLiked;
                AnalyticsHelper.ACTION action = isLiked ? AnalyticsHelper.ACTION.LIKE : AnalyticsHelper.ACTION.UNLIKE;
                AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.VIDEO, action, ((ItemVideo) mSelectedItem).getVideo_ID());
                // Like and dislike exclude each other. For example, liked false and disliked true
                // becomes liked true and disliked false after a like.
                if (isLiked) isDisliked = false;
                manageLikeDislike(response.optInt("likes"), response.optInt("dislikes"));
            }
        });
    }

    @Override
    public void onDislikeClicked() {
        if (isInLikingProcess) {
            // already in process
            return;
        }

        isInLikingProcess = true; // set in process
        VMCache.getData(dislikeActionURL, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                isDisliked = !isDisliked;
                AnalyticsHelper.ACTION action = isDisliked ? AnalyticsHelper.ACTION.DISLIKE : AnalyticsHelper.ACTION.UNDISLIKE;
                AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.VIDEO, action, ((ItemVideo) mSelectedItem).getVideo_ID());
                // The mirror of the like rule: a dislike clears the like, but undisliking leaves
                // isLiked unchanged.
                if (isDisliked) isLiked = false;
                manageLikeDislike(response.optInt("likes"), response.optInt("dislikes"));
            }
        });
    }

    /**
     * Writes both counts and both active states onto the thumb actions, redraws them, then clears
     * isInLikingProcess so the next like or dislike click is accepted.
     */
    private void manageLikeDislike(int likes, int dislikes) {
        mThumbsUpAction.setCount(likes);
        mThumbsDownAction.setCount(dislikes);
        mThumbsUpAction.setActive(isLiked);
        mThumbsDownAction.setActive(isDisliked);
        notifyChanged2(mThumbsUpAction);
        notifyChanged2(mThumbsDownAction);
        isInLikingProcess = false;
    }

    /**
     * Every call records an analytics event, including the call from setUpSecondaryControls that
     * runs before the video's real state is loaded, while isFavourite still holds its default
     * false.
     */
    public void manageFavourite() {
        if (isFavourite)
            setIsFavourite();
        else
            setUnfavourite();
    }

    private void setIsFavourite() {
        isInFavouritingProcess = false;
        mFavouriteAction.setIndex(NewFavouriteAction.ACTIVE);
        notifyChanged2(mFavouriteAction);
        AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.VIDEO, AnalyticsHelper.ACTION.FAVOURITE, ((ItemVideo) mSelectedItem).getVideo_ID());
    }

    public void setUnfavourite() {
        isInFavouritingProcess = false;
        mFavouriteAction.setIndex(NewFavouriteAction.NORMAL);
        notifyChanged2(mFavouriteAction);
        AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.VIDEO, AnalyticsHelper.ACTION.UNFAVOURITE, ((ItemVideo) mSelectedItem).getVideo_ID());
    }


    @Override
    public void setUpPrimaryControls() {
        super.setUpPrimaryControls();
        mPrimaryActionsAdapter.add(mRewind30Action);
        mPrimaryActionsAdapter.add(mRewind5Action);
        mPrimaryActionsAdapter.add(mPlayPauseAction);
        mPrimaryActionsAdapter.add(mFastForward5Action);
        mPrimaryActionsAdapter.add(mFastForward30Action);
        // The admin debug action is added only when User.isAdmin() is true, after the five
        // standard controls.
        if (User.isAdmin())
            mPrimaryActionsAdapter.add(adminDebug);
    }

    @Override
    public void setUpSecondaryControls() {
        super.setUpSecondaryControls();
        mSecondaryActionsAdapter.add(mThumbsUpAction);
        mSecondaryActionsAdapter.add(mFavouriteAction);
        mSecondaryActionsAdapter.add(mThumbsDownAction);
        notifyChanged2(mThumbsDownAction);
        // The stretch action is added and then removed 100 ms later by a Handler on the calling
        // thread's looper, so it is in the adapter only briefly.
        mSecondaryActionsAdapter.add(mStretchAction);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSecondaryActionsAdapter.remove(mStretchAction);
            }
        }, 100);
        manageFavourite();
    }


    @Override
    public void addItemsRow() {
        super.addItemsRow();
        ArrayObjectAdapter relatedVideoAdapter = new ArrayObjectAdapter(new VideoPresenter());
        for (ItemVideo item : mItems) {
            relatedVideoAdapter.add(item);
        }

        HeaderItem header = new HeaderItem(1, getString(R.string.related_videos));
        ListRow row = new ListRow(header, relatedVideoAdapter);
        mRowsAdapter.add(row);
        mRowsAdapter.notifyArrayItemRangeChanged(mRowsAdapter.indexOf(row), mItems.size());
    }

    /**
     * Fetches the JSON at url and stores its "file" value in fileURL before handing it to
     * mCallback and redrawing play/pause. A reply without "file" throws JSONException, which is
     * logged, and no playback starts.
     */
    public void getVideoFIle(String url) {
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject result) {
                try {
                    fileURL = result.getString("file");
                    mCallback.onPlayVideo(fileURL);
                    notifyChanged(mPlayPauseAction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

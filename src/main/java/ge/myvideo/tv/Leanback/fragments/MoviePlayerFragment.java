/*
 * Plays one movie video in the playback controls screen. onCreate picks the MovieVideo from the
 * launching intent in one of three ways. A "video_url" extra is played directly as a video with id
 * 0. A "video_json" extra is parsed. Otherwise, the video whose language list contains the
 * "movie_video_id" is found in the "movie_json" movie. setUpControlsRow then leads to
 * getVideoFIle, which builds the primary and secondary controls and starts playback. Id 0 videos
 * play their URL after a delay; all others fetch a file URL through MovieServices. Language
 * actions change movieVideoID and fetch again, and every load after the first calls switchLanguage
 * instead of starting playback.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.PlaybackFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;

import ge.myvideo.tv.Leanback.CustomClasses.LanguageAction;
import ge.myvideo.tv.Leanback.CustomClasses.MyAction;
import ge.myvideo.tv.Leanback.activities.BasePlayerActivity;
import ge.myvideo.tv.Leanback.activities.MoviePlayerActivityPrototype;
import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.datatype.MovieVideoLang;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.network.myvideo.MovieServices;

import org.json.JSONException;
import org.json.JSONObject;

public class MoviePlayerFragment extends BasePlayerFragment implements OnActionClickedListener {


    /**
     * The video being played. It is also handed to the base class as mSelectedItem when the
     * primary controls are built.
     */
    private MovieVideo movieVideo;

    /**
     * The id of the selected language version. It is sent to MovieServices and compared with
     * language ids to mark the active language action.
     */
    private String movieVideoID;
    /**
     * True until the first file URL arrives, which is what separates starting playback from
     * switching language.
     */
    boolean initVideoLoad = true;
    boolean isFromNewsGe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BACKGROUND_COLOR = Color.parseColor("#3a3a3a");

        Intent i = getActivity().getIntent();
        if (i != null) {
            // A direct URL builds a minimal MovieVideo with id 0, and checkIfNewsGeVideo later
            // uses that id to skip the MovieServices lookup.
            if (i.hasExtra("video_url")) {
                movieVideo = new MovieVideo(i.getStringExtra("video_title"));
                movieVideo.setDescription(movieVideo.getTitle());
                movieVideo.setId(0);
                fileURL = i.getStringExtra("video_url");
                movieVideo.setmVideoURL(fileURL);
                isFromNewsGe = true;
            } else {
                movieVideoID = i.getStringExtra("movie_video_id");
                Movie movie = Movie.fromJSON(i.getStringExtra("movie_json"));

                if (i.hasExtra("video_json")) {
                    try {
                        movieVideo = MovieVideo.fromJSON(new JSONObject(i.getStringExtra("video_json")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    for (int counter = 0; counter < movie.getmMovieVideos().size(); counter++) {
                        MovieVideo current = (MovieVideo) movie.getmMovieVideos().get(counter);
                        for (int index = 0; index < current.getLanguages().size(); index++) {
                            if (((MovieVideoLang) current.getLanguages().get(index)).getId().equals(movieVideoID)) {
                                movieVideo = current;
                            }
                        }
                    }
                H.log("BasePlayerFragment", "SUCCESSFULLY CREATED ITEMVIDEO, ITEMVIDEO = " + movieVideo.toString());
            }
        }


        setBackgroundType(0);
        setFadingEnabled(true);
        // The activity's dimming follows the fading of the controls: it is shown on fade-in and
        // hidden on fade-out.
        setFadeCompleteListener(new PlaybackFragment.OnFadeCompleteListener() {
            @Override
            public void onFadeInComplete() {
                super.onFadeInComplete();
                ((BasePlayerActivity) getActivity()).showDimm();
            }

            @Override
            public void onFadeOutComplete() {
                super.onFadeOutComplete();
                ((BasePlayerActivity) getActivity()).hideDimm();
            }
        });
        // This is called after movieVideo is resolved, because the control setup reads it.
        setUpControlsRow();
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof ItemVideo) {
                    ItemVideo video = (ItemVideo) item;
                    VideoPlayerActivity.startActivity(getActivity(), video.getVideo_ID());
                }
            }
        });
    }

    @Override
    public void setUpControlsRow() {
        super.setUpControlsRow();
        getVideoFIle();
    }

    @Override
    public void setUpSecondaryControls() {
        super.setUpSecondaryControls();
        // No language actions are added when the video has one language or none.
        if (this.movieVideo.getLanguages().size() <= 1)
            return;
        for (int i = 0; i < this.movieVideo.getLanguages().size(); i++) {
            MovieVideoLang lang = (MovieVideoLang) movieVideo.getLanguages().get(i);
            LanguageAction action = new LanguageAction(getActivity(), lang.getName());
            // Language ids must be numeric strings, because Long.parseLong throws on anything
            // else. Only the action whose id equals movieVideoID starts out active.
            action.setId(Long.parseLong(lang.getId()));
            action.setActive((lang.getId().equals(movieVideoID)));
            mSecondaryActionsAdapter.add(action);
            notifyChanged2(action);
        }

        mSecondaryActionsAdapter.notifyArrayItemRangeChanged(0, this.movieVideo.getLanguages().size());
    }


    /**
     * Left empty: the video comes from the intent and loadVideo() instead.
     */
    @Override
    public void getData() {

    }

    public void selectLanguage(String movieVideo_id, androidx.leanback.widget.Action action) {
        // Choosing the language that is already active does nothing. Otherwise the new file is
        // fetched and the clicked action becomes the only active one.
        if (!movieVideo_id.equals(this.movieVideoID)) {
            this.movieVideoID = movieVideo_id;
            loadVideo();

            for (int index = 0; index < mSecondaryActionsAdapter.size(); index++)
                ((MyAction) mSecondaryActionsAdapter.get(index)).setActive(false);
            ((MyAction) action).setActive(true);
            mSecondaryActionsAdapter.notifyArrayItemRangeChanged(0, mSecondaryActionsAdapter.size());
        }

    }

    @Override
    public void onActionClicked(androidx.leanback.widget.Action action) {
        super.onActionClicked(action);
        if (action instanceof LanguageAction) {
            // The action id is turned back into a string, so it matches movieVideoID only when the
            // id was written in plain decimal. For example, "12" becomes 12L and then "12" again,
            // but "012" would come back as "12".
            selectLanguage(String.valueOf(action.getId()), action);
        }
    }

    @Override
    public void startDebuging() {
        getPlayerActivity().enableDebugger();
    }

    @Override
    public void stopDebugging() {
        getPlayerActivity().disableDebugger();
    }

    @Override
    public void setUpPrimaryControls() {
        // mSelectedItem is assigned before super.setUpPrimaryControls() runs.
        super.mSelectedItem = movieVideo;


        super.setUpPrimaryControls();
        // The buttons are ordered rewind 30, rewind 5, play/pause, forward 5, forward 30, and the
        // debug action is added only for admin users.
        mPrimaryActionsAdapter.add(mRewind30Action);
        mPrimaryActionsAdapter.add(mRewind5Action);
        mPrimaryActionsAdapter.add(mPlayPauseAction);
        mPrimaryActionsAdapter.add(mFastForward5Action);
        mPrimaryActionsAdapter.add(mFastForward30Action);

        if (User.isAdmin())
            mPrimaryActionsAdapter.add(adminDebug);
    }

    public void getVideoFIle() {
        // The controls are built and the time is reset to 0 before playback starts. Only videos
        // with a non-zero id go through loadVideo().
        setUpPrimaryControls();
        setUpSecondaryControls();
        mPlaybackControlsRow.setCurrentTime(0);
        if (checkIfNewsGeVideo()) {
            loadVideo();
        }
    }


    public boolean checkIfNewsGeVideo() {
        // An id of 0 marks a direct-URL video. It is played from its stored URL after 1000 ms on
        // this thread's Handler, and false tells getVideoFIle to skip loadVideo().
        if (movieVideo.getId() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onPlayVideo(movieVideo.getmVideoURL());
                    notifyChanged(mPlayPauseAction);
                    setFadingEnabled(true);
                }
            }, 1000);
            return false;
        }
        return true;
    }

    @Override
    public MoviePlayerActivityPrototype getPlayerActivity() {
        return (MoviePlayerActivityPrototype) getActivity();
    }

    private void loadVideo() {

        MovieServices.getMovieVideoFileURLByID(movieVideoID, new MovieServices.MovieVideoReciever() {
            @Override
            public void onRecieveMovieVideo(String url) {
                fileURL = url;
                // The first URL starts playback from time 0 and clears the flag. Later URLs, after
                // a language change, go to the activity's switchLanguage.
                if (initVideoLoad) {
                    mCallback.onPlayVideo(fileURL);
                    initVideoLoad = false;
                    setCurrentTime(0);
                } else {
                    getPlayerActivity().switchLanguage(fileURL);
                }

                notifyChanged(mPlayPauseAction);
                setFadingEnabled(true);
            }
        });

    }

}

/*
 * Runs a radio browser whose first row is a fixed list of genre tiles, followed by station rows
 * that RadioServices delivers to onStationsReceived, since the fragment itself is the
 * StationsReceiver. Choosing a genre drops every station row and requests the stations for that
 * genre. Choosing a station resets the previous selection and plays the new one through a fresh
 * MediaPlayer, moving through the station's stream URLs by streamIndex when a stream fails. The
 * fields temp and tempAdapter hold the selected station and its row adapter, and playback status
 * changes are written to them. While a station other than a Georgian one plays, a repeating
 * 7-second timer refreshes current track info. onDetach releases the player and cancels the timer.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import android.view.View;

import ge.myvideo.tv.Leanback.activities.RadioStationsBrowserActivity;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderEmptyPresenter;
import ge.myvideo.tv.Leanback.presenters.RadioGenrePresenter;
import ge.myvideo.tv.Leanback.presenters.StationPresenter;
import ge.myvideo.tv.Leanback.presenters.TextViewPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.models.ItemCurrentTrack;
import ge.myvideo.tv.library.models.ItemRadioGenre;
import ge.myvideo.tv.library.models.ItemStation;
import ge.myvideo.tv.library.network.RadioServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioStationsBrowserFragment extends BaseBrowseFragment implements RadioServices.StationsReceiver {

    private static final String TAG = "RadioBrowserFragment";
    /**
     * Repeating track-info timer; cancelled on detach, on each station click and on a stream
     * error.
     */
    public CountDownTimer countDownTimer;
    /**
     * Rows container view, captured in onViewCreated as the target for DOWN focus searches.
     */
    private View mRowsFragment;
    SearchOrbView orbview;


    /**
     * A new player is created on every playRadio call; the previous one is released in onPlay, in
     * the error listener or on detach.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Set when playback starts or resumes and cleared on pause or error; getCurrentTrack does
     * nothing while it is false.
     */
    boolean isPlaying = false;

    /**
     * Position in the current station's stream URL list; reset to 0 on every click and once a
     * stream starts, and advanced by one on each playback error.
     */
    int streamIndex = 0;
    /**
     * Station whose current track getCurrentTrack asks for; set at the start of playRadio.
     */
    int stationID;
    /**
     * Adapter of the row holding the selected station, used to refresh that station's cell.
     */
    ArrayObjectAdapter tempAdapter;
    /**
     * Currently selected station; null until the first station click.
     */
    ItemStation temp = null;

    /**
     * Returning null leaves the search to the frame's default handling. UP from any focused view
     * jumps straight to the orb, and DOWN goes to the rows container.
     */
    private final BrowseFrameLayout.OnFocusSearchListener mOnFocusSearchListener =
            new BrowseFrameLayout.OnFocusSearchListener() {
                @Override
                public View onFocusSearch(View view, int direction) {
                    if (direction == View.FOCUS_RIGHT) {
                        return null;
                    } else if (direction == View.FOCUS_LEFT) {
                        return null;
                    } else if (direction == View.FOCUS_UP) {
                        return orbview;
                    } else if (direction == View.FOCUS_DOWN) {
                        return mRowsFragment;
                    }
                    return null;
                }
            };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TITLE = getString(R.string.radio);
        BRAND_COLOR = getResources().getColor(R.color.transparent_color);
        HEADERS_STATE = 3;
        SEARCH_ORB_COLOR = getResources().getColor(R.color.text_red);

        // A ClassPresenterSelector is used so setupUIElements can register a presenter per item
        // class.
        PRESENTER_SELECTOR = new ClassPresenterSelector();
        PRESENTER_OBJECT = new TextViewPresenter();

        // The search orb finishes the activity instead of opening search, and onViewCreated gives
        // it a home icon to match.
        SEARCH_CLICK_LISTENER = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        };

        AUTOLOAD_ENABLED = true;

        setupUIElements();
        getData();

    }

    @Override
    public void setupUIElements() {
        super.setupUIElements();
        // Replaces the row presenter after the base setup, with a focus zoom factor of 0 (no zoom)
        // and empty row headers.
        listRowPresenter = new ListRowPresenter(0);
        listRowPresenter.setHeaderPresenter(new MyRowHeaderEmptyPresenter());

        ((ClassPresenterSelector) PRESENTER_SELECTOR).addClassPresenter(ItemStation.class, new StationPresenter());
        ((ClassPresenterSelector) PRESENTER_SELECTOR).addClassPresenter(String.class, PRESENTER_OBJECT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //region set search Orb Icon
        orbview = (SearchOrbView) view.findViewById(R.id.title_orb);
        orbview.setOrbIcon(view.getResources().getDrawable(R.drawable.ic_home_launcher));
        //endregion

        //region Intercept D-Pad navigation
        View titleGroup = view.findViewById(R.id.browse_title_group);
        BrowseFrameLayout frameLayout = (BrowseFrameLayout) view.findViewById(R.id.browse_frame);
        View headersDock = view.findViewById(R.id.browse_headers_dock);
        // Only the rows container is kept; the focus listener uses it for DOWN.
        mRowsFragment = view.findViewById(R.id.browse_container_dock);
        frameLayout.setOnFocusSearchListener(mOnFocusSearchListener);
        //endregion
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The player and timer are stopped here so audio and track polling do not continue after
        // the fragment leaves its activity.
        if (mediaPlayer != null)
            mediaPlayer.release();

        if (countDownTimer != null)
            countDownTimer.cancel();

    }

    @Override
    public void getData() {
        super.getData();

        startBuffering();

        List<String> list = new ArrayList<>(Arrays.asList(
                "Alternative",
                "Blues",
                "Classical",
                "Country",
                "Decades",
                "Easy Listening",
                "Electronic",
                "Folk",
                "Inspirational",
                "International",
                "Jazz",
                "Latin",
                "Metal",
                "Misc",
                "New Age",
                "Pop",
                "Public Radio",
                "R&B and Urban",
                "Rap",
                "Reggae",
                "Rock",
                "Seasonal and Holiday",
                "Soundtracks",
                "Talk",
                "Themes"));
        // The first two labels are inserted ahead of the genres and must match the case labels in
        // onItemClicked exactly, because those route to dedicated station requests instead of the
        // genre search; this gives 27 tiles in all.
        list.add(0, "TOP Stations");
        list.add(1, "ქართული");

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new RadioGenrePresenter());

        for (int i = 0; i < list.size(); i++) {
            listRowAdapter.add(new ItemRadioGenre(list.get(i)));
        }

        HeaderItem header1 = new HeaderItem("");
        // The genre row is always at index 0; station rows are inserted from index 1 onward.
        mRowsAdapter.add(0, new ListRow(header1, listRowAdapter));

        // Genres are local, so buffering ends at once; getTopStations then starts it again for the
        // network request.
        setAdapter(mRowsAdapter);
        endBuffering();

        //region Get Top Radio Stations
        getTopStations();
        //endregion
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        // Any click restarts URL iteration from the first stream.
        streamIndex = 0;

        if (item instanceof ItemRadioGenre) {
            // Removes every row after the genre row: with the genre row plus 5 station rows (size
            // 6), it removes 5 items from index 1.
            mRowsAdapter.removeItems(1, getAdapter().size() - 1);
            switch (((ItemRadioGenre) item).getGenreName()) {
                case "TOP Stations":
                    getTopStations();
                    break;
                case "ქართული":
                    getGeorgianStations();
                    break;
                default:
                    getStationsForGenre(((ItemRadioGenre) item).getGenreName());
                    break;
            }
        } else if (item instanceof ItemStation) {
            // Stops polling for the old station before switching playback.
            if (countDownTimer != null)
                countDownTimer.cancel();

            onPlay((ItemStation) item, (ListRow) row);
        }
    }

    /**
     * PLSFile is passed to getStationUrlList with the station; the first attempt from onPlay uses
     * false, and every retry uses true.
     */
    private void playRadio(final ItemStation stationItem, final boolean PLSFile) {

        stationID = stationItem.getStationId();
        mediaPlayer = new MediaPlayer();

        // Shows the station's name, genre, listener count and bitrate with a blank artist until
        // real track info arrives.
        setArtistInfo(stationItem);

        //region Get Station URL List
        RadioServices.getStationUrlList(new RadioServices.StationURLReceiver() {
            @Override
            public void onStationURLReceived(final List<String> streamURLList) {

                // no URLs yet: retry once as a PLS file, then give up
                if (streamURLList.isEmpty()) {
                    if (PLSFile)
                        showErrrorDialog();
                    else
                        playRadio(stationItem, true);
                    return;
                }

                // streamIndex equal to the list size means every URL has failed. With 3 URLs,
                // errors at indices 0, 1 and 2 raise it to 3, and the next call reaches the error
                // dialog below.
                if (streamIndex != streamURLList.size()) {

                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        final Map<String, String> headerMap = new HashMap<>();
                        // The header map is passed with the data source, so the stream request
                        // carries this User-Agent.
                        headerMap.put("User-Agent", "vlc/1.1.4 LibVLC/1.1.4");
                        Uri uri = Uri.parse(streamURLList.get(streamIndex));

                        mediaPlayer.setDataSource(getActivity(), uri, headerMap);
                        mediaPlayer.prepareAsync();

                        //region Listener for waiting till media loaded
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                // isPlaying must be true before getCurrentTrack runs below, since
                                // that method returns early otherwise.
                                isPlaying = true;
                                //region Update current station row
                                updateCurrentStationRowWithStatus();
                                //endregion

                                //region Get Current Track if selected station is not Georgian
                                if (!stationItem.isGeorgian())
                                    getCurrentTrack();
                                //endregion

                                streamIndex = 0;

                                //region run countdown of 7 seconds to refresh current track info
                                if (!stationItem.isGeorgian())
                                    runCountdown();
                                //endregion
                            }
                        });
                        //endregion

                        //region Listener for If Error occured during playing
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {

                                // try the next stream URL while any remain
                                if (!(streamIndex == streamURLList.size())) {
                                    isPlaying = false;
                                    // The failed player is released before the recursive playRadio
                                    // call creates a new one for the next URL index.
                                    mp.reset();
                                    mp.release();
                                    streamIndex = streamIndex + 1;

                                    if (countDownTimer != null)
                                        countDownTimer.cancel();

                                    playRadio(stationItem, true);

                                } else {
                                    showErrrorDialog();
                                    return false;
                                }

                                return true;
                            }
                        });
                        //endregion

                    } catch (IOException | IllegalStateException e) {
                        // No dialog is shown on this path; the player is released, and nothing
                        // plays until another station is clicked.
                        e.printStackTrace();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }

                } else
                    showErrrorDialog();
            }
        }, stationItem, PLSFile);
        //endregion

    }

    /**
     * One-button dialog whose only action is to dismiss it.
     */
    public void showErrrorDialog() {

        AlertDialogBuilder errorDialog = new AlertDialogBuilder(getActivity());
        errorDialog.setTitle(R.string.error_radio);
        errorDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        ).show();

    }

    private void setArtistInfo(ItemStation itemStation) {

        // The cast requires the host to be a RadioStationsBrowserActivity; getActivity returns
        // null once detached, which the check below covers.
        RadioStationsBrowserActivity activity = (RadioStationsBrowserActivity) getActivity();

        //region Show station name and title (ItemCurrentTrack serve this purpose)
        if (activity != null) {
            ItemCurrentTrack currentTrack = new ItemCurrentTrack();
            currentTrack.setArtistName("");
            currentTrack.setStationGenre(itemStation.getGenre());
            currentTrack.setStationName(itemStation.getStationName());
            currentTrack.setStationListeners(Integer.valueOf(itemStation.getListeners()));
            currentTrack.setStationBitrate(itemStation.getBitrate());

            activity.setArtistInfo(currentTrack);
        }
        //endregion

    }

    private void runCountdown() {
        // Interval and duration are both 7000 ms, so onTick does no work; onFinish fetches track
        // info and calls start again, repeating every 7 seconds until cancelled.
        countDownTimer = new CountDownTimer(7000, 7000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                //region Refresh current track info
                getCurrentTrack();
                //endregion
                start();

            }
        }.start();
    }

    /**
     * Expects onPlay to have set temp and tempAdapter; status 2 marks the station as started.
     */
    private void updateCurrentStationRowWithStatus() {

        //region update current station row
        temp.setTrackPlaybackStatus(2);
        tempAdapter.notifyArrayItemRangeChanged(tempAdapter.indexOf(temp), 1);
        //endregion

    }

    private void getCurrentTrack() {

        // While paused the timer keeps firing, but no request is made.
        if (!isPlaying)
            return;

        RadioServices.getCurrentTrackInfo(new RadioServices.CurrentTrackReceiver() {
            @Override
            public void onCurrentTrackReceived(ItemCurrentTrack currentTrack) {

                // The response can arrive after the fragment has detached, so a null activity is
                // skipped.
                RadioStationsBrowserActivity activity = (RadioStationsBrowserActivity) getActivity();
                if (activity != null) {
                    activity.setArtistInfo(currentTrack);
                }
            }
        }, stationID);
    }

    @Override
    public void onStationsReceived(List<ItemStation> stations) {

        // Each station gets its own one-item row, inserted after the genre row: 4 stations become
        // rows 1 to 4.
        for (int i = 0; i < stations.size(); i++) {
            ArrayObjectAdapter stationsRowAdapter = new ArrayObjectAdapter(new StationPresenter());
            ItemStation objectToAtach = stations.get(i);
            // Copies the playback status onto a station that matches the current selection before
            // it is shown.
            filterPlaybackstatus(objectToAtach);
            stationsRowAdapter.add(objectToAtach);
            mRowsAdapter.add(i + 1, new ListRow(new HeaderItem(""),
                    stationsRowAdapter));
        }

        //region Refresh the station rows
        mRowsAdapter.notifyArrayItemRangeChanged(1, stations.size());
        //endregion

        endBuffering();
    }

    /**
     * Each station request starts buffering, and onStationsReceived ends it when the list arrives.
     */
    private void getTopStations() {
        startBuffering();
        RadioServices.getTopStations(this);
    }

    private void getGeorgianStations() {
        startBuffering();
        RadioServices.getGeorgianStations(this);
    }

    private void getStationsForGenre(String genreName) {
        startBuffering();
        RadioServices.getStationsByGenre(genreName, this);
    }

    /**
     * Stations are compared by name because reloading a genre creates new ItemStation objects. On
     * a match, temp is pointed at the new object so later status updates change the visible item.
     */
    public void filterPlaybackstatus(ItemStation itemStation) {

        if (temp != null) {

            if (temp.getStationName().equals(itemStation.getStationName())) {
                int trackPlaybackStatus = temp.getTrackPlaybackStatus();
                H.log(TAG, "trackPlaybackStatus = " + trackPlaybackStatus);
                itemStation.setTrackPlaybackStatus(trackPlaybackStatus);
                temp = itemStation;
            } else
                H.log(TAG, "trackPlaybackStatus temp.getStationName() = " + temp.getStationName() + "; itemStation.getStationName() = " + itemStation.getStationName());
        } else
            H.log(TAG, "trackPlaybackStatus temp == null");

    }

    private void onPlay(final ItemStation itemStation, ListRow row) {

        //region if we've previous selection
        if (temp != null) {

            temp.setTrackPlaybackStatus(0);
            //release the previous player
            if (mediaPlayer != null)
                mediaPlayer.release();

            tempAdapter.notifyArrayItemRangeChanged(tempAdapter.indexOf(temp), 1);
        }
        //endregion

        tempAdapter = (ArrayObjectAdapter) row.getAdapter();

        temp = itemStation;
        H.log(TAG, "onPlay trackPlaybackStatus = " + temp.getStationId());
        // Status 1 marks the station as selected but still loading; onPrepared raises it to 2.
        temp.setTrackPlaybackStatus(1);
        tempAdapter.notifyArrayItemRangeChanged(tempAdapter.indexOf(temp), 1);
        playRadio(itemStation, false);

    }

    /**
     * mediaPlayer starts as null, so this may only be called after a station has been played.
     */
    public void togglePlayer() {

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Clearing isPlaying stops the track refresh from making requests while paused.
            isPlaying = false;
        } else {
            mediaPlayer.start();
            isPlaying = true;
        }

    }

}

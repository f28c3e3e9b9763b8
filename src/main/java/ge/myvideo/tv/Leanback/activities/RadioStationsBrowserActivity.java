/*
 * Radio station browser with a player panel that shows the current track. onCreate looks up the
 * panel's views and the RadioStationsBrowserFragment, then sends the remote's play/pause to that
 * fragment's togglePlayer. The other remote keys do nothing. The fragment holds the media player
 * and a countdown timer, which this activity releases and cancels in both onPause and onDestroy.
 * setArtistInfo fills the panel from an ItemCurrentTrack, and startBuffering and endBuffering show
 * or hide the buffering view.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.fragments.RadioStationsBrowserFragment;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.CircleTransform;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.interfaces.RemoteControlerListener;
import ge.myvideo.tv.library.models.ItemCurrentTrack;

public class RadioStationsBrowserActivity extends BaseBrowserActivity {

    private static final String TAG = "RadioStationsBrowser";

    TextView artistName;
    TextView stationGenre;
    TextView stationListeners;
    TextView stationName;
    TextView stationBitrate;
    ImageView playerListener;
    ImageView playerBitrate;
    ImageView imageView;
    View playerView;
    int playerViewHeight = 0;

    /**
     * Found in onCreate. onPause, onDestroy and the play/pause handler use it without a null
     * check, so the layout must contain the fragment.
     */
    RadioStationsBrowserFragment currentFragment;

    public RadioStationsBrowserActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_radio_stations_browser;
        this.trackerText = "Radio Browser Page";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageView = (ImageView) findViewById(R.id.artistImage);
        playerView = findViewById(R.id.radio_player);
        artistName = (TextView) findViewById(R.id.player_artistName);
        stationGenre = (TextView) findViewById(R.id.player_stationGenre);
        stationListeners = (TextView) findViewById(R.id.player_stationListeners);
        stationBitrate = (TextView) findViewById(R.id.player_stationBitrate);
        stationName = (TextView) findViewById(R.id.player_stationTitle);
        playerListener = (ImageView) findViewById(R.id.listeners);
        playerBitrate = (ImageView) findViewById(R.id.bitrate);

        currentFragment = (RadioStationsBrowserFragment) getFragmentManager().findFragmentById(R.id.radio_browse_Fragment);
        setMediaControlsListener(new RemoteControlerListener() {


            @Override
            public void onTogglePlayPause() {
                currentFragment.togglePlayer();
            }

            @Override
            public void onNext(int pos) {

            }

            @Override
            public void onPrevious(int pos) {

            }

            @Override
            public void onForward(int pos) {

            }

            @Override
            public void onBackWard(int pos) {

            }

            @Override
            public void onPowerPressed() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // super.onPause runs first; then the fragment's player is released and its timer
        // cancelled, so playback stops when the screen is left.
        if (currentFragment.mediaPlayer != null)
            currentFragment.mediaPlayer.release();
        if (currentFragment.countDownTimer != null)
            currentFragment.countDownTimer.cancel();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onPause cleanup; both checks guard against the fragment never having created
        // a player or timer.
        if (currentFragment.mediaPlayer != null)
            currentFragment.mediaPlayer.release();
        if (currentFragment.countDownTimer != null)
            currentFragment.countDownTimer.cancel();

    }

    /**
     * Launches the browser with no extras.
     */
    public static void startActivity(Context c) {
        Intent i = new Intent(c, RadioStationsBrowserActivity.class);
        c.startActivity(i);
    }

    @Override
    public void startBuffering() {
        super.startBuffering();
        // mBuffering comes from the base class and may be null, hence the check in both buffering
        // methods.
        if (mBuffering != null) mBuffering.setVisibility(View.VISIBLE);
    }

    @Override
    public void endBuffering() {
        super.endBuffering();
        if (mBuffering != null) mBuffering.setVisibility(View.GONE);
    }

    public void setArtistInfo(ItemCurrentTrack mCurrentTrack) {
        // The panel is made visible before it is filled; togglePlayerInfo returns early if it
        // already is.
        togglePlayerInfo("show");
        // The artist image loads circle-cropped, and the placeholder shows while loading and on
        // failure.
        Glide.with(this)
                .load(mCurrentTrack.getArtistImageURL())
                .placeholder(R.drawable.radio_red_placeholder)
                .error(R.drawable.radio_red_placeholder)
                .transform(new CircleTransform(A.getContext()))
                .into(imageView);
        artistName.setText(mCurrentTrack.getArtistName());
        stationName.setText(mCurrentTrack.getStationName());
        stationGenre.setText(mCurrentTrack.getStationGenre());

        // A count of 0 hides both the number and its icon with INVISIBLE, keeping their layout
        // space; e.g. 0 listeners shows neither, and 42 shows "42".
        if (mCurrentTrack.getStationListeners() == 0) {
            stationListeners.setVisibility(View.INVISIBLE);
            playerListener.setVisibility(View.INVISIBLE);
        } else {
            playerListener.setVisibility(View.VISIBLE);
            stationListeners.setVisibility(View.VISIBLE);
            stationListeners.setText(String.valueOf(mCurrentTrack.getStationListeners()));
        }

        // The bitrate follows the same rule: 0 hides both its text and its icon.
        if (mCurrentTrack.getStationBitrate() == 0) {
            stationBitrate.setVisibility(View.INVISIBLE);
            playerBitrate.setVisibility(View.INVISIBLE);

        } else {
            playerBitrate.setVisibility(View.VISIBLE);
            stationBitrate.setVisibility(View.VISIBLE);
            stationBitrate.setText(String.valueOf(mCurrentTrack.getStationBitrate()));
        }

    }

    public void togglePlayerInfo(String hide) {
        // Only the exact string "hide" hides the panel; any other value, such as "show", shows it,
        // and a null argument throws on equals.
        if (hide.equals("hide")) playerView.setVisibility(View.INVISIBLE);
        else {
            if (playerView.getVisibility() == View.VISIBLE) {
                return;
            }
            playerView.setVisibility(View.VISIBLE);
        }
    }
}

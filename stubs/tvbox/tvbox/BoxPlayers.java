/*
 * Stand-in for the TV box's media players. The box's MediaPlayer (Robolectric's, given a media-info
 * provider) takes any data source, prepares it after a short wait and plays it as an hour-long
 * stream; nothing is fetched, decoded or heard. The box's VideoView (a Robolectric shadow) opens the
 * URI it is given in such a player, as the stream opens reports it prepared with its duration, then
 * reports a 1280x720 video size, and plays, pauses and seeks through it.
 * TvBox applies both; a test does the same with install() and @Config(shadows = BoxPlayers.BoxVideoView.class).
 */
package tvbox;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public final class BoxPlayers {

    static final int DURATION = 60 * 60 * 1000, WIDTH = 1280, HEIGHT = 720;

    private BoxPlayers() {
    }

    /** Every data source is a stream the box can play: it is prepared after 100 ms and lasts an hour. */
    public static void install() {
        // A missing file or an unreachable URL never reaches an error listener in this stub.
        // Android's MediaPlayer would report an error for such a source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 100));
    }

    /** The box's VideoView: plays its URI in the box's MediaPlayer and reports to the app's listeners. */
    @Implements(VideoView.class)
    public static class BoxVideoView extends ShadowVideoView {
        @RealObject
        private VideoView view;
        private MediaPlayer player;
        private Uri uri;
        private boolean prepared, playWhenPrepared;
        private int seekWhenPrepared;

        @Implementation
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            seekWhenPrepared = 0;
            open(Uri.parse(path));
        }

        @Implementation
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            seekWhenPrepared = 0;
            open(uri);
        }

        private void open(Uri source) {
            release();
            uri = source;
            MediaPlayer mp = player = new MediaPlayer();
            mp.setOnPreparedListener(ready -> {
                prepared = true;
                ReflectionHelpers.setField(Shadow.extract(ready), "videoWidth", WIDTH);
                ReflectionHelpers.setField(Shadow.extract(ready), "videoHeight", HEIGHT);
                if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(ready);
                if (seekWhenPrepared != 0) ready.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
                if (playWhenPrepared) ready.start();
                // the size follows once the first frame is decoded, to the listener the app has set by then
                new Handler(Looper.getMainLooper()).post(() -> {
                    MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(ready, "mOnVideoSizeChangedListener");
                    if (player == ready && size != null) size.onVideoSizeChanged(ready, WIDTH, HEIGHT);
                });
            });
            // When the app has set no error listener, a failure passes silently here. Android's
            // VideoView shows its own error dialog when no listener handles the error.
            mp.setOnErrorListener((failed, what, extra) -> getOnErrorListener() != null && getOnErrorListener().onError(failed, what, extra));
            mp.setOnCompletionListener(done -> {
                if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(done);
            });
            try {
                mp.setDataSource(view.getContext(), source);
                mp.prepareAsync();
            } catch (IOException e) {
                if (getOnErrorListener() != null) getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }

        private void release() {
            if (player != null) player.release();
            player = null;
            prepared = false;
        }

        @Implementation
        protected void start() {
            super.start();
            playWhenPrepared = true;
            if (prepared) player.start();
        }

        @Implementation
        protected void pause() {
            super.pause();
            playWhenPrepared = false;
            if (prepared) player.pause();
        }

        @Implementation
        protected void seekTo(int msec) {
            super.seekTo(msec);
            seekWhenPrepared = prepared ? 0 : msec;
            if (prepared) player.seekTo(msec);
        }

        @Implementation
        protected boolean isPlaying() {
            return prepared && player.isPlaying();
        }

        @Implementation
        protected int getCurrentPosition() {
            return prepared ? player.getCurrentPosition() : 0;
        }

        @Implementation
        protected int getDuration() {
            return prepared ? player.getDuration() : -1;
        }

        @Implementation
        protected void stopPlayback() {
            super.stopPlayback();
            playWhenPrepared = false;
            release();
        }

        @Implementation
        protected void suspend() {
            super.suspend();
            release();
        }

        @Implementation
        protected void resume() {
            super.resume();
            if (player == null && uri != null) open(uri);
        }
    }
}

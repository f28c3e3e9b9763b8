/*
 * Wraps an ExoPlayer that plays an HLS stream onto a VideoSurfaceView. play() releases any earlier
 * player, creates a new one and asks an HlsRendererBuilder for renderers through a fresh
 * RendererBuilderCallback. When the playlist has loaded, the callback prepares the player, and
 * maybeStartPlayback attaches the surface and starts playback. Playback begins only once the
 * renderers exist and the surface is valid, in whichever order these happen. The fields player,
 * callback, videoRenderer and mAudioRenderer are shared across these steps, and start, stop, pause
 * and setMute rely on play() having run first.
 */
package ge.myvideo.tv.myVideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.VideoSurfaceView;
import com.google.android.exoplayer.util.PlayerControl;

import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class MyVideoPlayer implements SurfaceHolder.Callback, ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener {

    private static final String TAG = "PlayerActivity";
    /**
     * One process-wide cookie store that accepts cookies only from the server that set them.
     * Installing it as the default CookieHandler lets HTTP connections made through java.net share
     * cookies.
     */
    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private VideoSurfaceView mSurfaceView;
    private ExoPlayer player;
    private PlayerControl playerControl;
    private Activity mActivity;
    private int contentType;

    /**
     * Holds the callback of the current play() request. Each play() replaces it, so results
     * delivered to an older callback fail the identity checks and are ignored. It is nulled once
     * renderers or an error arrive.
     */
    private RendererBuilderCallback callback;
    private Uri contentUri;
    private String contentId;
    private MediaCodecVideoTrackRenderer videoRenderer;
    /**
     * Set by play() and cleared after the first start, so a later re-created surface is reattached
     * without forcing playback on again.
     */
    private boolean autoPlay = true;
    private MediaCodecAudioTrackRenderer mAudioRenderer;
    private Boolean mIsMute = false;

    private Handler mainHandler;

    private int mVideoWidth;
    private int mVideoHeight;
    private float mVideoRatio;

    public MyVideoPlayer(Activity activity, VideoSurfaceView surfaceView) {
        mActivity = activity;
        mSurfaceView = surfaceView;
        // Listen to the surface
        mSurfaceView.getHolder().addCallback(this);
        contentType = TYPE_HLS;
        contentId = "myvideo";
        // Passed to the video renderer, so its events reach this listener on the main thread.
        mainHandler = new Handler(mActivity.getMainLooper());
        setDefaultCookieManager();
    }

    public float getmVideoRatio() {
        return mVideoRatio;
    }

    public void setmVideoRatio(float mVideoRatio) {
        this.mVideoRatio = mVideoRatio;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public void setmVideoHeight(int mVideoHeight) {
        this.mVideoHeight = mVideoHeight;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    private static byte[] convertInputStreamToByteArray(InputStream inputStream) throws IOException {

        ByteArrayOutputStream bis = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;

        while ((len = inputStream.read(buffer)) != -1) {
            bis.write(buffer, 0, len);
        }

        bis.flush();

        bis.close();
        inputStream.close();

        return bis.toByteArray();
    }

    public static void setDefaultCookieManager() {
        if (CookieHandler.getDefault() != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }
    }

    public int getDuration() {
        return (int) player.getDuration();
    }

    public void seekTo(long ms) {
        if (player != null) {
            player.seekTo(ms);
        }
    }

    public void hide() {
        mSurfaceView.setVisibility(View.INVISIBLE);
    }

    public int getVideoHeight() {
        return mSurfaceView.getHeight();
    }

    public int getCurrentPosition() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        return player != null && playerControl != null && playerControl.isPlaying();

    }

    public void start() {
        H.log("exo", "playwhenready");
        player.setPlayWhenReady(true);
    }

    public void pause() {
        playerControl.pause();
        ToastHelper.debugToast("Pause Called");
    }

    public void stop() {
        player.stop();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Starts new playback of videoUrl, seeking to position milliseconds when it is positive. The
     * new player is only prepared later, when the builder reports back through the new callback. A
     * non-null listener is registered on the new player.
     */
    public void play(String videoUrl, int position, ExoPlayer.Listener listener) {
        contentUri = Uri.parse(videoUrl);
        autoPlay = true;
        if (player != null) {
            player.getCurrentPosition();
            player.release();
            player = null;
        }

        // Clearing these first means that a builder still running for the previous URL finds its
        // callback stale, and its renderers are dropped.
        callback = null;
        videoRenderer = null;
        RendererBuilder rendererBuilder = getRendererBuilder();
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 8000, 8000);
        if (listener != null) {
            player.addListener(listener);
        }
        // The seek is recorded before prepare, so playback starts there once prepared. A position
        // of 0 or less makes no seek.
        if (position > 0) {
            player.seekTo(position);
        }
        playerControl = new PlayerControl(player);
        callback = new RendererBuilderCallback();
        rendererBuilder.buildRenderers(callback);
        mSurfaceView.setVisibility(View.VISIBLE);
    }


    public Handler getMainHandler() {
        return mainHandler;
    }

    public Looper getMainLooper() {
        return mActivity.getMainLooper();
    }

    public static String getUserAgent(Context context) {
        String applicationName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            applicationName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            applicationName = "?";
        }
        // Uses the app's versionName, or "?" when the package lookup fails.
        return "ExoPlayerDemo/" + applicationName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/" + "1.2.0";
    }


    // Internal methods.

    private RendererBuilder getRendererBuilder() {
        String userAgent = getUserAgent(mActivity);
        // The switch has only a default branch, so an HLS builder is returned whatever contentType
        // holds.
        switch (contentType) {
            default:
                return new HlsRendererBuilder(this, userAgent, contentUri.toString(), contentId);
        }
    }

    /**
     * Clearing callback marks the request as answered, so a later error from the same builder is
     * ignored. The player is prepared with both renderers before the surface is attached.
     */
    private void onRenderers(RendererBuilderCallback callback, MediaCodecVideoTrackRenderer videoRenderer,
                             MediaCodecAudioTrackRenderer audioTrackRenderer) {
        if (this.callback != callback) {
            return; // Stale callback.
        }
        this.callback = null;
        this.videoRenderer = videoRenderer;
        player.prepare(videoRenderer, audioTrackRenderer);
        maybeStartPlayback();
    }

    private void maybeStartPlayback() {
        Surface surface = mSurfaceView.getHolder().getSurface();
        // Called both after renderers arrive and when the surface is created, so whichever event
        // comes second completes the start. For example, if the playlist loads before the surface
        // exists, this returns early and surfaceCreated finishes the job.
        if (videoRenderer == null || surface == null || !surface.isValid()) {
            // We're not ready yet.
            return;
        }
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);

        if (autoPlay) {
            player.setPlayWhenReady(true);
            autoPlay = false;
        }
    }

    /**
     * Uses the same identity check as onRenderers, so errors from a builder superseded by a newer
     * play() are dropped.
     */
    private void onRenderersError(RendererBuilderCallback callback, Exception e) {
        if (this.callback != callback) {
            return; // Stale callback.
        }
        this.callback = null;
        onError(e);
    }

    private void onError(Exception e) {
        Log.e(TAG, "Playback failed", e);
    }

    /**
     * Sends a volume of 0 or 1.0 to the current audio renderer. The flag is kept so that renderers
     * built by a later play() are muted again.
     */
    public void setMute(boolean mute) {
        mIsMute = mute;
        if (mute) {
            player.sendMessage(mAudioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 0f);
        } else {
            player.sendMessage(mAudioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 1.0f);
        }
    }


    // ExoPlayer.Listener implementation

    @Override
    public void onPlayerStateChanged(boolean mIsPlayable, int mPlayerState) {
        ToastHelper.debugToast("onPlayerStateChanged");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float mVideoRatio) {
        mVideoHeight = height;
        mVideoWidth = width;
        // The ratio is derived from width and height rather than taken from the third argument.
        // For example, 1280 by 720 gives about 1.78, and the float cast keeps the fraction where
        // int division would give 1.
        this.mVideoRatio = (float) mVideoWidth / mVideoHeight;

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        onError(e);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        // Do nothing.
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        H.log(TAG, "Dropped frames: " + count);
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder mSurfaceHolder) {
        maybeStartPlayback();

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolderLocal, int arg1, int arg2, int arg3) {
        H.log("EXO", "surfaceChanged : holder = [" + surfaceHolderLocal + "], format = [" + arg1 + "], width = [" + arg2 + "], height = [" + arg3 + "]");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder mSurfaceHolder) {
        if (videoRenderer != null) {
            // The blocking send makes the renderer drop the surface before this callback returns,
            // since the surface may not be used after surfaceDestroyed completes.
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
        }
    }

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_HLS = 3;


    // Internal classes.

    public interface RendererBuilder {
        void buildRenderers(RendererBuilderCallback callback);
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
        // Do nothing.
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        // Do nothing.

    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // Do nothing.
    }


    public final static int RENDERER_COUNT = 2;

    /**
     * Bound to one play() request, it compares itself with the outer callback field so that only
     * the latest request can prepare the player.
     */
    final class RendererBuilderCallback {
        public final void onRenderers(MediaCodecVideoTrackRenderer videoRenderer, MediaCodecAudioTrackRenderer audioTrackRenderer) {
            if (MyVideoPlayer.this.callback != this) {
                return; // Stale callback.
            }
            mAudioRenderer = audioTrackRenderer;
            // mAudioRenderer is assigned before setMute, so the volume message targets the new
            // renderer.
            if (mIsMute) {
                setMute(true);
            }
            MyVideoPlayer.this.onRenderers(this, videoRenderer, audioTrackRenderer);
        }

        /**
         * The staleness check happens in the outer onRenderersError.
         */
        public final void onRenderersError(Exception e) {
            MyVideoPlayer.this.onRenderersError(this, e);
        }
    }
}

/*
 * Callback set for playback controls: seek by an amount, pause, play a given URL, and
 * switchRatios.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

public interface OnPlayPauseClickedListener {
    void onFragmentFfwRwd(int i);
    void onPauseVideo();

    void onPlayVideo(String url);

    void switchRatios();
}

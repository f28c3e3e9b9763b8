/*
 * Callback pair that puts playback controls into the playing or the paused state.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

public interface VideoPlaybackListener {
    public void setControlPlaying();
	public void setControlPaused();
}

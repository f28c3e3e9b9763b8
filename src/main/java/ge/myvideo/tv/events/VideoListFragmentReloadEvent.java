/*
 * Immutable event object that exposes the action string it is given as URL.
 */
package ge.myvideo.tv.events;

public class VideoListFragmentReloadEvent {

    public final String URL;

    public VideoListFragmentReloadEvent(String action) {
        URL = action;
    }
}

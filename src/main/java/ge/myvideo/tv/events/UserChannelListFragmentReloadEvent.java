/*
 * Immutable event object that exposes the action string it is given as URL.
 */
package ge.myvideo.tv.events;

public class UserChannelListFragmentReloadEvent {

    public final String URL;

    public UserChannelListFragmentReloadEvent(String action) {
        URL = action;
    }
}

/*
 * Declares a single-method callback, onPlay, that implementers provide.
 */
package ge.myvideo.tv.television;

public interface MyPlayerListeners {
    public void onPlay();
}

package ge.myvideo.tv.Leanback.CustomClasses;

import android.support.v17.leanback.widget.aa;

/**
 * Playback controls row that adds nothing of its own.
 */
public class MyEmptyPlaybackControlsRow extends aa {

}

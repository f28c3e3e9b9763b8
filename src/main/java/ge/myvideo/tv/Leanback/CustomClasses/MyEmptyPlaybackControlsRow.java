/*
 * PlaybackControlsRow subclass that adds no members and uses only the default constructor.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import androidx.leanback.widget.PlaybackControlsRow;

public class MyEmptyPlaybackControlsRow extends PlaybackControlsRow {

}

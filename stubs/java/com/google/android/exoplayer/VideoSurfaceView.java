// Stand-in for ExoPlayer r1's VideoSurfaceView (see ExoPlayer.java): a SurfaceView, built from
// layouts.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Lacks the library's setVideoWidthHeightRatio and keeps no aspect ratio when measured.
 */
public class VideoSurfaceView extends SurfaceView {

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

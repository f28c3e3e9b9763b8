/*
 * VideoView that fits itself to the video's aspect ratio inside the space its parent offers.
 * setVideoSize stores the video's pixel size, fixes the surface buffer to it and asks for a new
 * layout. onMeasure then scales the video so that its tighter side fills the offered space. Until
 * a positive width and height are set, measuring falls back to the plain VideoView behaviour.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AspectRatioVideoView extends VideoView {

    public AspectRatioVideoView(Context context) {
        this(context, null);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides must be positive, so a zero size (the initial state, or setVideoSize(0, 0))
        // gives the default VideoView measuring.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Ratios compare the video to the size the parent offers in the measure specs.
            float heightRatio = (float)mVideoHeight/height;
            float widthRatio = (float)mVideoWidth/width;
            int finalWidth;
            int finalHeight;

            // The larger ratio marks the side that would overflow first. Example: a 640x480 video
            // offered 1920x1080 gives heightRatio 0.444 and widthRatio 0.333, so the video is
            // scaled by height to about 1440x1080. Math.ceil rounds partial pixels up.
            if (heightRatio > widthRatio) {
                // limited by height; scale both sides by the height ratio
                finalHeight = (int)Math.ceil(mVideoHeight / heightRatio);
                finalWidth = (int)Math.ceil(mVideoWidth / heightRatio);
            } else {
                // limited by width; scale both sides by the width ratio
                finalHeight = (int)Math.ceil(mVideoHeight / widthRatio);
                finalWidth = (int)Math.ceil(mVideoWidth / widthRatio);
            }
            setMeasuredDimension(finalWidth, finalHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Storing the size alone would not resize the view. requestLayout makes onMeasure run again
     * with the new size, and invalidate redraws it.
     */
    public void setVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }

    private int mVideoWidth;
    private int mVideoHeight;
}

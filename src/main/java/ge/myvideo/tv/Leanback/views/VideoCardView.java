/*
 * Builds a Leanback video card with a thumbnail, a title, two info lines and a duration label.
 * setDuration stores the duration as an int, and the label is shown, formatted by
 * Utils.videoLengthFriendlyString, only while the card has focus and the duration is positive. The
 * card listens to its own focus changes to toggle the label. setMainImage and
 * setMainImageDimensions manage the thumbnail.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.util.Utils;

public class VideoCardView extends BaseCardView implements View.OnFocusChangeListener {
    @SuppressWarnings("unused")

    ImageView thumb;
    TextView info, title, tv_duration, info2;

    /**
     * Zero or below means no known duration, which keeps the label hidden.
     */
    private int duration = 0;

    public VideoCardView(Context context) {
        this(context, null);
    }

    public VideoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);

    }

    public VideoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cardview_video, this);

        // The inflated view is the card itself, so the card receives its own focus changes.
        view.setOnFocusChangeListener(this);

        thumb = (ImageView) view.findViewById(R.id.thumb);

        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
        title.getPaint().setAntiAlias(true);

        info = (TextView) view.findViewById(R.id.info);
        info.setTypeface(A.getFont(2));
        info.getPaint().setAntiAlias(true);

        tv_duration = (TextView) view.findViewById(R.id.duration);
        tv_duration.setTypeface(A.getFont(3));
        tv_duration.getPaint().setAntiAlias(true);

        info2 = (TextView) view.findViewById(R.id.info2);
        info2.setTypeface(A.getFont(2));
        info2.getPaint().setAntiAlias(true);


    }


    public ImageView getMainImageView () { return thumb; }


    /**
     * Null hides the thumbnail after cancelling any fade and resetting alpha to 1. Otherwise the
     * image is shown and either faded in or made fully opaque at once.
     */
    public void setMainImage(Drawable drawable, boolean fade) {
        if (thumb == null) {
            return;
        }
        thumb.setImageDrawable(drawable);
        if (drawable == null) {
            thumb.animate().cancel();
            thumb.setAlpha(1f);
            thumb.setVisibility(View.INVISIBLE);
        } else {
            thumb.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(thumb);
            } else {
                thumb.animate().cancel();
                thumb.setAlpha(1f);
            }
        }
    }


    /**
     * Updates the thumbnail's existing params in place and sets them back so a new layout pass
     * picks up the size.
     */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = thumb.getLayoutParams();
        lp.width = width;
        lp.height = height;
        thumb.setLayoutParams(lp);
    }


    public void setTitle (String s) {
        title.setText(s);
    }

    public void setInfo (String s) {
        info.setText(s);
    }

    public void setInfo2 (String s) {
        info2.setText(s);
    }

    /**
     * Starts transparent and animates alpha to 1 over the platform short animation time.
     */
    private void fadeIn(View view) {
        view.setAlpha(0);
        ViewPropertyAnimator animator = view.animate();
        animator.alpha(1)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }


    /**
     * The label text is written only for a positive value. For example, setDuration(0) stores 0
     * and leaves the old text, and onFocusChange then keeps the label hidden.
     */
    public void setDuration (int duration) {
        this.duration = duration;
        if (duration > 0) {
            this.tv_duration.setText(Utils.videoLengthFriendlyString(duration));
        }
    }

    /**
     * On each focus gain the text is reformatted from the stored duration. Losing focus, or a
     * duration of 0 or less, sets GONE so the label takes no space.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus && duration > 0) {
            this.tv_duration.setVisibility(View.VISIBLE);
            this.tv_duration.setText(Utils.videoLengthFriendlyString(duration));
        } else {
            this.tv_duration.setVisibility(View.GONE);
        }
    }
}

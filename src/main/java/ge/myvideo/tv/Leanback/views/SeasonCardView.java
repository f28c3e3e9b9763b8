/*
 * Builds a Leanback season card from cardview_season, with a cover image and a title kept to one
 * line. Callers size the cover with setMainImageDimensions and set its drawable with setMainImage,
 * which fades new images in unless told not to, and getMainImageView hands the cover out directly.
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

public class SeasonCardView extends BaseCardView {

    ImageView movieCover;
    TextView title;

    public SeasonCardView(Context context) {
        this(context, null);
    }

    public SeasonCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * All constructors end here. The layout is attached to the card, and the cover is the view
     * with the thumbnail id.
     */
    public SeasonCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cardview_season, this);

        movieCover = (ImageView) view.findViewById(R.id.thumbnail);
        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
    }

    /**
     * Returns without effect if the title view was not found. Max lines is set to 1 on each call,
     * so a long title is cut to a single line.
     */
    public void setTitle (String s) {
        if (title == null) return;
        title.setText(s);
        title.setMaxLines(1);
    }



    /**
     * Reuses the cover's existing LayoutParams, so the layout must already give it params. Setting
     * them back requests a new layout pass.
     */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = movieCover.getLayoutParams();
        lp.width = width;
        lp.height = height;
        movieCover.setLayoutParams(lp);
    }

    public ImageView getMainImageView () { return movieCover; }

    /**
     * The one-argument form always fades the image in.
     */
    public void setMainImage (Drawable drawable) {
        setMainImage(drawable, true);
    }

    /**
     * Null clears and hides the cover, cancelling any fade and restoring alpha 1 so the next image
     * starts from a known state. A non-null drawable makes the cover visible and is either faded
     * in or made fully opaque at once.
     */
    public void setMainImage(Drawable drawable, boolean fade) {
        if (movieCover == null) {
            return;
        }
        movieCover.setImageDrawable(drawable);
        if (drawable == null) {
            movieCover.animate().cancel();
            movieCover.setAlpha(1f);
            movieCover.setVisibility(View.INVISIBLE);
        } else {
            movieCover.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(movieCover);
            } else {
                movieCover.animate().cancel();
                movieCover.setAlpha(1f);
            }
        }
    }

    /**
     * Alpha goes from 0 to 1 over config_shortAnimTime milliseconds.
     */
    private void fadeIn(View view) {
        view.setAlpha(0);
        ViewPropertyAnimator animator = view.animate();
        animator.alpha(1)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }
}

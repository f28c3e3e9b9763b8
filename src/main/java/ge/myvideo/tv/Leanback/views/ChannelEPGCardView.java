/*
 * Card with a channel logo and a one-line title. It inflates the same channel layout resource as
 * ChannelCardView, so both show the same views. The constructor caches the logo and title and sets
 * the title's typeface. setMainImage shows the logo with an optional fade or hides it for null,
 * and setMainImageDimensions resizes it in pixels.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class ChannelEPGCardView extends BaseCardView {


    ImageView movieCover;
    TextView title;

    public ChannelEPGCardView(Context context) {
        this(context, null);
    }

    public ChannelEPGCardView(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public ChannelEPGCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // Same layout resource as the plain channel card; changing that layout affects both cards.
        View v = LayoutInflater.from(context).inflate(R.layout.cardview_channel, this);
        movieCover = (ImageView) v.findViewById(R.id.chanLogo);
        title = (TextView) v.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
    }

    /**
     * Sets the title text.
     */
    public void setTitle(String text) {
        if (title == null) {
            return;
        }
        // The title is limited to one line again on each set.
        title.setText(text);
        title.setMaxLines(1);
    }

    /**
     * Sets the width and height of the main image view, in pixels.
     */
    public void setMainImageDimensions(int width, int height) {
        // Mutates and reapplies the existing params so the parent's params type is kept and a new
        // layout is requested.
        ViewGroup.LayoutParams mlp = movieCover.getLayoutParams();
        mlp.width = width;
        mlp.height = height;
        movieCover.setLayoutParams(mlp);
    }

    public void setMainImage(Drawable drawable) {
        setMainImage(drawable, true);
    }

    /**
     * Sets the main image and controls its appearance properly.
     */
    public void setMainImage(Drawable drawable, boolean fade) {
        if (movieCover == null) {
            return;
        }
        movieCover.setImageDrawable(drawable);
        // Cancelling the animation and resetting alpha keep a half-finished fade from carrying
        // over to the next image.
        if (drawable == null) {
            movieCover.animate().cancel();
            movieCover.setAlpha(1F);
            movieCover.setVisibility(View.INVISIBLE);
        } else {
            movieCover.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(movieCover);
            } else {
                movieCover.animate().cancel();
                movieCover.setAlpha(1F);
            }
        }
    }

    private void fadeIn(View view) {
        // Fades from transparent over the platform's short animation time, so each new image fades
        // in even on a reused card.
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

}

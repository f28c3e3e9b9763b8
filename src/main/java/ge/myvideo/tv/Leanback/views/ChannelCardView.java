/*
 * Card with a channel logo and a one-line title. The constructor inflates the channel layout into
 * the card, caches the logo and title, and sets the title's typeface. setMainImage shows the logo
 * with an optional fade, or hides it for null. setMainImageDimensions resizes the logo in pixels,
 * and getMainImageView exposes it so callers can load into it directly.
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

public class ChannelCardView extends BaseCardView {


    ImageView movieCover;
    TextView title;

    public ChannelCardView(Context context) {
        this(context, null);
    }

    public ChannelCardView(Context context, AttributeSet attrs) {

        // Uses the image card style attribute as the default, the same as the other text cards
        // here.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public ChannelCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.cardview_channel, this);
        movieCover = (ImageView) v.findViewById(R.id.chanLogo);
        title = (TextView) v.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
    }

    /**
     * Sets the title text.
     */
    public void setTitle(String text) {
        // Guards against a layout that lacks a title view; the constructor would already have
        // failed on the typeface call in that case.
        if (title == null) {
            return;
        }
        title.setText(text);
        title.setMaxLines(1);
    }

    /**
     * Sets the width and height of the main image view, in pixels.
     */
    public void setMainImageDimensions(int width, int height) {
        // Reuses the existing params and sets them back so the view lays out again at the new
        // pixel size.
        ViewGroup.LayoutParams mlp = movieCover.getLayoutParams();
        mlp.width = width;
        mlp.height = height;
        movieCover.setLayoutParams(mlp);
    }

    public ImageView getMainImageView() {
        return movieCover;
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
        // A null drawable cancels any fade, resets alpha to 1 and hides the logo with INVISIBLE,
        // keeping the card's size.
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
        // Starts at alpha 0 and animates to 1 over the platform's short animation time.
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

}

/*
 * Builds a Leanback shortcut card from cardview_shortcut, with an image found under the chanLogo
 * id and a title kept to one line. setMainImageDimensions sizes the image, and setMainImage sets
 * its drawable, hiding the image for null and fading new images in by default.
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

public class ShortcutCardView extends BaseCardView {

    ImageView movieCover;
    TextView title;

    public ShortcutCardView(Context context) {
        this(context, null);
    }

    public ShortcutCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * All constructors end here. The layout is attached to the card, and movieCover is bound to
     * the chanLogo view.
     */
    public ShortcutCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cardview_shortcut, this);

        movieCover = (ImageView) view.findViewById(R.id.chanLogo);
        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
    }

    /**
     * Returns without effect if the title view is missing. Each call also caps the title at one
     * line.
     */
    public void setTitle (String s) {
        if (title == null) return;
        title.setText(s);
        title.setMaxLines(1);
    }



    /**
     * Changes width and height on the image's existing params and sets them back, which triggers a
     * relayout. The inflated layout must already give the image params.
     */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = movieCover.getLayoutParams();
        lp.width = width;
        lp.height = height;
        movieCover.setLayoutParams(lp);
    }

    /**
     * The one-argument form always fades the image in.
     */
    public void setMainImage (Drawable drawable) {
        setMainImage(drawable, true);
    }

    /**
     * For null, any fade is cancelled, alpha set to 1 and the image made INVISIBLE, so it keeps
     * its space but shows nothing. Otherwise the image becomes visible and fades in, or is made
     * opaque at once when fade is false.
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
     * Sets alpha to 0, then animates it to 1 over the platform short animation time.
     */
    private void fadeIn(View view) {
        view.setAlpha(0);
        ViewPropertyAnimator animator = view.animate();
        animator.alpha(1)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }
}

/*
 * Builds a Leanback card for a user channel from user_channel_cardview, with a logo image under
 * the chanLogo id and a title kept to one line. Callers size the logo with setMainImageDimensions,
 * set it with setMainImage, which fades in by default, or reach it directly through
 * getMainImageView.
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

public class UserChannelCardView extends BaseCardView {

    ImageView movieCover;
    TextView title;

    public UserChannelCardView(Context context) {
        this(context, null);
    }

    public UserChannelCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * All constructors end here. The layout is attached to the card, and the logo and title views
     * are looked up once and kept.
     */
    public UserChannelCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_channel_cardview, this);

        movieCover = (ImageView) view.findViewById(R.id.chanLogo);
        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
    }

    /**
     * Returns without effect if the title view is missing. Each call caps the title at one line,
     * so long names are cut.
     */
    public void setTitle (String s) {
        if (title == null) return;
        title.setText(s);
        title.setMaxLines(1);
    }



    /**
     * Mutates the logo's existing params and sets them back to request a relayout. The inflated
     * layout must already give the logo params.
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
     * Null cancels any fade, resets alpha to 1 and hides the logo while keeping its space. A
     * non-null drawable is shown and either faded in or set fully opaque immediately.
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

/*
 * Card showing a user avatar with a title and a separate text label. The constructor inflates the
 * user layout and caches the avatar image (id chanLogo) and both text views; only the label gets a
 * typeface here. setMainImage fills the avatar with an optional fade or hides it, and
 * getAvatarImageView hands out the image view for direct loading.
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

public class CardViewUser extends BaseCardView {


    /**
     * Holds the avatar image; it is the same view returned by getAvatarImageView and written by
     * setMainImage.
     */
    ImageView movieCover;
    TextView title, mypage;

    public CardViewUser(Context context) {
        this(context, null);
    }

    public CardViewUser(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public CardViewUser(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.cardview_user, this);
        movieCover = (ImageView) v.findViewById(R.id.chanLogo);
        title = (TextView) v.findViewById(R.id.title);
        mypage = (TextView) v.findViewById(R.id.mypage);
        // The title keeps the typeface from the layout; only the label is changed.
        mypage.setTypeface(A.getFont(2));

    }

    public ImageView getAvatarImageView () {
        return movieCover;
    }

    /**
     * Sets the title text.
     */
    public void setTitle(String text) {
        if (title == null) {
            return;
        }
        title.setText(text);
        // Caps the title to one line on every set, so long user names do not wrap.
        title.setMaxLines(1);
    }

    /**
     * Sets the width and height of the main image view, in pixels.
     */
    public void setMainImageDimensions(int width, int height) {
        // Reuses the avatar's existing params so the parent's params type is kept, then sets them
        // back so a new layout is requested.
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
        // For a null drawable the view is cancelled, made opaque and hidden with INVISIBLE, so the
        // card keeps its size and a later image is not shown half faded.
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
        // Fades from 0 to 1 over the platform's short animation time.
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

}

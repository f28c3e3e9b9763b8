/*
 * Card with an image and a one-line title. The constructor inflates the layout into the card and
 * caches both views. setMainImageDimensions resizes the image in pixels. setMainImage shows a
 * drawable with an optional fade, or hides the view when the drawable is null. The getters expose
 * the cached views so other code can write into them directly.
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

public class ButtonCardView extends BaseCardView {


    /**
     * Both views are cached once in the constructor; the null checks below cover a layout that
     * lacks either id.
     */
    ImageView thumbnail;
    TextView title;

    public ButtonCardView(Context context) {
        this(context, null);
    }

    public ButtonCardView(Context context, AttributeSet attrs) {

        // Falls through to the three-argument constructor with the base card style attribute as
        // the default style.
        this(context, attrs, R.attr.baseCardViewStyle);
    }

    public ButtonCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.cardview_button, this);
        thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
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
        title.setText(text);
        title.setMaxLines(1);
    }

    /**
     * Sets the width and height of the main image view, in pixels.
     */
    public void setMainImageDimensions(int width, int height) {
        // Mutates the existing params object so the parent's params type is kept; this relies on
        // the inflated child already having params, which inflating into a parent gives it.
        ViewGroup.LayoutParams mlp = thumbnail.getLayoutParams();
        mlp.width = width;
        mlp.height = height;
        // Setting the params back is what makes the view request a new layout with the new size.
        thumbnail.setLayoutParams(mlp);
    }

    public void setMainImage(Drawable drawable) {
        setMainImage(drawable, true);
    }

    /**
     * Sets the main image and controls its appearance properly.
     */
    public void setMainImage(Drawable drawable, boolean fade) {
        if (thumbnail == null) {
            return;
        }
        thumbnail.setImageDrawable(drawable);
        if (drawable == null) {
            // Cancelling and resetting alpha stops an earlier fade from leaving the hidden view
            // transparent when a later image is shown without fade.
            thumbnail.animate().cancel();
            thumbnail.setAlpha(1F);
            thumbnail.setVisibility(View.INVISIBLE);
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(thumbnail);
            } else {
                thumbnail.animate().cancel();
                thumbnail.setAlpha(1F);
            }
        }
    }

    private void fadeIn(View view) {
        // Starts from alpha 0 every time, so replacing an image on a reused card fades in again
        // rather than appearing at once.
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

    /**
     * Returns the TextView used to display the title.
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * Returns the ImageView used to display the main image.
     */
    public ImageView getThumbnail() {
        return thumbnail;
    }

}

/*
 * Card for a Leanback row that shows only an image. The constructor inflates the card layout into
 * itself and keeps a reference to the image view. setMainImage swaps the drawable in, either
 * fading it from transparent to opaque or showing it at full opacity at once. A null drawable
 * hides the view with INVISIBLE, so the card keeps its size.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import ge.myvideo.tv.R;

public class AppCardView extends BaseCardView {
    private static final String TAG = "AppCardView";


    /**
     * Looked up once in the constructor; it stays null if the inflated layout has no view with
     * that id, which is why setMainImage checks it first.
     */
    ImageView thumbnail;

    public AppCardView(Context context) {
        this(context, null);
    }

    public AppCardView(Context context, AttributeSet attrs) {

        // The two-argument constructor falls through to the three-argument one, with the base card
        // style attribute as the default style.
        this(context, attrs, R.attr.baseCardViewStyle);
    }

    public AppCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.cardview_app, this);
        thumbnail = (ImageView) v.findViewById(R.id.imageView);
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
            // Any running fade is cancelled and alpha is reset to 1, so a later image set without
            // fade does not start half transparent.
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
        // Alpha jumps to 0 and animates to 1 over the platform's short animation time, so a reused
        // card whose image is replaced fades in again from blank.
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

    /**
     * Returns the ImageView used to display the main image.
     */
    public ImageView getThumbnail() {
        return thumbnail;
    }

}

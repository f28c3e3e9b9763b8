/*
 * Builds a Leanback card by inflating a layout into itself and keeping references to its thumbnail
 * and two text views, which callers then fill through the setters. The image setter hides the
 * thumbnail when given null; otherwise it shows it and either fades it in over the platform's
 * short animation time or sets it straight to full opacity. The dimension setter rewrites the
 * thumbnail's existing layout params.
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

public class VideoCardViewUpsideDown extends BaseCardView {

    TextView title;
    TextView info;
    ImageView thumb;


    public VideoCardViewUpsideDown(Context context) {
        // Chains to the three-argument constructor, which does all the inflation, so every
        // constructor path ends with the fields set.
        this(context, null);
    }


    public VideoCardViewUpsideDown(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Inflates with this card as parent, so the returned view is the card itself and the lookups
     * search its new children; both text views get font 2 from A with antialiasing on.
     */
    public VideoCardViewUpsideDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cardview_video_upside_down, this);
        thumb = (ImageView) view.findViewById(R.id.thumb);
        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
        title.getPaint().setAntiAlias(true);
        info = (TextView) view.findViewById(R.id.info);
        info.setTypeface(A.getFont(2));
        info.getPaint().setAntiAlias(true);
    }


    public ImageView getMainImageView() {
        return thumb;
    }

    public void setMainImage(Drawable drawable, boolean applyAlpha) {
        if (null == thumb) {
            return;
        }
        thumb.setImageDrawable(drawable);
        // Null clears the image. Any running fade is cancelled and alpha is reset to 1, so a later
        // image shown without a fade is not left transparent, and INVISIBLE keeps the view's space
        // in the layout.
        if (null == drawable) {
            thumb.animate().cancel();
            thumb.setAlpha(1f);
            thumb.setVisibility(View.INVISIBLE);
        } else {
            thumb.setVisibility(View.VISIBLE);
            if (applyAlpha) {
                fadeIn(thumb);
            } else {
                // Cancelling first stops a fade still running from an earlier call from overriding
                // the alpha of 1.
                thumb.animate().cancel();
                thumb.setAlpha(1f);
            }
        }
    }


    public void setMainImageDimensions(int width, int height) {

        // Reuses the layout params the thumbnail already has from the inflated layout, and passing
        // them back through setLayoutParams is what makes the new size take effect.
        ViewGroup.LayoutParams lp = thumb.getLayoutParams();
        lp.width = width;
        lp.height = height;
        thumb.setLayoutParams(lp);

    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setInfo(String t) {
        info.setText(t);
    }

    /**
     * The view starts at alpha 0 and animates to 1 over config_shortAnimTime milliseconds, read
     * from the platform resources.
     */
    private void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }
}

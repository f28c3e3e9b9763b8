/*
 * Leanback card showing an image and two single-line text values. The three-argument constructor
 * inflates cardview_weather into the card, finds the views and sets font 2 from A on both text
 * views. Callers fill the card through setTitle, setTitle2 and setMainImage, and can resize or
 * fetch the image view.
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

public class WeatherCardView extends BaseCardView {

    TextView textView;
    TextView textView2;
    ImageView imageView;


    public WeatherCardView(Context context) {
        // Chains through to the three-argument constructor, so inflation happens once on every
        // path.
        this(context, null);
    }

    public WeatherCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public WeatherCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cardview_weather, this);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        textView = (TextView) view.findViewById(R.id.textView);
        textView.setTypeface(A.getFont(2));
        textView2 = (TextView) view.findViewById(R.id.textView2);
        textView2.setTypeface(A.getFont(2));

    }


    public void setTitle(String t) {
        // Returns silently if the view was not found; otherwise the text is limited to one line
        // each time it is set.
        if (textView == null) {
            return;
        }
        textView.setText(t);
        textView.setMaxLines(1);

    }

    public void setTitle2(String t) {
        // Same rule as setTitle, applied to the second text view.
        if (textView2 == null) {
            return;
        }
        textView2.setText(t);
        textView2.setMaxLines(1);

    }


    public void setMainImage(Drawable drawable, boolean applyAlpha) {
        if (null == imageView) {
            return;
        }
        imageView.setImageDrawable(drawable);
        // Null hides the image while keeping its layout space, after cancelling any fade and
        // restoring alpha 1 so the next image is not left transparent.
        if (null == drawable) {
            imageView.animate().cancel();
            imageView.setAlpha(1f);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // With applyAlpha the image starts fully transparent and fades in; without it any
            // running fade is cancelled so it cannot override alpha 1.
            if (applyAlpha) {
                fadeIn(imageView);
            } else {
                imageView.animate().cancel();
                imageView.setAlpha(1f);
            }
        }
    }

    /**
     * The fade lasts the platform's config_shortAnimTime in milliseconds.
     */
    private void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

    public void setMainImageDimensions(int width, int height) {

        // Edits the image view's existing layout params, and passing them back to setLayoutParams
        // is what requests the new layout.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);

    }

    public ImageView getMainImageView() {
        return imageView;
    }

}

/*
 * Card for one currency entry with an image, a code, a name and a change value. The constructor
 * inflates the layout, caches the four views and sets their typefaces. setChange colours the
 * change text and puts an arrow at its left depending on a direction string. The image methods
 * show a drawable with an optional fade or hide it, and can resize the image in pixels.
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

public class CurrencyCardView extends BaseCardView {


    ImageView imageView;
    /**
     * textView holds the code, textView2 the currency name and textView3 the change value, as
     * written by the setters below.
     */
    TextView textView, textView2, textView3;

    public CurrencyCardView(Context context) {
        this(context, null);
    }

    public CurrencyCardView(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public CurrencyCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.cardview_currency, this);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        textView = (TextView) v.findViewById(R.id.textView);
        textView.setTypeface(A.getFont(2));
        textView2 = (TextView) v.findViewById(R.id.textView2);
        textView2.setTypeface(A.getFont(0));
        textView3 = (TextView) v.findViewById(R.id.textView3);
        textView3.setTypeface(A.getFont(0));
    }


    /**
     * Each text setter skips silently if its view is missing and limits the text to one line.
     */
    public void setCode(String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        textView.setMaxLines(1);
    }
    public void setCurrency(String text) {
        if (textView2 == null) {
            return;
        }
        textView2.setText(text);
        textView2.setMaxLines(1);
    }
    /**
     * Only the exact, case-sensitive string "up" takes the green branch; any other value, such as
     * "down", "Up" or "", gets red and the down arrow. A null up_down throws a
     * NullPointerException, because equals is called on it.
     */
    public void setChange(String up_down, String text) {
        if (textView3 == null) {
            return;
        }
        textView3.setText(text);
        textView3.setMaxLines(1);
        if (up_down.equals("up")) {
            textView3.setTextColor(getResources().getColor(R.color.green));
            // Zeros leave the top, right and bottom slots empty, so only the left side gets the
            // arrow, drawn at its intrinsic size.
            textView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.symbol_up, 0, 0, 0);
        } else {
            textView3.setTextColor(getResources().getColor(R.color.text_red));
            textView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.symbol_down, 0, 0, 0);
        }
    }


    /**
     * Sets the width and height of the main image view, in pixels.
     */
    public void setMainImageDimensions(int width, int height) {
        // Reuses the existing params and sets them back, so the image lays out again at the new
        // pixel size.
        ViewGroup.LayoutParams mlp = imageView.getLayoutParams();
        mlp.width = width;
        mlp.height = height;
        imageView.setLayoutParams(mlp);
    }

    public ImageView getMainImageView() {
        return imageView;
    }

    public void setMainImage(Drawable drawable) {
        setMainImage(drawable, true);
    }

    /**
     * Sets the main image and controls its appearance properly.
     */
    public void setMainImage(Drawable drawable, boolean fade) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(drawable);
        // A null drawable cancels any fade, resets alpha and hides the image with INVISIBLE, so
        // the card keeps its size.
        if (drawable == null) {
            imageView.animate().cancel();
            imageView.setAlpha(1F);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(imageView);
            } else {
                imageView.animate().cancel();
                imageView.setAlpha(1F);
            }
        }
    }

    private void fadeIn(View view) {
        // Alpha goes from 0 to 1 over the platform's short animation time.
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }

}

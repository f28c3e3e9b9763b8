/*
 * Builds a Leanback news card with a thumbnail, a title, two info lines and a date, each text view
 * given a shared typeface and anti-aliased paint. The card registers itself as its own focus
 * listener: setDate stores the date, and the date is shown only while the card has focus and the
 * stored date is non-empty. setMainImage swaps the thumbnail with an optional fade, and
 * setMainImageDimensions resizes it in place.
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

public class NewsGECardView extends BaseCardView implements View.OnFocusChangeListener {
    @SuppressWarnings("unused")

    ImageView thumb;
    TextView info, title, date, info2;

    /**
     * An empty string means no date; onFocusChange keeps the date view hidden in that case.
     */
    private String mDate = "";

    public NewsGECardView(Context context) {
        this(context, null);
    }

    public NewsGECardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);

    }

    public NewsGECardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a root and attach true, inflate returns the root, so view is this card and the
        // focus listener below is registered on the card itself.
        View view = inflater.inflate(R.layout.cardview_news, this);

        view.setOnFocusChangeListener(this);

        thumb = (ImageView) view.findViewById(R.id.thumb);

        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
        title.getPaint().setAntiAlias(true);

        info = (TextView) view.findViewById(R.id.info);
        info.setTypeface(A.getFont(2));
        info.getPaint().setAntiAlias(true);

        date = (TextView) view.findViewById(R.id.date);
        date.setTypeface(A.getFont(0));
        date.getPaint().setAntiAlias(true);

        info2 = (TextView) view.findViewById(R.id.info2);
        info2.setTypeface(A.getFont(2));
        info2.getPaint().setAntiAlias(true);


    }


    public ImageView getMainImageView () { return thumb; }


    /**
     * A null drawable hides the thumbnail. Alpha is reset to 1 and any running fade cancelled, so
     * a later image does not show up half transparent. With fade false, a new image appears at
     * full opacity at once.
     */
    public void setMainImage(Drawable drawable, boolean fade) {
        if (thumb == null) {
            return;
        }
        thumb.setImageDrawable(drawable);
        if (drawable == null) {
            thumb.animate().cancel();
            thumb.setAlpha(1f);
            thumb.setVisibility(View.INVISIBLE);
        } else {
            thumb.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(thumb);
            } else {
                thumb.animate().cancel();
                thumb.setAlpha(1f);
            }
        }
    }


    /**
     * Edits the existing params object and sets it back so the view is laid out again. This relies
     * on the thumbnail already having params from the inflated layout.
     */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = thumb.getLayoutParams();
        lp.width = width;
        lp.height = height;
        thumb.setLayoutParams(lp);
    }


    public void setTitle (String s) {
        title.setText(s);
    }

    public void setInfo (String s) {
        info.setText(s);
    }

    public void setInfo2 (String s) {
        info2.setText(s);
    }

    /**
     * Starts fully transparent and animates to opaque over the platform short animation time.
     */
    private void fadeIn(View view) {
        view.setAlpha(0);
        ViewPropertyAnimator animator = view.animate();
        animator.alpha(1)
                .setDuration(view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .start();
    }


    /**
     * Only the text is written here; visibility is decided in onFocusChange. An empty date stores
     * the empty value but leaves the previous text in the view.
     */
    public void setDate (String date) {
        this.mDate = date;
        if (!date.equals("")) this.date.setText(mDate);
    }

    /**
     * Gaining focus with a stored date shows the date and rewrites it from mDate. Losing focus, or
     * an empty date, sets GONE so the view takes no layout space.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus && !mDate.equals("")) {
            this.date.setVisibility(View.VISIBLE);
            this.date.setText(mDate);
        } else {
            this.date.setVisibility(View.GONE);
        }
    }
}

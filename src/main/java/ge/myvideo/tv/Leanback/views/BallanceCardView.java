/*
 * Card for one balance entry. The constructor inflates the layout, caches its text views and the
 * status background, and sets a typeface on every text view. The string setters write text as
 * given. setStatus switches the footer between an active and a passive look, showing the matching
 * status label; for the passive case it also hides the days-left count while keeping its space.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class BallanceCardView extends BaseCardView {

    TextView title, days, price, description, statusActive, statusPassive, days_left, day_label, price_label;
    ImageView statusBackground;

    /**
     * inflate with this card as parent attaches the layout and returns the card itself, so this
     * field refers to the same view as this.
     */
    View rootView;

    public BallanceCardView(Context context) {

        this(context, null);
    }

    public BallanceCardView(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public BallanceCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.cardview_ballance, this);

        // findViewById on v searches the card's own subtree, where the inflated children now live.
        title = (TextView) v.findViewById(R.id.title);
        title.setTypeface(A.getFont(1));
        days = (TextView) v.findViewById(R.id.days);
        days.setTypeface(A.getFont(1));
        price = (TextView) v.findViewById(R.id.price);
        price.setTypeface(A.getFont(1));
        description = (TextView) v.findViewById(R.id.description);
        description.setTypeface(A.getFont(0));
        statusActive = (TextView) v.findViewById(R.id.statusActive);
        statusActive.setTypeface(A.getFont(1));
        statusPassive = (TextView) v.findViewById(R.id.statusPassive);
        statusPassive.setTypeface(A.getFont(1));
        days_left = (TextView) v.findViewById(R.id.days_left);
        days_left.setTypeface(A.getFont(1));
        day_label = (TextView) v.findViewById(R.id.day_label);
        price_label = (TextView) v.findViewById(R.id.price_label);
        day_label.setTypeface(A.getFont(1));
        price_label.setTypeface(A.getFont(1));

        statusBackground = (ImageView) v.findViewById(R.id.statusBackground);

        rootView = v;



    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
    /**
     * Days and price are taken as ready-made strings, so any formatting is done by the caller.
     */
    public void setDays(String days) {
        this.days.setText(days);
    }
    public void setPrice(String price) {
        this.price.setText(price);
    }
    public void setDescription(String description) {
        this.description.setText(description);
    }

    /**
     * true shows the active label over the green active footer. false shows the passive label over
     * the passive footer and makes days_left INVISIBLE, not GONE, so the footer layout does not
     * shift.
     */
    public void setStatus(boolean isActive) {
        if (isActive) {
            statusActive.setVisibility(View.VISIBLE);
            statusBackground.setBackground(getResources().getDrawable(R.drawable.balance_footer_active_green));
        } else {
            statusPassive.setVisibility(View.VISIBLE);
            statusBackground.setBackground(getResources().getDrawable(R.drawable.balance_footer_passive));
            days_left.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets only the text; the count stays hidden after setStatus(false).
     */
    public void setDays_left(String days_left) {
        this.days_left.setText(days_left);
    }
}

/*
 * Card with a number, a one-line title, a description and an icon. The constructor inflates the
 * layout into the card, caches the views and sets typefaces on the title and description. Each
 * setter only pushes its value into one of those cached views.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class BalanceHelpCardView extends BaseCardView {

    /**
     * Cached in the constructor; unlike the image cards, none of the setters checks these for
     * null.
     */
    TextView tv_number, tv_title, tv_description;
    ImageView iv_icon, iv_background;

    public BalanceHelpCardView(Context context) {

        this(context, null);
    }

    public BalanceHelpCardView(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public BalanceHelpCardView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.cardview_balance_help, this);

        iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
        iv_background = (ImageView) v.findViewById(R.id.iv_background);
        tv_number = (TextView) v.findViewById(R.id.tv_number);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_description = (TextView) v.findViewById(R.id.tv_description);

        tv_title.setTypeface(A.getFont(2));
        tv_description.setTypeface(A.getFont(0));

    }

    public void setTitle(String title) {
        tv_title.setText(title);
        // The one-line limit is applied again on every set, so the title never wraps.
        tv_title.setMaxLines(1);
    }
    public void setNumber(int number) {
        // The int is shown as its decimal text, e.g. 3 becomes "3"; it is not treated as a string
        // resource id.
        tv_number.setText(String.valueOf(number));
    }
    public void setDescription(String text) {
        tv_description.setText(text);
    }
    /**
     * Overload that keeps any spans, such as colours or styles, in the description text.
     */
    public void setDescription(Spannable text) {
        tv_description.setText(text);
    }
    public void setIcon(int id) {
        // id is a drawable resource id, resolved through the card's own context resources.
        iv_icon.setImageDrawable(getContext().getResources().getDrawable(id));
    }

}

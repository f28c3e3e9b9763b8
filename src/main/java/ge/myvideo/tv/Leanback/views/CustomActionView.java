/*
 * Action button for a detail screen. It is a RelativeLayout that inflates an image button, an icon
 * and a count label into itself. init fixes its TYPE and images, and initSize sizes the button and
 * icon in dp. Clicks on the inner button are routed by TYPE to the matching ActionClickListener
 * callback. The like, dislike and favourite setters update the count's selected state or the icon
 * to show the current choice.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.R;

public class CustomActionView extends RelativeLayout implements View.OnClickListener {


    /**
     * Set by init and read by onClick, so init must be called before the button can be clicked.
     */
    TYPE type;
    ImageView button, icon;
    TextView count;
    MovieDetailCardView.ActionClickListener actionClickListener;

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (actionClickListener != null) {
            // Each TYPE maps to exactly one listener callback.
            switch (type) {
            case LIKE:
                actionClickListener.onLikeClicked();
                break;
            case DISLIKE:
                actionClickListener.onDislikeClicked();
                break;
            case FAVOURITE:
                actionClickListener.onFavouriteClicked();
                break;
            }
        }
    }

    public enum TYPE {
        LIKE,
        FAVOURITE,
        DISLIKE;
    }


    public CustomActionView(Context context) {
        this(context, null);
    }

    public CustomActionView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public CustomActionView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.action_secondary_row_item, this);
        button = (ImageView) v.findViewById(R.id.button);
        // Only the inner button is registered for clicks, not this layout itself.
        button.setOnClickListener(this);

        icon = (ImageView) v.findViewById(R.id.icon);
        count = (TextView) v.findViewById(R.id.count);
    }

    /**
     * Arguments are in dp and converted to pixels; both children get fresh params centred in this
     * layout, which replace any params from the XML.
     */
    public void initSize(int iconW, int iconH, int buttonW, int buttonH) {

        LayoutParams buttonLP = new LayoutParams(Utils.convertDpToPixel(getContext(), buttonW), Utils.convertDpToPixel(getContext(), buttonH));
        LayoutParams iconLP = new LayoutParams(Utils.convertDpToPixel(getContext(), iconW), Utils.convertDpToPixel(getContext(), iconH));
        buttonLP.addRule(CENTER_IN_PARENT);
        iconLP.addRule(CENTER_IN_PARENT);

        button.setLayoutParams(buttonLP);
        icon.setLayoutParams(iconLP);
    }

    /**
     * The background goes into the inner button through the overridden setBackground, not onto
     * this layout. A count_res of 0 keeps the count's existing background.
     */
    public void init(TYPE type, int icon_res, int btn_bg_res, int count_res) {
        this.type = type;
        setBackground(getResources().getDrawable(btn_bg_res));
        setIcon(getResources().getDrawable(icon_res));
        if (count_res != 0) {
            setCountSelector(getResources().getDrawable(count_res));
        }
    }

    public TYPE getType() {
        return type;
    }

    public void setCount(int number) {
        // Makes the count visible on every call, whatever its visibility in the layout.
        count.setVisibility(VISIBLE);
        count.setText(String.valueOf(number));
    }

    public void setListener(MovieDetailCardView.ActionClickListener listener) {
        this.actionClickListener = listener;
    }

    /**
     * Reports the inner button's id instead of this layout's own id.
     */
    @Override
    public int getId() {
        return button.getId();
    }

    /**
     * Overridden so the background image goes into the button ImageView instead of onto the
     * layout.
     */
    @Override
    public void setBackground(Drawable drawable) {
        button.setImageDrawable(drawable);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setCountSelector(Drawable drawable) {
        count.setBackground(drawable);
    }

    /**
     * Liked and disliked both set the count's selected state, so its background selector picks the
     * look; each view carries only one TYPE.
     */
    public void setIsLiked(boolean isLiked) {
        count.setSelected(isLiked);
    }

    public void setIsDisliked(boolean isDisLiked) {
        count.setSelected(isDisLiked);
    }

    /**
     * A favourite gets the active selector, any other item the inactive one.
     */
    public void setIsFav(boolean isFav) {
        // Replaces the icon set by init with the favourite active or inactive selector.
        if (isFav) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.action_favourite_active_selector));
        } else {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.action_favourite_inactive_selector));
        }
    }
}

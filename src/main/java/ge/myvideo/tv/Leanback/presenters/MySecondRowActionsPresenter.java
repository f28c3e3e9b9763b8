/*
 * Shows a row of action buttons in which each MyAction supplies an icon, a background selector
 * and, for like and dislike actions, a count. onBindViewHolder chooses sizes by the action's
 * runtime type, using the action_big, action_medium and action_small dimensions for the button and
 * icon boxes. Click listeners are attached to the inner button view rather than the item root.
 * Unbinding clears the icon, the content description and the background, so a recycled holder
 * drops the old action's drawables.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.res.Resources;
import android.graphics.Color;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ge.myvideo.tv.Leanback.CustomClasses.ActionDisLike;
import ge.myvideo.tv.Leanback.CustomClasses.ActionLike;
import ge.myvideo.tv.Leanback.CustomClasses.LanguageAction;
import ge.myvideo.tv.Leanback.CustomClasses.MyAction;
import ge.myvideo.tv.Leanback.CustomClasses.NewActionStretch;
import ge.myvideo.tv.Leanback.CustomClasses.NewFavouriteAction;
import ge.myvideo.tv.R;

public class MySecondRowActionsPresenter extends Presenter {
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_secondary_row_item, parent, false);
        ActionViewHolder vh = new ActionViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        Resources resources = vh.view.getContext().getResources();
        // The three sizes are read in pixels on every bind and truncated to int. They feed the
        // type-specific branches below.
        int BigButton = (int) resources.getDimension(R.dimen.action_big);
        int MediumButton = (int) resources.getDimension(R.dimen.action_medium);
        int SmallButton = (int) resources.getDimension(R.dimen.action_small);
        MyAction action = (MyAction) item;
        ActionViewHolder avh = (ActionViewHolder) vh;

        avh.mIcon.setImageDrawable(action.getIcon());

        ((View) avh.mFocusableView).setBackground(action.getSelector());

        // Like and dislike actions show their count as text. The counter's selected state follows
        // isActive, which its selector background can use to draw an active look.
        if (item instanceof ActionLike || item instanceof ActionDisLike) {
            avh.count.setVisibility(View.VISIBLE);
            avh.count.setText("" + action.getCount());
            avh.count.setTextColor(Color.WHITE);
            avh.count.setSelected(action.isActive());
            avh.count.setBackground(action.getCounterSelector());
            avh.count.invalidate();
        }


        // For favourite actions the button is an action_big square and the icon an action_medium
        // square, both centred. These RelativeLayout params take effect only when the parent is a
        // RelativeLayout.
        if (item instanceof NewFavouriteAction) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(BigButton, BigButton);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MediumButton, MediumButton);
            buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            avh.mFocusableView.setLayoutParams(buttonParams);
            avh.mIcon.setLayoutParams(iconParams);

            avh.mIcon.invalidate();
            avh.mFocusableView.invalidate();
        }
        // Stretch actions use the same big button but a smaller action_small icon.
        // adjustViewBounds lets the icon keep its drawable's aspect ratio inside that box.
        if (item instanceof NewActionStretch) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(BigButton, BigButton);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(SmallButton, SmallButton);
            buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            avh.mFocusableView.setLayoutParams(buttonParams);
            avh.mIcon.setLayoutParams(iconParams);

            avh.mIcon.invalidate();
            avh.mFocusableView.invalidate();

            avh.mIcon.invalidateDrawable(avh.mIcon.getDrawable());
            avh.mIcon.setAdjustViewBounds(true);
            // This cast requires R.id.button to be an ImageView in action_secondary_row_item; the
            // language branch below makes the same cast.
            avh.mFocusableView.invalidateDrawable(((ImageView)avh.mFocusableView).getDrawable());
        }

        // Language actions resize only the button, leaving the icon at its layout size. They also
        // add 5 pixels of top padding to the button.
        if (item instanceof LanguageAction) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(BigButton, BigButton);
            buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            avh.mFocusableView.setPadding(0, 5, 0, 0);
            avh.mFocusableView.setLayoutParams(buttonParams);
            avh.mFocusableView.invalidate();

            avh.mFocusableView.invalidateDrawable(((ImageView)avh.mFocusableView).getDrawable());
        }


    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder vh) {
        ActionViewHolder avh = (ActionViewHolder) vh;
        avh.mIcon.setImageDrawable(null);
        // Dropping the drawables and the description releases references to the previous action
        // before the holder is reused.
        avh.mFocusableView.setContentDescription(null);
        ((View) avh.mFocusableView).setBackground(null);
    }

    @Override
    public void setOnClickListener(Presenter.ViewHolder holder, View.OnClickListener listener) {
        ActionViewHolder avh = (ActionViewHolder) holder;
        // Clicks are delivered through the focusable button view, not the item's root view.
        avh.mFocusableView.setOnClickListener(listener);
    }

    /**
     * Holds the icon, the focusable button and the count text, looked up once from the inflated
     * layout.
     */
    static class ActionViewHolder extends Presenter.ViewHolder {
        ImageView mIcon;
        View mFocusableView;
        TextView count;

        public ActionViewHolder(View view) {
            super(view);

            mIcon = (ImageView) view.findViewById(R.id.icon);
            mFocusableView = view.findViewById(R.id.button);
            count = (TextView) view.findViewById(R.id.count);

        }
    }
}

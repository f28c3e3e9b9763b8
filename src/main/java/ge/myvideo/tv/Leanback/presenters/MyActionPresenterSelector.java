/*
 * Picks a presenter for each Leanback Action according to whether it has a second label.
 * getPresenter hands out two instances created with the selector, so all actions of one kind share
 * the same presenter object. The two-line presenter inflates its layout, sets padding based on
 * whether there is an icon, and joins the labels into one button text; its unbind resets the icon,
 * padding and action. ActionViewHolder, used by the nested presenters, finds the button in the
 * inflated view once and keeps the bound Action.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Action;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ge.myvideo.tv.R;

public class MyActionPresenterSelector extends PresenterSelector {
    private final Presenter mOneLineActionPresenter =
            new MyOneLineActionPresenter();
    private final Presenter mTwoLineActionPresenter =
            new TwoLineActionPresenter();

    @Override
    public Presenter getPresenter(Object item) {
        // The cast requires every item to be an Action; any other type throws ClassCastException.
        Action action = (Action) item;
        // TextUtils.isEmpty is true for null or zero-length text, so an action labelled "Play"
        // with no second label goes to the one-line presenter.
        if (TextUtils.isEmpty(action.getLabel2())) {
            return mOneLineActionPresenter;
        }

        return mTwoLineActionPresenter;
    }

    static class ActionViewHolder extends Presenter.ViewHolder {
        Action mAction;
        Button mButton;

        public ActionViewHolder(View view) {
            super(view);
            // Both inflated layouts need a view with this id; otherwise mButton is null and
            // binding fails.
            mButton = (Button) view.findViewById(R.id.lb_action_button);
        }
    }

    class TwoLineActionPresenter extends Presenter {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.lb_action_2_lines, parent, false);
            return new ActionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
            Action action = (Action) item;
            ActionViewHolder avh = (ActionViewHolder) vh;
            avh.mAction = action;

            // Icon actions take separate start and end padding from resources; actions without an
            // icon take equal horizontal padding on both sides.
            if (action.getIcon() != null) {
                int padding_left = avh.view.getResources().getDimensionPixelSize(
                        R.dimen.lb_action_with_icon_padding_start);
                int padding_right = avh.view.getResources().getDimensionPixelSize(
                        R.dimen.lb_action_with_icon_padding_end);
                avh.view.setPadding(padding_left, 0, padding_right, 0);
            } else {
                int padding = avh.view.getResources().getDimensionPixelSize(
                        R.dimen.lb_action_padding_horizontal);
                avh.view.setPadding(padding, 0, padding, 0);
            }
            // Passing a null icon removes any drawable left from an earlier binding.
            avh.mButton.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(),
                    null, null, null);

            CharSequence label1 = action.getLabel1();
            CharSequence label2 = action.getLabel2();
            // Whichever label is empty is dropped; with label1 "Play" and label2 "HD", the button
            // shows "Play" and "HD" on two lines.
            if (TextUtils.isEmpty(label1)) {
                avh.mButton.setText(label2);
            } else if (TextUtils.isEmpty(label2)) {
                avh.mButton.setText(label1);
            } else {
                avh.mButton.setText(label1 + "\n" + label2);
            }

        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
            ActionViewHolder avh = (ActionViewHolder) viewHolder;
            // Icon and padding are reset so a recycled view does not carry them into its next
            // binding.
            avh.mButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            avh.view.setPadding(0, 0, 0, 0);
            avh.mAction = null;

        }
    }

    /**
     * Sets only the first label, with no icon or padding handling.
     */
    class OneLineActionPresenter extends Presenter {

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.lb_action_1_line, parent, false);
            return new ActionViewHolder(v);

        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
            Action action = (Action) item;
            ActionViewHolder avh = (ActionViewHolder) vh;
            avh.mAction = action;
            avh.mButton.setText(action.getLabel1());

        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
            ActionViewHolder avh = (ActionViewHolder) viewHolder;
            avh.mAction = null;
        }
    }
}

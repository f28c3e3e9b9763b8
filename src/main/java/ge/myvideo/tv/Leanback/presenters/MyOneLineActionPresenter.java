/*
 * Shows each Action as a single-line button: onCreateViewHolder inflates leanback_oneline_button
 * and the holder caches its Button, bind shows the action's first label in the A.getFont(2)
 * typeface, and unbind drops the stored action.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Action;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class MyOneLineActionPresenter extends Presenter {
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leanback_oneline_button, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        // Items must be Action instances, since the cast fails otherwise.
        Action action = (Action) item;
        ActionViewHolder actionVh = (ActionViewHolder) vh;
        actionVh.mAction = action;
        ((ActionViewHolder) vh).mButton.setText(((Action) item).getLabel1());
        ((ActionViewHolder) vh).mButton.setTypeface(A.getFont(2));

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder vh) {
        ActionViewHolder actionVh = (ActionViewHolder) vh;
        // Dropping the reference stops a recycled holder from keeping the previous action.
        actionVh.mAction = null;
    }

    static class ActionViewHolder extends Presenter.ViewHolder {
        Action mAction;
        Button mButton;
        public ActionViewHolder(View view) {
            super(view);
            mButton = (Button) view.findViewById(R.id.leanback_oneline_button);
        }
    }

}

package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

/**
 * Action presenter that shows only the action's first label on a single-line button.
 */
public class MyOneLineActionPresenter extends ac {
    @Override
    public ac.a_2 onCreateViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leanback_oneline_button, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ac.a_2 vh, Object item) {
        b_2 action = (b_2) item;
        ActionViewHolder actionVh = (ActionViewHolder) vh;
        // Keeps the bound action on the holder until onUnbindViewHolder clears it.
        actionVh.mAction = action;
        ((ActionViewHolder) vh).mButton.setText(((b_2) item).getLabel1());
        ((ActionViewHolder) vh).mButton.setTypeface(A.getFont(2));

    }

    @Override
    public void onUnbindViewHolder(ac.a_2 vh) {
        ActionViewHolder actionVh = (ActionViewHolder) vh;
        // Clearing the action keeps a recycled holder from holding the previous item.
        actionVh.mAction = null;
    }

    static class ActionViewHolder extends ac.a_2 {
        b_2 mAction;
        Button mButton;
        public ActionViewHolder(View view) {
            super(view);
            mButton = (Button) view.findViewById(R.id.leanback_oneline_button);
        }
    }

}

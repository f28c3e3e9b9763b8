package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.ac;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.BalancePack;

public class BalanceDetailPresenter extends android.support.v17.leanback.widget.a_2 {
    @Override
    public void onViewAttachedToWindow(ac.a_2 holder) {
        super.onViewAttachedToWindow(holder);
        // Resets the view's bounds to zero each time it is attached, before the next layout pass.
        holder.view.layout(0, 0, 0, 0);
    }

    @Override
    public void onBindDescription(android.support.v17.leanback.widget.a_2.a_3 vh, Object item) {

        // A null pack leaves the text views untouched.
        BalancePack pack = (BalancePack) item;

        if (pack != null) {
            vh.a.setText(pack.getName());
    	    vh.c.setText(pack.getDesc());
            // Description uses font 0 and the name font 2.
            vh.c.setTypeface(A.getFont(0));
            vh.a.setTypeface(A.getFont(2));

        }

    }

}

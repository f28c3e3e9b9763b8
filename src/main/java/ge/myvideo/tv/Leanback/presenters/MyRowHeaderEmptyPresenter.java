package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.ai;
import android.view.View;

/**
 * Header presenter that hides the header of any row that has a header item.
 */
public class MyRowHeaderEmptyPresenter extends ai {

    @Override
    public void onBindViewHolder(ac.a_2 holder, Object item) {
        // Select level is reset to 0 on every bind, whatever the row's state.
        setSelectLevel((ai.a_2) holder, 0);
        ah dataRow = (ah) item;
        if ((dataRow != null) && (dataRow.getHeaderItem() != null)) {
            // hide the header view
            holder.view.setVisibility(View.GONE);
        }
    }
}

package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.RowHeaderView;
import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.ai;
import android.support.v17.leanback.widget.m;
import android.widget.LinearLayout;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

/**
 * This is row header presenter without any additional text views on left side and margin on left.
 */
public class MyRowHeaderPresenterWithoutMargins extends ai {

    @Override
    public void onBindViewHolder(ac.a_2 viewHolder, Object item) {
        // Resets the header to select level 0 on every bind, so a recycled header does not keep
        // the dimmed or highlighted state of its previous row.
        setSelectLevel((ai.a_2) viewHolder, 0);
        ah rowItem = (ah) item;
        // A null row or a row without a header item leaves the view as recycled, with its previous
        // text.
        if (rowItem == null) {
            return;
        }
        m headerItem = rowItem.getHeaderItem();
        if (headerItem == null) {
            return;
        }

        int pad = (int) viewHolder.view.getResources().getDimension(R.dimen.paddingTen);
        viewHolder.view.setPadding(pad, 0, pad, pad);
        String text = headerItem.b;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.view.getLayoutParams();
        // The parent layout params are reused and only their margins are zeroed, so the header
        // sits flush left.
        params.setMargins(0,0,0,0);
        viewHolder.view.setLayoutParams(params);
        ((RowHeaderView)viewHolder.view).setText(text);
        ((RowHeaderView)viewHolder.view).setMaxLines(5);
        ((RowHeaderView)viewHolder.view).setTypeface(A.getFont(2));
    }


}

package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.RowHeaderView;
import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.ai;
import android.support.v17.leanback.widget.m;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

/**
 * Binds exactly like MyRowHeaderPresenter: same padding, five-line limit and font.
 */
public class MyRowHeaderPresenterSmall extends ai {

    @Override
    public void onBindViewHolder(ac.a_2 holder, Object item) {
        // Select level is reset to 0 on every bind.
        setSelectLevel((ai.a_2) holder, 0);
        ah dataRow = (ah) item;
        if ((dataRow != null) && (dataRow.getHeaderItem() != null)) {
            m headItem = dataRow.getHeaderItem();

            // add padding to headers
            int paddingTen = (int)holder.view.getResources().getDimension(R.dimen.paddingTen);
            // No top padding; the dimension is cut to whole pixels.
            holder.view.setPadding(paddingTen, 0, paddingTen, paddingTen);

            String displayedTitle = headItem.b;
            ((RowHeaderView) holder.view).setText(displayedTitle);
            ((RowHeaderView) holder.view).setMaxLines(5);

            ((RowHeaderView) holder.view).setTypeface(A.getFont(2));

        }
    }
}

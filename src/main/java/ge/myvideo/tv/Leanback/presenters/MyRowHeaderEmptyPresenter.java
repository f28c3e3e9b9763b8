/*
 * Hides the row header view whenever the row has a header item, so those rows appear without a
 * title.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import android.view.View;

public class MyRowHeaderEmptyPresenter extends RowHeaderPresenter {

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // Resets the select level to 0 before checking the row.
        setSelectLevel((RowHeaderPresenter.ViewHolder) holder, 0);
        Row dataRow = (Row) item;
        if ((dataRow != null) && (dataRow.getHeaderItem() != null)) {
            // hide the header view
            holder.view.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds row headers in the row_header_view layout: if the row has a header item, its name is shown
 * with ten-unit padding on the sides and bottom, up to five lines, in the A.getFont(2) typeface.
 * Rows without a header item leave the view as it was.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.RowHeaderView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.HeaderItem;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class MyRowHeaderPresenter extends RowHeaderPresenter {

    public MyRowHeaderPresenter() {
        super(R.layout.row_header_view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // Resets the select level to 0 on each bind.
        setSelectLevel((RowHeaderPresenter.ViewHolder) holder, 0);
        Row dataRow = (Row) item;
        if ((dataRow != null) && (dataRow.getHeaderItem() != null)) {
            HeaderItem headItem = dataRow.getHeaderItem();

            // add padding to headers
            int paddingTen = (int)holder.view.getResources().getDimension(R.dimen.paddingTen);
            holder.view.setPadding(paddingTen, 0, paddingTen, paddingTen);

            String displayedTitle = headItem.getName();
            ((RowHeaderView) holder.view).setText(displayedTitle);
            ((RowHeaderView) holder.view).setMaxLines(5);

            ((RowHeaderView) holder.view).setTypeface(A.getFont(2));

        }
    }
}

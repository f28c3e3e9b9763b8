/*
 * Binds a leanback row's header name into a header view from row_header_view, clears the view's
 * layout margins and applies fixed padding, a five-line limit and a typeface. The select level is
 * reset to 0 before the null checks. A row with no header item still gets that reset, but its old
 * text is left in place.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.RowHeaderView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.HeaderItem;
import android.widget.LinearLayout;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

/**
 * This is row header presenter without any additional text views on left side and margin on left.
 */
public class MyRowHeaderPresenterWithoutMargins extends RowHeaderPresenter {

    public MyRowHeaderPresenterWithoutMargins() {
        super(R.layout.row_header_view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        setSelectLevel((RowHeaderPresenter.ViewHolder) viewHolder, 0);
        Row rowItem = (Row) item;
        if (rowItem == null) {
            return;
        }
        HeaderItem headerItem = rowItem.getHeaderItem();
        if (headerItem == null) {
            return;
        }

        int pad = (int) viewHolder.view.getResources().getDimension(R.dimen.paddingTen);
        // The left, right and bottom padding come from paddingTen, and the top padding is zero.
        // getDimension returns pixels as a float, and the cast truncates them to int.
        viewHolder.view.setPadding(pad, 0, pad, pad);
        String text = headerItem.getName();
        // The cast requires the header view's parent to be a LinearLayout. All four margins are
        // zeroed and the params are set back on the view so the parent lays it out with the new
        // values.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.view.getLayoutParams();
        params.setMargins(0,0,0,0);
        viewHolder.view.setLayoutParams(params);
        ((RowHeaderView)viewHolder.view).setText(text);
        ((RowHeaderView)viewHolder.view).setMaxLines(5);
        ((RowHeaderView)viewHolder.view).setTypeface(A.getFont(2));
    }


}

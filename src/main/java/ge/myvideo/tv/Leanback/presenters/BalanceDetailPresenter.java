/*
 * Fills a details description area with a balance pack's name as the title and its description as
 * the body, and gives each its own font.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.BalancePack;

public class BalanceDetailPresenter extends androidx.leanback.widget.AbstractDetailsDescriptionPresenter {
    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Right after attaching, the view is laid out at zero bounds, from 0,0 to 0,0.
        holder.view.layout(0, 0, 0, 0);
    }

    @Override
    public void onBindDescription(androidx.leanback.widget.AbstractDetailsDescriptionPresenter.ViewHolder vh, Object item) {

        BalancePack pack = (BalancePack) item;

        // A null item leaves the title and body untouched.
        if (pack != null) {
            vh.getTitle().setText(pack.getName());
    	    vh.getBody().setText(pack.getDesc());
            vh.getBody().setTypeface(A.getFont(0));
            vh.getTitle().setTypeface(A.getFont(2));

        }

    }

}

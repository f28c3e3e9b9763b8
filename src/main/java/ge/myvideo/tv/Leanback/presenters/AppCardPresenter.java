/*
 * Presents app items as AppCardView cards whose thumbnail is the drawable resource named by each
 * item's selector id; unbinding clears the thumbnail.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.AppCardView;
import ge.myvideo.tv.library.models.ItemApp;

public class AppCardPresenter extends Presenter {
     /**
      * Static, so every instance shares it; it is set on each holder creation and read when
      * binding, so binding relies on a holder having been created first.
      */
     private static Context mContext;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        mContext = viewGroup.getContext();
        AppCardView cardView = new AppCardView(viewGroup.getContext());
        cardView.setFocusableInTouchMode(true);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ItemApp app = (ItemApp) item;
        // A null item leaves the thumbnail as it was.
        if (app != null) {
            ((AppCardView) viewHolder.view).getThumbnail().setImageDrawable(mContext.getResources().getDrawable(app.getSelector()));
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((AppCardView) viewHolder.view).getThumbnail().setImageDrawable(null);
    }

}

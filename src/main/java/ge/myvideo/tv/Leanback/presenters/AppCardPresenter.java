package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.support.v17.leanback.widget.ac;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.AppCardView;
import ge.myvideo.tv.library.models.ItemApp;

public class AppCardPresenter extends ac {
     /**
      * Static, so it holds whichever context created the last view holder; binding relies on
      * onCreateViewHolder having run first.
      */
     private static Context mContext;

    @Override
    public ac.a_2 onCreateViewHolder(ViewGroup viewGroup) {
        mContext = viewGroup.getContext();
        AppCardView cardView = new AppCardView(viewGroup.getContext());
        cardView.setFocusableInTouchMode(true);
        return new ac.a_2(cardView);
    }

    @Override
    public void onBindViewHolder(ac.a_2 viewHolder, Object item) {
        // Null items are skipped, leaving the thumbnail as it was.
        ItemApp app = (ItemApp) item;
        if (app != null) {
            ((AppCardView) viewHolder.view).getThumbnail().setImageDrawable(mContext.getResources().getDrawable(app.getSelector()));
        }
    }

    /**
     * Clearing the drawable on unbind keeps a recycled card from showing the previous app's image.
     */
    @Override
    public void onUnbindViewHolder(ac.a_2 viewHolder) {
        ((AppCardView) viewHolder.view).getThumbnail().setImageDrawable(null);
    }

}

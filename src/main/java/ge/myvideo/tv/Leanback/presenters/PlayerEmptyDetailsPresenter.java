package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import android.view.View;

public class PlayerEmptyDetailsPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    public void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder vh, Object item) {
        // Hides both the text and the whole description view, so no description area is shown.
        vh.getTitle().setVisibility(View.GONE);
        vh.view.setVisibility(View.GONE);
    }


}

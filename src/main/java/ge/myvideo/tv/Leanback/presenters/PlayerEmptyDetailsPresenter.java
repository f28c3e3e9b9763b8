package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.a_2;
import android.view.View;

public class PlayerEmptyDetailsPresenter extends a_2 {

    @Override
    public void onBindDescription(a_3 vh, Object item) {
        // Hides both the text and its whole root view, so no description area is shown.
        vh.a.setVisibility(View.GONE);
        vh.a.getRootView().setVisibility(View.GONE);
    }


}

package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.g;

/**
 * Keeps the default primary actions presenter and swaps in a custom one for the secondary row.
 */
public class MyActionsPresenterSelector extends g {

    MySecondRowActionsPresenter mySecondRowActionsPresenter = new MySecondRowActionsPresenter();

    @Override
    public ac getPrimaryPresenter() {
        return super.getPrimaryPresenter();
    }

    @Override
    public ac getSecondaryPresenter() {
        return mySecondRowActionsPresenter;
    }


}

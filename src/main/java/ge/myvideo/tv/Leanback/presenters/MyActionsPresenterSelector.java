/*
 * Keeps the default primary control presenter from ControlButtonPresenterSelector but returns a
 * single MySecondRowActionsPresenter, created with the selector, for secondary-row controls.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ControlButtonPresenterSelector;

public class MyActionsPresenterSelector extends ControlButtonPresenterSelector {

    MySecondRowActionsPresenter mySecondRowActionsPresenter = new MySecondRowActionsPresenter();

    @Override
    public Presenter getPrimaryPresenter() {
        return super.getPrimaryPresenter();
    }

    @Override
    public Presenter getSecondaryPresenter() {
        return mySecondRowActionsPresenter;
    }


}

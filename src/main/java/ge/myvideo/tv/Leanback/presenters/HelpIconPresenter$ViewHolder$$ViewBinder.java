/*
 * Connects the HelpIconPresenter view holder's image field to the R.id.image view of its layout,
 * and sets the field back to null on unbind.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class HelpIconPresenter$ViewHolder$$ViewBinder<T extends HelpIconPresenter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the layout has no R.id.image.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}

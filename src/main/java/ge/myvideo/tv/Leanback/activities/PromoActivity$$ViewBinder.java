/*
 * Binds PromoActivity's code field, submit button and loader view by resource id, and clears those
 * references on unbind.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class PromoActivity$$ViewBinder<T extends PromoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and names the field when the id is missing, so all three views must
    // exist in the layout; castView types the view for its field.
    view = finder.findRequiredView(source, R.id.et_promo, "field 'et_promo'");
    target.et_promo = finder.castView(view, R.id.et_promo, "field 'et_promo'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.loader, "field 'loader'");
    // loader is a plain View, so no cast is needed.
    target.loader = view;
  }

  @Override public void unbind(T target) {
    // Unbind only nulls the references.
    target.et_promo = null;
    target.submit = null;
    target.loader = null;
  }
}

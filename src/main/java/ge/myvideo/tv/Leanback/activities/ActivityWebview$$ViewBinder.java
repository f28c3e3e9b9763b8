/*
 * Binds the layout view with id root into ActivityWebview's root field through ButterKnife's
 * finder, which fails when that view is missing; unbind sets the field back to null.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class ActivityWebview$$ViewBinder<T extends ActivityWebview> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.root = null;
  }
}

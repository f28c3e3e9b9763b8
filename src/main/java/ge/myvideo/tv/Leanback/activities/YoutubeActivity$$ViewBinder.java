/*
 * Binds YoutubeActivity's root LinearLayout to the R.id.root view and clears it on unbind.
 * findRequiredView fails when the layout has no such view.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class YoutubeActivity$$ViewBinder<T extends YoutubeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.root = null;
  }
}

/*
 * Binds the three views of the DetailedBalanceActivityPrototype layout into its fields and clears
 * them again. bind looks up each id in source as a required view and casts it to the field's type,
 * passing the field name for error messages; unbind nulls the same three fields so the activity
 * stops holding the views.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class DetailedBalanceActivityPrototype$$ViewBinder<T extends DetailedBalanceActivityPrototype> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.actionArea, "field 'actionArea'");
    target.actionArea = (LinearLayout) finder.castView(view, R.id.actionArea, "field 'actionArea'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.description, "field 'description'");
  }

  @Override public void unbind(T target) {
    target.actionArea = null;
    target.title = null;
    target.description = null;
  }
}

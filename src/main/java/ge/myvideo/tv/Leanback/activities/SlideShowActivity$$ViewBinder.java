/*
 * Looks up SlideShowActivity's image view and counter text by id in the given source and casts
 * them into the activity's fields. unbind sets both fields back to null. No click handling is
 * wired.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class SlideShowActivity$$ViewBinder<T extends SlideShowActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'"), R.id.imageView, "field 'imageView'");
        target.counter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.counter, "field 'counter'"), R.id.counter, "field 'counter'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.counter = null;
    }
}

/*
 * Connects RentActivity's refresh button, pay button and message text to views found in the given
 * source, and makes each button click call the activity method of the same name. unbind clears the
 * three fields again. The activity calls bind through ButterKnife.bind in its onCreate.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ge.myvideo.tv.R;

public class RentActivity$$ViewBinder<T extends RentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when no view with this id exists, and the description string
        // names the field and method in that failure. The same view is then cast and given a click
        // listener.
        view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'refresh'");
        target.refresh = (Button) finder.castView(view, R.id.refresh, "field 'refresh'");
        // DebouncingOnClickListener drops a second click that arrives before the next frame, so a
        // quick double press runs refresh only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pay, "field 'pay' and method 'pay'");
        target.pay = (Button) finder.castView(view, R.id.pay, "field 'pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pay();
            }
        });
        target.message = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message, "field 'message'"), R.id.message, "field 'message'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views.
        target.refresh = null;
        target.pay = null;
        target.message = null;
    }
}

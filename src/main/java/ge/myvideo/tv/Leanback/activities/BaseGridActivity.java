/*
 * Two-pane grid screen with a headers fragment on the left and a rows fragment on the right,
 * inside a CustomFrameLayout that reports where focus moves. headersFragment and contentFragment
 * must be set before loadFragments, and mTitles filled before loadHeaders. Focus entering the rows
 * slides the headers mostly off-screen, and focus returning to the headers slides them back, with
 * navigationDrawerOpen recording the state last started.
 */
package ge.myvideo.tv.Leanback.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ge.myvideo.tv.Leanback.BaseGridActivityIntefrace;
import ge.myvideo.tv.Leanback.CustomClasses.CustomFrameLayout;
import ge.myvideo.tv.Leanback.CustomClasses.CustomHeadersFragment;
import ge.myvideo.tv.Leanback.CustomClasses.CustomRowsFragment;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.H;

import java.util.ArrayList;
import java.util.List;

public class BaseGridActivity extends TvBaseActivity implements BaseGridActivityIntefrace,
        CustomFrameLayout.OnChildFocusListener {

    /**
     * Fraction of the headers pane width hidden when it collapses, which leaves a tenth of it
     * visible.
     */
    public static final float NAVIGATION_DRAWER_SCALE_FACTOR = 0.90f;


    public CustomFrameLayout customFrameLayout;

    public CustomRowsFragment contentFragment;
    public CustomHeadersFragment headersFragment;

    public List<String> mTitles = new ArrayList<>();
    public List<Object> mObjects = new ArrayList<>();

    public boolean navigationDrawerOpen;

    @Override
    public void onCreateInit() {

        // Takes the first child of the content view as the CustomFrameLayout, so the layout root
        // must be that type or the cast fails.
        ViewGroup contentContainer = (ViewGroup) findViewById(android.R.id.content);
        customFrameLayout = (CustomFrameLayout) contentContainer.getChildAt(0);
    }

    /**
     * Swaps both fragments into their containers, then registers this activity for child focus
     * changes so that pane toggling can begin.
     */
    public void loadFragments() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.header_container, headersFragment, "CustomHeadersFragment")
                .replace(R.id.rows_container, contentFragment, "ContentFragment");

        transaction.commit();
        this.customFrameLayout.setOnChildFocusListener(this);
    }

    public void loadHeaders() {
        H.log("TGIO", "mTitles.size() = " + mTitles.size());
        headersFragment.loadHeaders(mTitles);

    }

    public void addObject(Object obj) {
        mObjects.add(obj);
    }

    public void addHeader(String header) {
        mTitles.add(header);
    }

    @Override
    public void getData() {
    }

    @Override
    public void onLoadDataRequested(int requestID) {
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

        // Offers focus to the headers pane first and falls back to the rows pane; returns false
        // when neither view exists or accepts focus.
        return ((this.headersFragment.getView() != null && this.headersFragment.getView().requestFocus(direction, previouslyFocusedRect))
                || (this.contentFragment.getView() != null && this.contentFragment.getView().requestFocus(direction, previouslyFocusedRect)));
    }

    @Override
    public void onRequestChildFocus(View parent, View focused) {

        // Focus moving into the rows collapses the headers, and focus moving into the headers
        // expands them; any other parent changes nothing.
        switch (parent.getId()) {
            case R.id.rows_container:
                toggleHeadersFragment(false);
                break;

            case R.id.header_container:
                toggleHeadersFragment(true);
                break;
        }
    }

    public void focusHeaders() {
        // If the fragment view is missing, the exception is caught and its stack trace is printed
        // instead of crashing.
        try {
            ((View) headersFragment.getView().getParent()).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized boolean isNavigationDrawerOpen() {
        return navigationDrawerOpen;
    }


    public synchronized void toggleHeadersFragment(final boolean doOpen) {
        // Proceeds only when the requested state differs from the current one, so repeated focus
        // events do not restart the slide.
        if (doOpen ? !isNavigationDrawerOpen() : isNavigationDrawerOpen()) {
            View v1;
            View v2;

            try {
                v1 = (View) headersFragment.getView().getParent();
                v2 = (View) contentFragment.getView().getParent();
            } catch (Exception ex) {
                return;
            }
            float headerMarginDelta = v1.getWidth() * NAVIGATION_DRAWER_SCALE_FACTOR;

            int currentHeadersMargin = ((ViewGroup.MarginLayoutParams) v1.getLayoutParams()).leftMargin;
            int currentRowsMargin = ((ViewGroup.MarginLayoutParams) v2.getLayoutParams()).leftMargin;

            int headersDestinationMargin = doOpen ? 0 : (int) -headerMarginDelta;
            int rowsDestinationMaring = (int) getResources().getDimension(R.dimen.HEADERS_FRAGMENT_ROWS_DESTINATION);
            // Example: headers width 300 gives a delta of 270; closing sends the headers to -270
            // and, with a 320 destination dimension, the rows to 50, while opening sends the
            // headers to 0 and the rows to 320.
            rowsDestinationMaring = doOpen ? rowsDestinationMaring : (int) ((int) rowsDestinationMaring - headerMarginDelta);

            // Deltas are measured from the margins at call time, so a toggle started mid-slide
            // animates from wherever the panes currently sit.
            final int headersDelta = headersDestinationMargin - currentHeadersMargin;
            final int rowsDelta = rowsDestinationMaring - currentRowsMargin;


            final View headersContainer = v1;
            final View rowsContainer = v2;


            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headersContainer.getLayoutParams();
                    // interpolatedTime runs from 0 to 1, moving each left margin from its start
                    // value to its destination in proportion.
                    layoutParams.leftMargin = (int) (currentHeadersMargin + (headersDelta * interpolatedTime));
                    headersContainer.setLayoutParams(layoutParams);

                    layoutParams = (ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams();
                    layoutParams.leftMargin = (int) (currentRowsMargin + (rowsDelta * interpolatedTime));
                    rowsContainer.setLayoutParams(layoutParams);


                }


            };
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The flag flips when the slide starts, not when it ends, so a reverse request
                    // made during the slide is accepted.
                    navigationDrawerOpen = doOpen;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!doOpen) {
                        // The rows fragment is refreshed only after a collapse, once the rows pane
                        // has reached its final position.
                        contentFragment.refresh();
                    }


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The slide lasts 200 milliseconds and is started on the parent of the rows container.
            a.setDuration(200);
            ((View) rowsContainer.getParent()).startAnimation(a);


        }
    }
}

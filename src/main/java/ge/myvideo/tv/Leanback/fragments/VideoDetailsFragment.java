/*
 * Details fragment that, on creation, builds a row adapter from a DetailsPresenterSelector,
 * prepares a background target and captures the screen size. It then reads the "DetailsURL" intent
 * extra and requests that URL through ApiRequest, handing itself to a DetailsResponseCallback.
 * loadBackground uses the saved display size, default drawable and background target, so it needs
 * onCreate to have run first.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.app.DetailsFragment;
import android.util.DisplayMetrics;
import android.util.Log;

import ge.myvideo.tv.ImageTransformation;
import ge.myvideo.tv.Leanback.ShowBrowserAdapter;
import ge.myvideo.tv.Leanback.presenter.DetailsPresenterSelector;
import ge.myvideo.tv.R;
import ge.myvideo.tv.model.MovieItem;
import ge.myvideo.tv.util.ApiRequest;

import java.util.ArrayList;

/**
 * Leanback details screen for a video; loads the details from the URL passed in the intent.
 */
public class VideoDetailsFragment extends DetailsFragment {
    MovieItem movie;
    String detailsUrl;
    ArrayList<MovieItem> movies = new ArrayList<>();
    android.support.v17.leanback.widget.aj rowsAdapter;
    private com.b.b.ba backgroundTarget;
    private Drawable defaultBackground;
    private DisplayMetrics displayMetrics;
    DetailsPresenter detailsPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("TGIO", "onCreate DetailsFragment");
        super.onCreate(savedInstanceState);
        rowsAdapter = new android.support.v17.leanback.widget.aj(new DetailsPresenterSelector());
        android.support.v17.leanback.app.a glue = android.support.v17.leanback.app.a.a(getActivity());
        glue.a(getActivity().getWindow());
        backgroundTarget = new ShowBrowserAdapter(glue);
        defaultBackground = getResources().getDrawable(R.drawable.default_background);

        // The display size is captured once here and used later as the width and height for
        // background images.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // This is the same key that VideoListFragment writes on its intent; if the extra is
        // missing, getStringExtra returns null and that null goes straight to ApiRequest.get.
        detailsUrl = getActivity().getIntent().getStringExtra("DetailsURL");
        new StringBuilder().append("mVideoDetailsURL = ").append(detailsUrl);
        new StringBuilder().append("REQUEST SENT FOR URL >> ").append(detailsUrl);
        // The request is sent last, after the adapter, background target and display size are all
        // set.
        ApiRequest.get(detailsUrl, 2, 3600,
                new DetailsResponseCallback(VideoDetailsFragment.this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Chains the URL with the screen width and height captured in onCreate, the default background
     * drawable, an ImageTransformation and backgroundTarget; displayMetrics is null until onCreate
     * runs.
     */
    protected final void loadBackground(String backgroundUrl) {
        com.b.b.af.a(getActivity()).a(backgroundUrl)
                .a(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .b(defaultBackground)
                .a(new ImageTransformation())
                .a(backgroundTarget);
    }
}

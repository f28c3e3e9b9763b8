package ge.myvideo.tv.Leanback.fragments;

import android.os.Bundle;
import android.support.v17.leanback.b.f;
import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.aj;
import android.support.v17.leanback.widget.b_2;
import android.support.v17.leanback.widget.d_2;
import android.support.v17.leanback.widget.e;
import android.support.v17.leanback.widget.h;
import android.support.v17.leanback.widget.m;
import android.support.v17.leanback.widget.q;
import android.support.v17.leanback.widget.r;
import android.support.v17.leanback.widget.t;
import android.support.v17.leanback.widget.x;
import android.widget.Toast;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.g;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.activities.ActivityWebview;
import ge.myvideo.tv.Leanback.activities.MoviePlayerActivityPrototype;
import ge.myvideo.tv.Leanback.activities.SlideShowActivity;
import ge.myvideo.tv.Leanback.presenters.DetailNewsPresenter;
import ge.myvideo.tv.Leanback.presenters.DoubleDeckItemPresenter;
import ge.myvideo.tv.Leanback.presenters.ImageViewPresenter;
import ge.myvideo.tv.Leanback.presenters.MyDetailsOverviewRowPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.Leanback.presenters.SeasonPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.models.ItemMediaPicture;
import ge.myvideo.tv.library.models.ItemMediaVideo;
import ge.myvideo.tv.library.models.ItemNews;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsGeFragment extends f {
    /**
     * Log tag shared with the other details screen, so log filters match both.
     */
    private static final String TAG = "DetailsFragment";

    private ItemNews mSelectedNews;

    /**
     * The overview row and the top-level adapter are kept as fields because the thumbnail callback
     * updates them after loading.
     */
    h row;
    d_2 adapter;

    private void setUp() {
        MyDetailsOverviewRowPresenter detailsPresenter = new MyDetailsOverviewRowPresenter(new DetailNewsPresenter());
        detailsPresenter.setOnActionClickedListener(new t() {
            @Override
            public void onActionClicked(b_2 action) {
                // 777 is the id given to the read-more action in onCreate; both places must stay
                // in step.
                if (action.getId() == 777) {
                    ActivityWebview.startActivity(getActivity(), mSelectedNews.getText());
                } else {
                    Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        detailsPresenter.setBackgroundColor(getResources().getColor(R.color.detail_background));
        detailsPresenter.setStyleLarge(true);

        e presenterSelector = new e();
        // Presenters are picked by the item's class, so every row type added to the adapter needs
        // an entry here.
        presenterSelector.a(h.class, detailsPresenter);

        r listRowPresenter = new r();
        listRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());

        presenterSelector.a(q.class, listRowPresenter);
        presenterSelector.a(String.class, new DoubleDeckItemPresenter());
        presenterSelector.a(MovieVideo.class, new SeasonPresenter());
        adapter = new d_2(presenterSelector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        H.log(TAG, "onCreate DetailsFragment");
        super.onCreate(savedInstanceState);

        try {
            // If the extra cannot be parsed, mSelectedNews stays null and the row and requests
            // below fail.
            mSelectedNews = ItemNews.fromJSON(new JSONObject(getActivity().getIntent().getStringExtra("news")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run before the row is added, because setUp creates the adapter it is added to.
        setUp();

        row = new h(mSelectedNews);
        // Shows a placeholder image until loadThumbnail swaps in the real bitmap.
        row.b = getResources().getDrawable(R.drawable.placeholder_square);
        row.a(new b_2(777, getActivity().getString(R.string.readmore), "", getResources().getDrawable(R.drawable.ic_clock)));
        adapter.b(row);

        // Refreshes the overview row's own position in the adapter so its new action is drawn.
        adapter.a(adapter.a(row), 1);
        setAdapter(adapter);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        getAdditionalData();
        loadThumbnail();

    }

    private void loadThumbnail() {
        // Loads a 240 dp square target; width and height must match the square placeholder.
        int width = Utils.convertDpToPixel(getActivity().getApplicationContext(), 240);
        int height = Utils.convertDpToPixel(getActivity().getApplicationContext(), 240);
        e_2.a(getActivity())
                .a(mSelectedNews.getThumbnailUrl())
                .a()
                .a(R.drawable.placeholder_square)
                .b(R.drawable.placeholder_square)
                .a(new g<com.bumptech.glide.load.resource.a.b_2>(width, height) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.a.b_2 bitmap,
                                                c_2<? super com.bumptech.glide.load.resource.a.b_2> glideAnimation) {
                        H.log(TAG, "details overview card image url ready: " + bitmap);
                        row.b = bitmap;
                        // Refreshes every row, not only the overview row, after the bitmap is
                        // replaced.
                        adapter.a(0, adapter.a.size());
                    }
                });
    }

    private void getAdditionalData() {
        // The trailing "?" is appended to the media URL as it stands; the cache key is this exact
        // string.
        VMCache.getData(mSelectedNews.getMediaURL() + "?", 2, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                try {
                    // One malformed section aborts the loop, so any sections after it are not
                    // added.
                    JSONArray sections = data.getJSONArray("sections");
                    for (int j = 0; j < sections.length(); j++) {
                        JSONObject section = sections.getJSONObject(j);
                        int mediaType = section.getInt("media_type_int");
                        String title = section.getString("title");
                        JSONArray items = section.getJSONArray("data");
                        // Only media types 1 (pictures) and 2 (videos) become rows; any other type
                        // is ignored.
                        switch (mediaType) {
                            case 1:
                                addPicturesRow(title, items);
                                break;
                            case 2:
                                addVideosRow(title, items);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addPicturesRow(String category, JSONArray jArray) {
        // This local adapter hides the field; the row is added through this.adapter below.
        d_2 adapter = new d_2(new ImageViewPresenter());
        for (int i = 0; i < jArray.length(); i++)
            try {
                JSONObject item = jArray.getJSONObject(i);
                adapter.b(new ItemMediaPicture(item.optString("media_file"), item.optString("media_screen")));
                // Screen URLs are collected in row order, so a picture's index in its row lines up
                // with its index in getImageUrls for the slideshow.
                mSelectedNews.addPictureUrl(item.optString("media_screen"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        m header = new m(category);
        this.adapter.b(new q(header, adapter));
    }

    private void addVideosRow(String category, JSONArray jArray) {
        // The video row also uses the image presenter, so videos show their screenshot card.
        d_2 adapter = new d_2(new ImageViewPresenter());
        for (int i = 0; i < jArray.length(); i++)
            try {
                JSONObject item = jArray.getJSONObject(i);
                adapter.b(new ItemMediaVideo(item.optString("media_file"), item.optString("media_screen")));
                // Video screen URLs go to a separate list, so the picture indexes are not shifted.
                mSelectedNews.addVideoUrl(item.optString("media_screen"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        m header = new m(category);
        this.adapter.b(new q(header, adapter));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final class ItemViewClickedListener implements x {
        private ItemViewClickedListener() {
        }

        @Override
        public final void onItemClicked(ac.a_2 itemViewHolder, Object item, aj.b_2 rowViewHolder,
                                        ah row) {
            if (item instanceof ItemMediaVideo)
                MoviePlayerActivityPrototype.startActivity(getActivity(), ((ItemMediaVideo) item).getVideoURL(), mSelectedNews.getTitle());
            if (item instanceof ItemMediaPicture)
                SlideShowActivity.startActivity(getActivity(), ((d_2) ((q) row).getAdapter()).a(item), mSelectedNews.getImageUrls());

        }
    }

}

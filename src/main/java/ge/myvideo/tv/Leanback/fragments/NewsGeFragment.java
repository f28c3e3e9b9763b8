/*
 * Shows the details of one news item passed in through the activity intent, followed by rows of
 * its pictures and videos. onCreate parses the "news" extra and builds the presenter selector and
 * adapter in setUp. It then adds the overview row with a placeholder image and one action, and
 * starts two asynchronous loads. loadThumbnail swaps in the real image, and getAdditionalData
 * appends one picture or video row per media section. Each media screen URL is also recorded on
 * mSelectedNews, and picture clicks use that record to open a slideshow at the matching picture.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.os.Bundle;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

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

public class NewsGeFragment extends DetailsFragment {
    private static final String TAG = "DetailsFragment";

    /**
     * Parsed from the intent in onCreate and read by the action listener, the media loaders and
     * the click listener.
     */
    private ItemNews mSelectedNews;

    /**
     * The overview row is the first item in adapter; the thumbnail callback replaces its image
     * later.
     */
    DetailsOverviewRow row;
    /**
     * Top-level adapter holding the overview row followed by the media rows. addPicturesRow and
     * addVideosRow shadow this name with a local row adapter and reach this one through
     * this.adapter.
     */
    ArrayObjectAdapter adapter;

    /**
     * Builds the top-level adapter and a selector mapping each row or item class to its presenter.
     * It must run before onCreate adds the overview row, because adapter is created here.
     */
    private void setUp() {
        MyDetailsOverviewRowPresenter detailsPresenter = new MyDetailsOverviewRowPresenter(new DetailNewsPresenter());
        detailsPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                // 777 is the id given to the read-more action in onCreate; that action opens the
                // news text in a web view. Any other action only shows a toast with its text.
                if (action.getId() == 777) {
                    ActivityWebview.startActivity(getActivity(), mSelectedNews.getText());
                } else {
                    Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        detailsPresenter.setBackgroundColor(getResources().getColor(R.color.detail_background));
        detailsPresenter.setStyleLarge(true);

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);

        ListRowPresenter listRowPresenter = new ListRowPresenter();
        listRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());

        presenterSelector.addClassPresenter(ListRow.class, listRowPresenter);
        presenterSelector.addClassPresenter(String.class, new DoubleDeckItemPresenter());
        presenterSelector.addClassPresenter(MovieVideo.class, new SeasonPresenter());
        adapter = new ArrayObjectAdapter(presenterSelector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        H.log(TAG, "onCreate DetailsFragment");
        super.onCreate(savedInstanceState);

        try {
            // Reads the JSON string NewsBrowserFragment put under the "news" extra. On a
            // JSONException the stack trace is printed and mSelectedNews is not assigned.
            mSelectedNews = ItemNews.fromJSON(new JSONObject(getActivity().getIntent().getStringExtra("news")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUp();

        row = new DetailsOverviewRow(mSelectedNews);
        // The placeholder stands in until loadThumbnail delivers the real image.
        row.setImageDrawable(getResources().getDrawable(R.drawable.placeholder_square));
        row.addAction(new Action(777, getActivity().getString(R.string.readmore), "", getResources().getDrawable(R.drawable.ic_clock)));
        adapter.add(row);

        // The overview row is the only item so far, so this notifies position 0 alone.
        adapter.notifyArrayItemRangeChanged(adapter.indexOf(row), 1);
        setAdapter(adapter);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        // Both loads are asynchronous and their callbacks may arrive in either order. Each one
        // only changes adapter, which setAdapter has already installed.
        getAdditionalData();
        loadThumbnail();

    }

    /**
     * Loads the news thumbnail center-cropped into a 240 by 240 dp target. On success it puts the
     * drawable into the overview row and notifies every row in adapter.
     */
    private void loadThumbnail() {
        int width = Utils.convertDpToPixel(getActivity().getApplicationContext(), 240);
        int height = Utils.convertDpToPixel(getActivity().getApplicationContext(), 240);
        Glide.with(getActivity())
                .load(mSelectedNews.getThumbnailUrl())
                .centerCrop()
                .placeholder(R.drawable.placeholder_square)
                .error(R.drawable.placeholder_square)
                .into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(width, height) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable bitmap,
                                                GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        H.log(TAG, "details overview card image url ready: " + bitmap);
                        row.setImageDrawable(bitmap);
                        adapter.notifyArrayItemRangeChanged(0, adapter.size());
                    }
                });
    }

    /**
     * Fetches the media sections for the news item from its media URL with "?" appended. Sections
     * with media_type_int 1 become picture rows, sections with 2 become video rows, and other
     * types are skipped. getJSONArray, getInt and getString throw on a missing key, so one
     * malformed section stops the loop. Later sections are then not added, but rows added before
     * it remain.
     */
    private void getAdditionalData() {
        VMCache.getData(mSelectedNews.getMediaURL() + "?", VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                try {
                    JSONArray sections = data.getJSONArray("sections");
                    for (int j = 0; j < sections.length(); j++) {
                        JSONObject section = sections.getJSONObject(j);
                        int mediaType = section.getInt("media_type_int");
                        String title = section.getString("title");
                        JSONArray items = section.getJSONArray("data");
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

    /**
     * Appends a ListRow of ItemMediaPicture cards after the rows already present, in the order the
     * sections arrive.
     */
    private void addPicturesRow(String category, JSONArray jArray) {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ImageViewPresenter());
        for (int i = 0; i < jArray.length(); i++)
            try {
                JSONObject item = jArray.getJSONObject(i);
                adapter.add(new ItemMediaPicture(item.optString("media_file"), item.optString("media_screen")));
                // Screen URLs are collected in row order, so a picture's index in its row plus the
                // picture counts of earlier rows gives its index in getImageUrls for the slideshow.
                mSelectedNews.addPictureUrl(item.optString("media_screen"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        HeaderItem header = new HeaderItem(category);
        this.adapter.add(new ListRow(header, adapter));
    }

    /**
     * Builds a video row the same way, with ItemMediaVideo cards, and records each screen URL
     * through addVideoUrl.
     */
    private void addVideosRow(String category, JSONArray jArray) {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ImageViewPresenter());
        for (int i = 0; i < jArray.length(); i++)
            try {
                JSONObject item = jArray.getJSONObject(i);
                adapter.add(new ItemMediaVideo(item.optString("media_file"), item.optString("media_screen")));
                mSelectedNews.addVideoUrl(item.optString("media_screen"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        HeaderItem header = new HeaderItem(category);
        this.adapter.add(new ListRow(header, adapter));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Counts the pictures in rows before pictureRow. A row counts as a picture row only if its
     * first item is an ItemMediaPicture, so empty rows and the overview row are skipped. Example:
     * for the overview row, a picture row of 3, a video row and a picture row of 2, the offset for
     * the last row is 3, so its second picture maps to index 3 + 1 = 4.
     */
    private int pictureOffset(Row pictureRow) {
        int offset = 0;
        int end = adapter.indexOf(pictureRow);
        for (int k = 0; k < end; k++) {
            Object r = adapter.get(k);
            if (r instanceof ListRow && ((ListRow) r).getAdapter().size() > 0
                    && ((ListRow) r).getAdapter().get(0) instanceof ItemMediaPicture)
                offset += ((ListRow) r).getAdapter().size();
        }
        return offset;
    }

    /**
     * Opens a video in the player under the news title. For a picture it opens the slideshow at
     * the picture's overall index, which is pictureOffset plus its position in its own row. Other
     * items are ignored.
     */
    final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                        Row row) {
            if (item instanceof ItemMediaVideo)
                MoviePlayerActivityPrototype.startActivity(getActivity(), ((ItemMediaVideo) item).getVideoURL(), mSelectedNews.getTitle());
            if (item instanceof ItemMediaPicture)
                SlideShowActivity.startActivity(getActivity(), pictureOffset(row) + ((ArrayObjectAdapter) ((ListRow) row).getAdapter()).indexOf(item), mSelectedNews.getImageUrls());

        }
    }

}

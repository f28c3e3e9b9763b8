/*
 * Grid screen for the movie subcategories of one channel. onCreate reads the channel id from the
 * intent, installs a CustomHeadersFragment and calls getData. getData fetches the category JSON
 * through VMCache, adds each child as a MovieCategory to mObjects with its name in mTitles, then
 * builds the fragments and headers. Header clicks and load requests add nothing to the base
 * behaviour.
 */
package ge.myvideo.tv.Leanback.activities;

import android.os.Bundle;

import ge.myvideo.tv.Leanback.BaseGridActivityIntefrace;
import ge.myvideo.tv.Leanback.CustomClasses.CustomHeadersFragment;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.MovieCategory;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoviesGridActivity extends BaseGridActivity implements BaseGridActivityIntefrace, CustomHeadersFragment.HeaderClickListener {

    /**
     * Intent extra key; its value is appended to the category URL.
     */
    public static final String CHANNEL_ID = "channelID";
    private String channelID;

    public MoviesGridActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_base_grid;
        this.trackerText = "Movies Grid Activity";
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getData, which builds the URL from it; a missing extra is appended as the
        // text "null".
        channelID = getIntent().getStringExtra(CHANNEL_ID);
        // Set before getData, whose callback calls loadHeaders.
        headersFragment = new CustomHeadersFragment();
        getData();
    }

    @Override
    public void getData() {
        super.getData();
        VMCache.getData(A.getUrl(UrlConfig.URL_MOVIES_CATEGORY) + channelID, VMCache.REQ_JSON_ARRAY, 60, new VMCache.onGetDataReceivedListener<JSONArray>() {
            @Override
            public void onGetData(JSONArray result) {
                try {
                    // Only the element at index 1 of the response is read; its "children" array
                    // holds the categories.
                    JSONArray children = result.getJSONObject(1).getJSONArray("children");
                    // i runs from 1 to length and reads i-1, so each child is visited once, in
                    // order.
                    for (int i = 1; i < children.length() + 1; i++) {
                        JSONObject category = children.getJSONObject(i - 1);
                        MovieCategory temp = new MovieCategory(category.getInt("cat_id"), category.getString("cat_url"), category.getString("cat_name"));
                        mObjects.add(temp);
                        mTitles.add(temp.getCatName());
                    }
                } catch (JSONException e) {
                    // A malformed entry ends the loop, but the categories already added stay, and
                    // fragments and headers are still built from them.
                    e.printStackTrace();
                }

                loadFragments();
                loadHeaders();
            }
        });
    }

    @Override
    public void onLoadDataRequested(int id) {
        super.onLoadDataRequested(id);

    }

    @Override
    public void onHeaderClicked(int id) {

    }

}

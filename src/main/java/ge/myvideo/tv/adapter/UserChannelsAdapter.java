/*
 * Backs a paged grid of user channels that loads more data as the user scrolls. Before binding
 * each VideoUser into a cached ViewHolder, getView calls checkLoad with that position. When the
 * position comes within 16 items of the end, checkLoad requests the next page from mUrl. The
 * inherited mNoMoreData and mIsExecuting flags are shared by checkLoad and its two callbacks, so a
 * new request starts only after the last one has finished. Paging stops once a response lacks the
 * "chans" list.
 */
package ge.myvideo.tv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.n;
import com.android.volley.s;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.j;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChannelsAdapter extends BaseGridAdapter<VideoUser> {



    /**
     * Holds the four child views found once per inflated row, so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        NetworkImageView image;
        TextView title;
        TextView views;
        TextView subs;
    }

    public UserChannelsAdapter(){
        this(R.layout.videos_userchannel_list_item);
    }

    public UserChannelsAdapter(int layout) {
        super(layout);
    }
    /**
     * Page size sent as the limit parameter of every request.
     */
    private static final int mLimit = 20;



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        VideoUser video = getItem(position);
        // Calling checkLoad on every bind makes scrolling toward the end fetch the next page
        // without a separate scroll listener.
        checkLoad(position);

        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);
            holder = new ViewHolder();
            holder.image = (NetworkImageView) convertView.findViewById(R.id.ivVideosGridItemImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvVideosListItemTitle);
            holder.views = (TextView) convertView.findViewById(R.id.tvVideosListItemViews);
            holder.subs = (TextView) convertView.findViewById(R.id.tvUserChanViews);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setImageUrl(video.getAvatar(), A.getImageLoader());
        holder.title.setText(video.getChanTitle());
        holder.title.setTypeface(A.getFont(0));
        holder.views.setText(Utils.numberFormat(video.getTotalVideoViews()));
        holder.subs.setText(Utils.numberFormat(video.getTotalSubs()));
        // Returns the view for a specific item on the list
        return convertView;
    }

    @Override
    public void checkLoad(int pos) {
        // Returns early when at least 16 items remain past pos. With 40 items loaded, position 24
        // gives 16 and returns, while position 25 gives 15 and starts a load.
        if (mNoMoreData || mIsExecuting || (getCount() - pos) >= 16)
            return;

        mIsExecuting = true;

        // The offset is the current count, so 40 loaded items give offset=40&limit=20. Because the
        // parameters are joined with '&', mUrl must already contain a query string.
        String url = mUrl + "&offset=" + getCount() + "&limit=" + mLimit;
        H.log("userchannels url", url);

        A.getRequestQueue().a(new j(url, null, new n.b_2<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response without "chans" ends paging for good. An empty "chans" array adds
                // nothing but leaves mNoMoreData false.
                if (!response.has("chans")) {
                    mNoMoreData = true;
                    mIsExecuting = false;
                    return;
                }

                JSONArray array = response.optJSONArray("chans");
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.optJSONObject(i);
                    // Null entries in the array are skipped rather than added.
                    if (obj != null)
                        add(VideoUser.fromJSON(obj));
                }

                // The flag is cleared before the refresh, so the getView calls it triggers can
                // start the next page.
                mIsExecuting = false;
                UserChannelsAdapter.this.notifyDataSetChanged();
            }
        }, new n.a_2() {
            @Override
            public void onErrorResponse(s error) {
                // Clearing the flag lets a later bind retry the same offset, since mNoMoreData
                // stays false after an error.
                mIsExecuting = false;
                H.log("VolleyError", error);
            }
        }));
    }
}

/*
 * Fills a list of MovieVideo rows, each with a title, a description, a length shown as HH:mm:ss, a
 * view count and a thumbnail. setData replaces the contents. getView reuses a recycled row but
 * looks up its child views again on every call.
 */
package ge.myvideo.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VideoAdapter extends ArrayAdapter<MovieVideo> {


    /**
     * Count taken from the last non-empty setData. A null or empty list clears the items but
     * leaves this value unchanged.
     */
    public int size = 0;
    public boolean hasLiveProgram;
    public Boolean needsUpdate=false;
    private final LayoutInflater mInflater;

    public VideoAdapter() {
        super(A.getContext(), R.layout.video_item);
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the adapter itself so the call can be chained.
     */
    public VideoAdapter setData(ArrayList<MovieVideo> mlist) {
        clear();
        if (mlist != null && mlist.size() != 0) {
            size = mlist.size();

            addAll(mlist);
        }
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.video_item, parent, false);
        }

        MovieVideo video = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.tvVideoItemTitle);
        TextView lenth = (TextView) convertView.findViewById(R.id.tvVideoItemLength);
        TextView descr = (TextView) convertView.findViewById(R.id.tvVideoItemDescription);
        TextView views = (TextView) convertView.findViewById(R.id.tvVideoItemView);
        NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.ivVideoItemImage);
        title.setTypeface(A.getFont(0));
        title.setText(video.getTitle());
        descr.setTypeface(A.getFont(0));
        descr.setText(video.getDescription());

            // Formatting in UTC turns a length in seconds into a clock reading. For example,
            // getLenth() of 3725 becomes 3,725,000 ms and shows as 01:02:05.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);

            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            lenth.setText(sdf.format(new Date(video.getLenth()*1000)));

        views.setText(video.getViews());
        // FIT_XY stretches the thumbnail to fill the view on both axes, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageUrl(video.getThumb(), A.getImageLoader());

        return convertView;
    }
}

/*
 * Lists TvHistory entries, each row with a title and a subtitle chosen by getType(): type 1 shows
 * "LIVE" and type 2 shows the entry's time as hours and minutes. setData replaces the contents,
 * and a null list leaves the adapter empty. getView inflates history_item for new rows and fills
 * them in.
 */
package ge.myvideo.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.datatype.TvHistory;
import ge.myvideo.tv.library.core.A;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<TvHistory> {

    private final LayoutInflater mInflater;

    public HistoryAdapter() {
        super(A.getContext(), R.layout.channel_item);
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<TvHistory> mlist) {
        clear();
        if (mlist != null) {
            addAll(mlist);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows come from history_item, inflated here rather than through the superclass,
            // because getView is overridden.
            convertView = mInflater.inflate(R.layout.history_item, parent, false);
        }

        TvHistory history = getItem(position);


        TextView title = (TextView) convertView.findViewById(R.id.tvHistoryTitle);
        title.setTypeface(A.getFont(1));
        title.setText(history.getTitle());


        TextView subtitle = (TextView) convertView.findViewById(R.id.tvHistorySubTitle);
        subtitle.setTypeface(A.getFont(1));


        if (history.getType() == 1)
            subtitle.setText("LIVE");

        if (history.getType() == 2) {
            // Without an explicit locale, the pattern uses the device's default locale and time
            // zone, so a date at 14:05 local time shows "14:05".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            subtitle.setText(sdf.format(history.getDate()));
        }


        return convertView;
    }
}

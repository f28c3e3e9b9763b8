/*
 * Shows language strings one per row in the history_item layout. Each string goes into the title
 * view with A.getFont(1). setData replaces the list, and a null list leaves it empty.
 */
package ge.myvideo.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

import java.util.ArrayList;

public class LangAdapter extends ArrayAdapter<String> {

    private final LayoutInflater mInflater;

    public LangAdapter() {
        super(A.getContext(), R.layout.channel_item);
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<String> mlist) {
        clear();
        if (mlist != null) {
            addAll(mlist);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.history_item, parent, false);
        }

        // Each item is shown unchanged, so any formatting must be done before the list is handed
        // to setData.
        String langs = getItem(position);


        TextView title = (TextView) convertView.findViewById(R.id.tvHistoryTitle);
        title.setTypeface(A.getFont(1));
        title.setText(langs);


        // Only the typeface is set on the subtitle; its text stays whatever the layout declares.
        TextView subtitle = (TextView) convertView.findViewById(R.id.tvHistorySubTitle);
        subtitle.setTypeface(A.getFont(1));

        return convertView;
    }
}

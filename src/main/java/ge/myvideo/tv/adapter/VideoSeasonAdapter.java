/*
 * Lists Season entries, each row showing the season's name plus two labels. The text of both
 * labels comes from T.get(10) and T.get(11), not from the season. A row is inflated from
 * video_season_item only when no recycled view is passed in. All three texts get A.getFont(1).
 */
package ge.myvideo.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.datatype.Season;

public class VideoSeasonAdapter extends ArrayAdapter<Season> {

    private final LayoutInflater mInflater;

    public VideoSeasonAdapter() {
        super(A.getContext(), R.layout.video_season_item);
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.video_season_item, parent, false);
        }

        Season season = getItem(position);

        TextView name = (TextView) convertView.findViewById(R.id.tvVideoSeasonItem);
        name.setTypeface(A.getFont(1));
        // The name is read straight from the Season's public field.
        name.setText(season.name);


        // The two labels below show the same text on every row; only the name changes with
        // position.
        TextView lenth = (TextView) convertView.findViewById(R.id.tvVideoSeasonLenth);
        lenth.setTypeface(A.getFont(1));
        lenth.setText(T.get(10));

        TextView views = (TextView) convertView.findViewById(R.id.tvVideoSeasonView);
        views.setTypeface(A.getFont(1));
        views.setText(T.get(11));


        return convertView;
    }
}

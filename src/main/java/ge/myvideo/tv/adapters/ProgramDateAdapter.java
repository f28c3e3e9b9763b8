/*
 * Shows date strings as list headers, each placed unchanged into the title of a program_header row
 * with A.getFont(0).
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

public class ProgramDateAdapter extends ArrayAdapter<String> {

    private final LayoutInflater mInflater;

    public ProgramDateAdapter() {
        super(A.getContext(), R.layout.date_item);
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated from program_header here, not through the layout given to the
            // superclass, because getView is overridden.
            convertView = mInflater.inflate(R.layout.program_header, parent, false);
        }
        String date = getItem(position);

        TextView dateText = (TextView) convertView.findViewById(R.id.tvProgram_header_title);
        dateText.setTypeface(A.getFont(0));
        // The string is shown as given, so it must already be formatted when it is added.
        dateText.setText(date);


        return convertView;
    }
}

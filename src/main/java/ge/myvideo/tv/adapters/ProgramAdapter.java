/*
 * Lists a channel's programs, each row showing the name and an HH:mm start time. A row is faded
 * when getState() is 3 and highlighted with red_light when isActivated() is true. hasLiveProgram
 * and needsUpdate inspect only the first and last items, so both depend on the order in which
 * setData received the list. The constructor builds the two background drawables once, and every
 * row shares them.
 */
package ge.myvideo.tv.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.Program;
import ge.myvideo.tv.library.helpers.TimeHelper;

import java.util.ArrayList;
import java.util.Date;

public class ProgramAdapter extends ArrayAdapter<Program> {

    /**
     * Count from the last non-empty setData. A null or empty list leaves this value unchanged.
     */
    public int size = 0;

    private final LayoutInflater mInflater;

    private Drawable colorActive;
    private Drawable colorNormal;

    public ProgramAdapter() {
        super(A.getContext(), R.layout.program_item);
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        colorActive = new ColorDrawable(A.getContext().getResources().getColor(R.color.red_light));
        colorNormal = new ColorDrawable(A.getContext().getResources().getColor(android.R.color.transparent));
    }

    public ProgramAdapter setData(ArrayList<Program> mlist) {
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
            convertView = mInflater.inflate(R.layout.program_item, parent, false);
        }

        Program program = getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.tvProgItemTitle);
        TextView date = (TextView) convertView.findViewById(R.id.tvProgItemDate);

        title.setTypeface(A.getFont(2));
        date.setTypeface(A.getFont(0));

        title.setText(program.getName());


        // An id of -1 gets an empty time and getStart() is not read. The blank is set explicitly
        // so a recycled row does not keep an old time.
        if (program.getId() != -1) {
            String time = "";
            Date d = program.getStart();

            // Pads hours and minutes by hand: 9:05 shows "09:05" and 14:30 shows "14:30". The Date
            // getters use the default time zone.
            if (d.getHours() < 10) {
                time += "0" + d.getHours();
            } else
                time += "" + d.getHours();

            time += ":";

            if (d.getMinutes() < 10) {
                time += "0" + d.getMinutes();
            } else
                time += d.getMinutes();

            date.setText(time);
        } else {
            date.setText("");
        }

        // The else branch restores full opacity so a recycled row does not stay faded.
        if (program.getState() == 3) {
            title.setAlpha(0.5f);
            date.setAlpha(0.5f);
        } else {
            title.setAlpha(1);
            date.setAlpha(1);
        }

        // Every row gets a background, either the active or the transparent drawable, which
        // overwrites a recycled row's previous highlight.
        if (program.isActivated()) {
            convertView.setBackgroundDrawable(colorActive);

        } else
            convertView.setBackgroundDrawable(colorNormal);


        return convertView;
    }

    /**
     * Needs at least two items. It returns true only when the last item's state is 2 or 3 and the
     * first item's state is 1 or 2. For example, states 1 … 3 give true, 3 … 3 give false, and a
     * single item gives false.
     */
    public boolean hasLiveProgram() {
        if (getCount() > 1) {
            if (getItem(getCount() - 1).getState() == 3 || getItem(getCount() - 1).getState() == 2) {
                if (getItem(0).getState() == 1 || getItem(0).getState() == 2) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * True when the last program starts at or after the time from TimeHelper.getServerTime(). With
     * zero or one item it returns false.
     */
    public boolean needsUpdate() {
        if (getCount() > 1)
            return (getItem(getCount() - 1).getStart().getTime() >= TimeHelper.getServerTime().getTime());
        return false;
    }


}

/*
 * Shows a list of day strings in date_item rows, filled either from given strings or from a count
 * that produces descending two-digit numbers.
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

public class ListDateAdapter extends ArrayAdapter<String> {
	private final LayoutInflater mInflater;

	public ListDateAdapter() {
		super(A.getContext(), R.layout.date_item);
		mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ListDateAdapter setData(String... values) {
		clear();
		// A null array just leaves the list cleared.
		if (values != null) {
			addAll(values);
		}

		return this;
	}

	/**
	 * Yields days-1 down to 0, with a leading zero below 10: for 12 days the list is "11", "10",
	 * "09" … "00". Zero days give an empty list, and a negative count fails when the array is
	 * created.
	 */
	public ListDateAdapter setData(int days) {
		clear();
		String dates[] = new String[days];

		int day = days;
		for (int count = 0; count < days; count++) {
			day--;
			if (day < 10) {
				dates[count] = "0" + String.valueOf(day);
			} else {
				dates[count] = String.valueOf(day);
			}
		}

		addAll(dates);

		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.date_item, parent, false);
		}

		String date = getItem(position);
		TextView day = (TextView) convertView.findViewById(R.id.tvDateItem);
		day.setTypeface(A.getFont(0));
		day.setText(date);

		return convertView;
	}
}

/*
 * Lists categories as single-line rows built from movies_category_header_item, each showing the
 * category's name. setData replaces all items, so a null or empty list leaves the adapter empty.
 * Rows are inflated only when no recycled view is passed and are rebound on every call.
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
import ge.myvideo.tv.library.datatype.Category;

import java.util.ArrayList;

public class MoviesCategoryAdapter extends ArrayAdapter<Category> {
	private final LayoutInflater mInflater;

	public MoviesCategoryAdapter() {
		super(A.getContext(), R.layout.movies_category_header_item);
		mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(ArrayList<Category> data) {
		this.clear();
		if (data != null && data.size() != 0) {
			this.addAll(data);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movies_category_header_item, parent, false);
		}

		Category category = getItem(position);

		// With no holder on the row, the name view is looked up again on every bind.
		TextView categoryName = (TextView) convertView.findViewById(R.id.tvMoviesCategoryItemName);
		categoryName.setTypeface(A.getFont(1));
		categoryName.setText(category.getName());

		return convertView;
	}
}

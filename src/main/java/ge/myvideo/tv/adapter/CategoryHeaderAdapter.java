/*
 * Renders the section headers of a category list, one row per CategoryHeader showing its name. The
 * separated category adapter adds a header here for each section it creates. It then asks for the
 * view by section index, so header order follows the order in which sections were added.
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
import ge.myvideo.tv.library.datatype.CategoryHeader;

public class CategoryHeaderAdapter extends ArrayAdapter<CategoryHeader> {

	private final LayoutInflater mInflater;

	public CategoryHeaderAdapter() {
		super(A.getContext(), R.layout.movies_category_header_item);
		mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movies_category_header_item, parent, false);
		}

		CategoryHeader header = getItem(position);

		TextView sectionView = (TextView) convertView.findViewById(R.id.tvMoviesCategorySectionHeader);
		// Uses font index 1, where category rows use index 0.
		sectionView.setTypeface(A.getFont(1));
		sectionView.setText(header.getName());

		return convertView;
	}
}

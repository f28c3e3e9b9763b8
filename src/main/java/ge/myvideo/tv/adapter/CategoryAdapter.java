/*
 * Lists the categories of one section as rows showing a name and an activated state copied from
 * each category's own flag. setData replaces the contents and returns the adapter for chaining.
 * The list constructor calls it right after the no-argument constructor has set up the inflater.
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

public class CategoryAdapter extends ArrayAdapter<Category> {
	private final LayoutInflater mInflater;
	/**
	 * Holds the size of the last non-empty list given to setData; a null or empty list clears the
	 * rows but leaves this value as it was.
	 */
	public int size = 0;
	public Boolean needsUpdate = false;

	public boolean hasLiveProgram;

	public CategoryAdapter() {
		super(A.getContext(), R.layout.movies_category_item);
		mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CategoryAdapter(ArrayList<Category> data) {
		this();
		setData(data);
	}

	public CategoryAdapter setData(ArrayList<Category> data) {
		this.clear();
		if (data != null && data.size() != 0) {
			size = data.size();
			this.addAll(data);
		}

		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated; with no holder kept, the name view is looked up again
		// on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movies_category_item, parent, false);
		}

		Category category = getItem(position);

		TextView categoryName = (TextView) convertView.findViewById(R.id.tvMoviesCategoryItemName);
		categoryName.setTypeface(A.getFont(0));
		categoryName.setText(category.getName());

		// Rows are deactivated for categories that are not activated, so a recycled view does not
		// keep the state of its previous category.
		if (category.isActivated()) {
			convertView.setActivated(true);
		} else {
			convertView.setActivated(false);
		}

		return convertView;
	}
}

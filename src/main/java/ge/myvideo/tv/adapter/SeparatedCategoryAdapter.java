/*
 * Merges category sections into one list, where each section is a header row followed by the rows
 * of that section's own adapter. Sections sit in a LinkedHashMap keyed by header name, so
 * iteration follows insertion order, and headers receives each header in that same order. Every
 * position-based method walks the sections, subtracting each section's size (its count plus one
 * for the header) until the position falls inside one.
 */
package ge.myvideo.tv.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import ge.myvideo.tv.library.datatype.CategoryHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class SeparatedCategoryAdapter extends BaseAdapter {
	/**
	 * Putting a name again replaces that entry's adapter in its original place, while headers
	 * still gains another row.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final CategoryHeaderAdapter headers;
	private final static int TYPE_SECTION_HEADER = 0;

	public SeparatedCategoryAdapter() {
		headers = new CategoryHeaderAdapter();
	}

	public SeparatedCategoryAdapter(ArrayList<CategoryHeader> data) {
		this();
		setDate(data);
	}

	/**
	 * Headers with no categories are skipped, so every header has rows beneath it; existing
	 * sections are kept, since nothing is cleared first.
	 */
	public void setDate(ArrayList<CategoryHeader> data) {
		for (int i = 0; i < data.size(); i++) {
			CategoryHeader header = data.get(i);
			if (!header.getCategories().isEmpty()) {
				addSection(header, new CategoryAdapter(header.getCategories()));
			}
		}
	}

	public void addSection(CategoryHeader section, Adapter adapter) {
		headers.add(section);
		sections.put(section.getName(), adapter);
	}

	@Override
	public Object getItem(int position) {
		// With sections of 3 and 2 rows: position 0 returns the first name and position 2 the
		// first section's item 1. Position 4 drops to 0 after subtracting 4 and returns the second
		// name, and position 5 gives the second section's item 0.
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0)
				return section;
			if (position < size)
				return adapter.getItem(position - 1);

			// otherwise jump into next section
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is reserved for headers, so each section's types are shifted past those of
		// earlier sections: with two single-type sections, the first section's rows are type 1 and
		// the second's are type 2.
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report type 0 and so cannot be clicked or selected.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0)
				return headers.getView(sectionnum, null, parent);
			if (position < size)
				return adapter.getView(position - 1, null, parent);

			// otherwise jump into next section
			position -= size;
			sectionnum++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

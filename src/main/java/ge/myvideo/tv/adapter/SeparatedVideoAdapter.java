/*
 * Builds one list of season headers, each followed by that season's videos from its own adapter.
 * Sections are kept in a LinkedHashMap keyed by season id, in the order they were added, and their
 * headers go into a VideoSeasonAdapter in that same order. Each position-based method walks the
 * sections, subtracting a section's video count plus one for its header until the position lands
 * inside one.
 */
package ge.myvideo.tv.adapter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import ge.myvideo.tv.library.datatype.Season;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class SeparatedVideoAdapter extends BaseAdapter {
	private final Map<Integer, Adapter> sections = new LinkedHashMap<Integer, Adapter>();
	private final VideoSeasonAdapter headers = new VideoSeasonAdapter();

	private final static int TYPE_SECTION_HEADER = 0;

	/**
	 * keyAt returns SparseArray keys in ascending order, so sections are added by increasing key,
	 * and seasons without videos get no header. Nothing is cleared first, so earlier sections
	 * remain.
	 */
	public void setDate(SparseArray<Season> data) {
		for (int i = 0; i < data.size(); i++) {
			Season season = data.get(data.keyAt(i));
			if (!season.videos.isEmpty()) {
				addSection(season, new VideoAdapter().setData(season.videos));
			}
		}
	}

	public void addSection(Season section, Adapter adapter) {
		headers.add(section);
		sections.put(section.id, adapter);
	}

	@Override
	public Object getItem(int position) {
		// A header position returns the season id rather than the Season; other positions return
		// what the section's adapter holds.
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
		// Types start at 1 because 0 marks headers; with two single-type adapters, the first
		// season's videos are type 1 and the second's are type 2.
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
		// Positions past the last row yield -1, which isEnabled treats as enabled.
		return -1;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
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

/*
 * Base for grid adapters that fill themselves page by page from a URL. It holds the inflater, the
 * row layout and the paging flags that subclasses read and update in checkLoad, and load starts
 * the first check.
 */
package ge.myvideo.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import ge.myvideo.tv.library.core.A;

import java.util.Collection;

public class BaseGridAdapter<T> extends ArrayAdapter<T> {
	protected final LayoutInflater mInflater;
	protected int mLayout;

	protected String mUrl;
	protected Boolean mNoMoreData = false;
	protected Boolean mIsExecuting = false;

	public BaseGridAdapter(int layout) {
		super(A.getContext(), layout);
		mLayout = layout;
		mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setNoMoreData(boolean value) {
		mNoMoreData = value;
	}

	/**
	 * Nothing is requested until setUrl has supplied a URL; position 0 is passed so a subclass
	 * treats the whole list as still to be filled.
	 */
	public void load() {
		if (mUrl != null) {
			checkLoad(0);
		}
	}

	public void checkLoad(int position) {
		// should be overridden in subclasses
	}

	/**
	 * Clears first, so a null or empty collection leaves the adapter empty.
	 */
	public void setData(Collection<? extends T> data) {
		this.clear();
		if (data != null && data.size() != 0) {
			this.addAll(data);
		}
	}
}

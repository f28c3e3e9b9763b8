/*
 * Named group of Category entries shown under one header.
 */
package ge.myvideo.tv.library.datatype;

import java.util.ArrayList;

public class CategoryHeader {

	private String mName;
	private ArrayList<Category> mCategories;

	public CategoryHeader(String name, ArrayList<Category> cats) {
		// This empty list is replaced at once by setCategories. A null cats argument therefore
		// leaves the field null, and getCategories returns the caller's own list object.
		mCategories = new ArrayList<>();
		setName(name);
		setCategories(cats);
	}

	public void setName(String name) {
		mName = name;
	}

	public void setCategories(ArrayList<Category> cats) {
		mCategories = cats;
	}

	public ArrayList<Category> getCategories() {
		return mCategories;
	}

	public String getName() {
		return mName;
	}

	@Override
	public String toString() {
		return "CategoryHeader [mName=" + mName + ", mCategories=" + mCategories + "]";
	}


}

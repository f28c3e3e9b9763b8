/*
 * Drives a category Spinner: it fills the spinner with category names, and when a different
 * category is picked it asks the linked TvChannelManager to show all channels for position 0 or
 * only that category's channels otherwise. mSelectedCategory holds the last category applied, so
 * picking it again skips the refresh. setCategories must run before any selection arrives, because
 * onItemSelected indexes mTvCategories. Selections made before setTvChannelManager only update the
 * tracked category.
 */
package ge.myvideo.tv.television;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ge.myvideo.tv.library.datatype.TvCategory;

import java.util.ArrayList;
import java.util.List;

public class TvCategoryManager implements AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {
    private Spinner mSpinner;
    private ArrayList<TvCategory> mTvCategories;
    private TvChannelManager mTvChannelManager;
    private TvCategory mSelectedCategory;


    public TvCategoryManager(Spinner spinner){

        mSpinner = spinner;
        mSpinner.setOnItemSelectedListener(this);
        // The spinner starts hidden, and nothing in this class makes it visible.
        mSpinner.setVisibility(View.GONE);
    }

    public void setCategories(ArrayList<TvCategory> tvCategories){
        mTvCategories = tvCategories;

        List<String>  categories = new ArrayList<String>();
        for(TvCategory cat: mTvCategories){
            categories.add(cat.getName());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mSpinner.getContext(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(dataAdapter);

        // Preselecting the first category makes the spinner's report of position 0 after the
        // adapter is set count as unchanged, so no refresh happens. An empty list throws
        // IndexOutOfBoundsException here.
        mSelectedCategory = mTvCategories.get(0);
    }

    public void setSelection(int pos){
        mSpinner.setSelection(pos);
    }

    /**
     * Returns AdapterView.INVALID_POSITION (-1) when nothing is selected.
     */
    public int getSelection(){
        return mSpinner.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TvCategory category = mTvCategories.get(position);
        String categoryId = category.getId();

        // Compares by reference against the category object last applied.
        if (category == mSelectedCategory) {
            return; // do not refresh channels if clicked the same
        }


        if (mTvChannelManager != null) {
            // Position 0 always means all channels, whatever that category's id is.
            if(position == 0){
                mTvChannelManager.showAllChannels();
            } else {
                mTvChannelManager.showChannelsOnlyForCat(categoryId);
            }

        }

        mSelectedCategory = category;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public boolean hasFocus(){
        return mSpinner.hasFocus();
    }

    public void setTvChannelManager(TvChannelManager tvCM) {
        mTvChannelManager = tvCM;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
    /**
     * Returns null before setCategories is called.
     */
    public TvCategory getSelectedCategory(){
        return mSelectedCategory;
    }
}

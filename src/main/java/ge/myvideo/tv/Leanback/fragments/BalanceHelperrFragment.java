/*
 * Shows the ways to top up the balance as separate one-tile rows, each with a description whose
 * user e-mail and user id are drawn white on a red background. onActivityCreated sets the
 * presenters, and the overridden setupUIElements swaps in a list row presenter with no zoom,
 * shadow or select effect. This must happen before getData, because the base getData builds its
 * rows adapter from listRowPresenter. Each time the screen resumes, getData rebuilds the rows from
 * the tips made by prepGeorgian without making any network call.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import ge.myvideo.tv.Leanback.presenters.BalanceHelpPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenterWithoutMargins;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.models.ItemBalanceHelpTip;

public class BalanceHelperrFragment extends BaseBrowseFragment {

    /**
     * Filled by prepGeorgian on every getData call and then placed in rows one, two and three.
     */
    ItemBalanceHelpTip first;
    ItemBalanceHelpTip second;
    ItemBalanceHelpTip third;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BRAND_COLOR = getResources().getColor(R.color.lb_playback_progress_color_no_theme);
        HEADERS_STATE = 3;
        SEARCH_ORB_COLOR = getResources().getColor(R.color.text_red);

        PRESENTER_SELECTOR = new SinglePresenterSelector(new MyRowHeaderPresenter());
        PRESENTER_OBJECT = new BalanceHelpPresenter();
        setupUIElements();
    }

    @Override
    public void setupUIElements() {
        // The base method is called first because it creates a listRowPresenter; the lines after
        // it replace that presenter.
        super.setupUIElements();
        // The argument 0 is FocusHighlight.ZOOM_FACTOR_NONE, so focused tiles are not enlarged.
        listRowPresenter = new ListRowPresenter(0);
        listRowPresenter.setShadowEnabled(false);
        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setHeaderPresenter(new MyRowHeaderPresenterWithoutMargins());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRowsAdapter != null) mRowsAdapter.clear();
        getData();
    }

    @Override
    public void getData() {
        super.getData();

        startBuffering();

        prepGeorgian();
        HeaderItem emptyHeader = new HeaderItem("");

        // Each tip gets its own adapter, which puts it alone in its own row. All the rows share
        // one empty header.
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(PRESENTER_OBJECT);
        adapter.add(first);
        mRowsAdapter.add(new ListRow(emptyHeader, adapter));

        adapter = new ArrayObjectAdapter(PRESENTER_OBJECT);
        adapter.add(second);
        mRowsAdapter.add(new ListRow(emptyHeader, adapter));

        if (third != null) {
            adapter = new ArrayObjectAdapter(PRESENTER_OBJECT);
            adapter.add(third);
            mRowsAdapter.add(new ListRow(emptyHeader, adapter));
        }

        setTitle(baseBrowserActivity.getString(R.string.balance_fill_methods));
        setAdapter(mRowsAdapter);
        // The data is built synchronously, so buffering ends within the same call that started it.
        baseBrowserActivity.endBuffering();

    }


    /**
     * The tips are for reading only, so clicks are deliberately ignored.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
    }

    private void prepGeorgian() {

        // The spaces padding the values become part of the highlighted range. For example, a mail
        // "a@b" becomes " a@b ", so the red background reaches one space past each side.
        String email = " " + User.getUserMail() + " ";
        String ID = " " + User.getUserID() + " ";

        String instruction1 = String.format(baseBrowserActivity.getString(R.string.balance_fill_instruction_1), email);
        String instruction2 = String.format(baseBrowserActivity.getString(R.string.balance_fill_instruction_2), email, ID);

        // The first tip's description is empty and its text comes only from the spannable set
        // below. The third tip keeps plain text with nothing highlighted.
        first = new ItemBalanceHelpTip(1, baseBrowserActivity.getString(R.string.balance_fill_with_card), "", R.drawable.help_card_selector, R.drawable.action_balance_helper_large_circle_selector);
        second = new ItemBalanceHelpTip(2, baseBrowserActivity.getString(R.string.balance_fill_machines), instruction2, R.drawable.help_box_selector, R.drawable.action_balance_helper_large_circle_selector);
        third = new ItemBalanceHelpTip(3, baseBrowserActivity.getString(R.string.balance_fill_with_bank), baseBrowserActivity.getString(R.string.balance_fill_instruction_3), R.drawable.help_bank_selector, R.drawable.action_balance_helper_large_circle_selector);

        first.setSpannable(getSpannable(instruction1, new String[]{email}));

        second.setSpannable(getSpannable(instruction2, new String[]{email, ID}));
    }

    /**
     * Only the first occurrence of each highlight string is marked, because the start is found
     * with indexOf. For example, in "Send to a@b  now" the text " a@b " starts at 7 and ends at
     * 12.
     */
    public Spannable getSpannable(String wholeText, String[] highlightThis) {
        Spannable WordtoSpan = new SpannableStringBuilder(wholeText);

        for (String highlightText : highlightThis) {
            WordtoSpan.setSpan(new BackgroundColorSpan(baseBrowserActivity.getResources().getColor(R.color.red_extra)), wholeText.indexOf(highlightText), wholeText.indexOf(highlightText) + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either edge of the range
            // outside both colour spans.
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), wholeText.indexOf(highlightText), wholeText.indexOf(highlightText) + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return WordtoSpan;
    }

}

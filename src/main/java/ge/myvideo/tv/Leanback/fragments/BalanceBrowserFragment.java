/*
 * Shows the user's balance packs as one browse row that ends with a help tile, and sets the screen
 * title to the current balance. onActivityCreated fills the configuration fields of
 * BaseBrowseFragment and calls setupUIElements, which must happen before getData can build the
 * rows adapter. onResume reloads the data each time the screen comes back, and clicks open either
 * a pack's details screen or the help screen.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import ge.myvideo.tv.Leanback.activities.BalanceHelperActivity;
import ge.myvideo.tv.Leanback.activities.DetailedBalanceActivityPrototype;
import ge.myvideo.tv.Leanback.presenters.BalancePresenter;
import ge.myvideo.tv.Leanback.presenters.HelpIconPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.BalancePack;
import ge.myvideo.tv.library.models.ItemHelpIcon;
import ge.myvideo.tv.library.network.myvideo.BalanceServices;

import java.util.List;

public class BalanceBrowserFragment extends BaseBrowseFragment {

    private static final String TAG = "BalanceBrowserFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //prepare the UI Elements ahead of time
        TITLE = "";
        BRAND_COLOR = getResources().getColor(R.color.lb_playback_progress_color_no_theme);
        // The value 3 is BrowseFragment.HEADERS_DISABLED, so no header column is shown.
        HEADERS_STATE = 3;
        SEARCH_ORB_COLOR = getResources().getColor(R.color.text_red);
        PRESENTER_SELECTOR = new SinglePresenterSelector(new MyRowHeaderPresenter());

        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(BalancePack.class, new BalancePresenter());
        selector.addClassPresenter(ItemHelpIcon.class, new HelpIconPresenter());

        // This replaces the single header selector set just above before setupUIElements reads
        // PRESENTER_SELECTOR. getData also passes it as the item presenter selector for the packs
        // row, so it picks BalancePresenter for packs and HelpIconPresenter for the help tile.
        PRESENTER_SELECTOR = selector;

        PRESENTER_OBJECT = new BalancePresenter();
        setupUIElements();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps the rows from piling up, since each resume adds a new packs row.
        if (mRowsAdapter != null) mRowsAdapter.clear();
        getData();
    }


    @Override
    public void getData() {
        super.getData();

        startBuffering();
        // Rows are built only in this callback, so the screen stays buffering until the pack list
        // arrives.
        BalanceServices.getBalancePacks(new BalanceServices.BalancePacksReceiver() {
            @Override
            public void onReceiveBalancePacks(List<BalancePack> packs, Double amount) {

                ArrayObjectAdapter adapter = new ArrayObjectAdapter(PRESENTER_SELECTOR);
                // Packs go in first and the help icon is appended after them, so the help tile is
                // always the last item in the row.
                adapter.addAll(0, packs);
                adapter.add(new ItemHelpIcon(getResources().getDrawable(R.drawable.how_selector), ""));
                HeaderItem packetsHeader = new HeaderItem(getString(R.string.packets));
                mRowsAdapter.add(new ListRow(packetsHeader, adapter));

                // The Double is joined as text. For example, an amount of 12.5 gives the balance
                // label, then "12.5", then the currency label.
                setTitle(getString(R.string.balance_yours) + " " + amount + " " + getString(R.string.currency));
                setAdapter(mRowsAdapter);
                endBuffering();
            }
        });

    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        if (item instanceof BalancePack) {
            Intent packet = new Intent(getActivity(), DetailedBalanceActivityPrototype.class);
            BalancePack pack = ((BalancePack) item);

            H.log(TAG, pack.getID());
            // The id is passed as a String because BalanceDetailsFragment reads it back with
            // getStringExtra("pack_id").
            packet.putExtra("pack_id", pack.getID() + "");
            startActivity(packet);
        }

        if (item instanceof ItemHelpIcon) {
            Intent help = new Intent(getActivity(), BalanceHelperActivity.class);
            startActivity(help);
        }
    }
}

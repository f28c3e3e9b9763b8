/*
 * Shows the details of one balance pack and lets the user buy it or switch its auto-renewal.
 * onCreate reads the pack id from the launching intent and calls getData, which fetches the pack
 * and its channels through VMCache and rebuilds the whole adapter: an overview row with the
 * actions, followed by a channel row. Action clicks open a confirmation dialog. Its yes button
 * sends a buy or auto-renewal request. A successful buy reloads everything through getData, while
 * an auto-renewal reply only flips the local pack state and its action through switchAutorenewal.
 * The fields balancePack, row, actionAutorenewal and adapter are set only inside getData's
 * callback, so the action handlers depend on that callback having run.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import android.util.DisplayMetrics;
import android.widget.Toast;

import ge.myvideo.tv.Leanback.presenters.BalanceDetailPresenter;
import ge.myvideo.tv.Leanback.presenters.ChannelPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.BalancePack;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.library.models.ItemChannel;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceDetailsFragment extends DetailsFragment implements OnActionClickedListener {

    /**
     * The ids let onActionClicked tell which button of the overview row was pressed.
     */
    private final static int ACTION_BUY = 1;
    private final static int ACTION_AUTO_RENEWAL = 2;
    private static final String TAG = "BalanceDetailsFragment";

    private DetailsOverviewRowPresenter mDorPresenter;
    private DisplayMetrics mMetrics;
    private BalancePack balancePack;
    private Action actionAutorenewal;
    private Action actionBuy;


    private ListRow chansRow;
    /**
     * Stays true while an auto-renewal request is pending, so repeated confirmations send no
     * second request.
     */
    private boolean isSwitching = false;


    /**
     * Kept as fields so switchAutorenewal can find the overview row's position in the adapter and
     * ask for a redraw.
     */
    DetailsOverviewRow row;
    ArrayObjectAdapter adapter;
    private String pack_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mDorPresenter = new DetailsOverviewRowPresenter(new BalanceDetailPresenter());
        mDorPresenter.setSelectEffectEnabled(false);
        androidx.leanback.app.BackgroundManager.getInstance(getActivity()).attach(getActivity().getWindow());

        //Retrieve the pack id
        pack_id = getActivity().getIntent().getStringExtra("pack_id");

        //getting and presenting the data
        getData();

    }

    /**
     * Each entry of the JSON array becomes an ItemChannel in a row headed "TV".
     */
    private void addChansRow(JSONArray chans) {
        ChannelPresenter mChannelPresenter = new ChannelPresenter();
        ArrayObjectAdapter mChannelRowAdapter = new ArrayObjectAdapter(mChannelPresenter);
        HeaderItem channelHeader = new HeaderItem("TV");

        List chansList = new ArrayList<>();
        for (int i = 0; i < chans.length(); i++) {
            chansList.add(ItemChannel.fromJSON(chans.optJSONObject(i)));
        }

        mChannelRowAdapter.addAll(0, chansList);

        adapter.notifyArrayItemRangeChanged(adapter.indexOf(chansRow), chansList.size());

        chansRow = new ListRow(channelHeader, mChannelRowAdapter);
        adapter.add(chansRow);
        // The row is added and then taken out again when the list is empty, so a pack without
        // channels shows only its overview row.
        if (chansList.size() <= 0) {
            adapter.remove(chansRow);
        }
    }

    /**
     * Called only after the server has replied. It inverts the stored flag and sets the action's
     * second label and switch icon to match the new state.
     */
    private void switchAutorenewal() {

        if (balancePack.isAutoRenewalEnabled()) {
            actionAutorenewal.setLabel2(getString(R.string.isoff));
            actionAutorenewal.setIcon(getResources().getDrawable(R.drawable.new_switch_red));
            balancePack.setAutoRenewalEnabled(false);
        } else {
            actionAutorenewal.setLabel2(getString(R.string.ison));
            actionAutorenewal.setIcon(getResources().getDrawable(R.drawable.new_switch_green));
            balancePack.setAutoRenewalEnabled(true);
        }
        // The action object is changed in place, so the adapter must be told that those positions
        // changed. For example, with the row at 0 and two actions, positions 0 and 1 are notified.
        adapter.notifyArrayItemRangeChanged(adapter.indexOf(row), row.getActions().size());
    }

    /**
     * The pack id is added directly to the end of the URL. The same cache lifetime of 3600 is
     * passed here as in the request methods below.
     */
    private void getData() {

        VMCache.getData(A.getUrl(UrlConfig.URL_BILLING_PACK_CHANS) + pack_id,
                VMCache.REQ_JSON_OBJECT,
                3600,
                new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject balanceData) {

                ClassPresenterSelector mPresenterSelector = new ClassPresenterSelector();
                mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, mDorPresenter);
                ListRowPresenter mListRowPresenter = new ListRowPresenter();

                mListRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
                mPresenterSelector.addClassPresenter(ListRow.class, mListRowPresenter);

                // A new adapter is made on every call, so a refresh after a buy replaces the
                // screen instead of adding to it.
                adapter = new ArrayObjectAdapter(mPresenterSelector);
                //Retrieve data for this pack

                balancePack = BalancePack.fromJson(balanceData.optJSONObject("pack_data"));

                row = new DetailsOverviewRow(balancePack);
                row.setImageScaleUpAllowed(false);

                // The price is shown as the button's second label, turned into text by joining it
                // with an empty string.
                actionBuy = new Action(ACTION_BUY,
                        getString(R.string.action_buy),
                        balancePack.getPrice()+"");


                // The starting icon and label show the state the server reported, green for on and
                // red for off.
                if (balancePack.isAutoRenewalEnabled()) {
                    actionAutorenewal = new Action(ACTION_AUTO_RENEWAL,
                            getString(R.string.auto_renewal),
                            getString(R.string.on),
                            getResources().getDrawable(R.drawable.new_switch_green));
                } else {
                    actionAutorenewal = new Action(ACTION_AUTO_RENEWAL,
                            getString(R.string.auto_renewal),
                            getString(R.string.off),
                            getResources().getDrawable(R.drawable.new_switch_red));

                }


                row.addAction(actionBuy);
                // The auto-renewal action is offered only for an active pack. Otherwise the
                // overview row has the buy action alone.
                if(balancePack.isActive())
                row.addAction(actionAutorenewal);

                mDorPresenter.setBackgroundColor(getResources().getColor(R.color.detail_background));
                mDorPresenter.setStyleLarge(true);
                mDorPresenter.setOnActionClickedListener(BalanceDetailsFragment.this);

                adapter.add(row);
                setAdapter(adapter);
                // The channel row is added after setAdapter, so it appears below the overview row
                // in the adapter that is already shown.
                addChansRow(balanceData.optJSONArray("chans"));


            }
        });

    }

    private void registerAutorenewal() {
        if (isSwitching) {
            return;
        }
        isSwitching = true;

        // The request undoes the current state. When renewal is enabled the mode is "cancel",
        // otherwise it is "enable". It is passed as the first format argument, followed by the
        // pack id and the renewal category.
        String registerOrCancell = balancePack.isAutoRenewalEnabled() ? "cancel" : "enable";
        String url = String.format(A.getUrl(UrlConfig.URL_AUTORENEW_PACK), registerOrCancell, balancePack.getID(), balancePack.getAutoRenewalUniqcat());
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT,
                3600,
                new VMCache.onGetDataReceivedListener<JSONObject>() {
                    @Override
                    public void onGetData(JSONObject jsonObject) {

                        ToastHelper.toast(jsonObject.toString());
                        // The local state is flipped whatever the reply contains, and the guard is
                        // cleared only after that.
                        switchAutorenewal();
                        isSwitching = false;
                    }
                });
    }

    @Override
    public void onActionClicked(Action action) {
        Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();

        //Display a confirm dialog
        if (action.getId() == ACTION_AUTO_RENEWAL) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());

            // set dialog message
            alertDialogBuilder.setTitle(getString(R.string.question_enable_autorenewal));
            alertDialogBuilder
                    .setMessage(getString(R.string.qeuestion_description_autorenewal))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            registerAutorenewal();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog and show it
            alertDialogBuilder.create().show();
        }

        // This is a separate check rather than an else, and the two ids are different, so at most
        // one dialog opens per click.
        if (action.getId() == ACTION_BUY) {//buy pressed, display dialog
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());

            // set dialog message
            alertDialogBuilder.setTitle(getString(R.string.question_buy_packet));
            alertDialogBuilder
                    .setMessage(getString(R.string.question_desc_buy_packet))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            registerBuy();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog and show it
            alertDialogBuilder.create().show();
        }
    }

    private void registerBuy() {

        // The buy URL is filled with the pack id and the price id, in that order.
        String url = String.format(A.getUrl(UrlConfig.URL_BUY_PACK), balancePack.getID(), balancePack.getPriceId());
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT,
                        3600,
                        new VMCache.onGetDataReceivedListener<JSONObject>() {
                            @Override
                            public void onGetData(JSONObject jsonObject) {
                                ToastHelper.toast(jsonObject.toString());
                                // optBoolean returns false when "success" is missing, so a reply
                                // without it counts as a failure and its message is shown.
                                if (jsonObject.optBoolean("success")) {
                                    getData();
                                } else {
                                    ToastHelper.toast(jsonObject.optString("message"));
                                }
                            }
                        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

package ge.myvideo.tv.Leanback.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v17.leanback.b.f;
import android.support.v17.leanback.widget.b_2;
import android.support.v17.leanback.widget.d_2;
import android.support.v17.leanback.widget.e;
import android.support.v17.leanback.widget.h;
import android.support.v17.leanback.widget.i;
import android.support.v17.leanback.widget.m;
import android.support.v17.leanback.widget.q;
import android.support.v17.leanback.widget.r;
import android.support.v17.leanback.widget.t;
import android.util.DisplayMetrics;
import android.widget.Toast;

import ge.myvideo.tv.Leanback.presenters.BalanceDetailPresenter;
import ge.myvideo.tv.Leanback.presenters.ChannelPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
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

/**
 * Details screen for one balance pack. It shows a row with buy and auto-renewal actions, followed
 * by a row of the channels in the pack.
 */
public class BalanceDetailsFragment extends f implements t {

    private final static int ACTION_BUY = 1;
    private final static int ACTION_AUTO_RENEWAL = 2;
    private static final String TAG = "BalanceDetailsFragment";

    private i mDorPresenter;
    private DisplayMetrics mMetrics;
    private BalancePack balancePack;
    private b_2 actionAutorenewal;
    private b_2 actionBuy;


    private q chansRow;
    /**
     * Guards registerAutorenewal so that repeated confirmations do not send overlapping requests
     * before the first response arrives.
     */
    private boolean isSwitching = false;


    h row;
    d_2 adapter;
    private String pack_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mDorPresenter = new i(new BalanceDetailPresenter());
        mDorPresenter.setSelectEffectEnabled(false);
        // Attaches the background helper to the activity window's decor view before any data
        // loads.
        android.support.v17.leanback.b.b_2 helper = android.support.v17.leanback.b.b_2.a(getActivity());
        helper.a = getActivity().getWindow().getDecorView();
        helper.b = true;
        helper.b();

        //Retrieve the pack id
        pack_id = getActivity().getIntent().getStringExtra("pack_id");

        //getting and presenting the data
        getData();

    }

    /**
     * Builds the channel row from the JSON array. A null array would fail on length(), so the
     * caller relies on "chans" being present.
     */
    private void addChansRow(JSONArray chans) {
        ChannelPresenter mChannelPresenter = new ChannelPresenter();
        d_2 mChannelRowAdapter = new d_2(mChannelPresenter);
        m channelHeader = new m("TV");

        List chansList = new ArrayList<>();
        for (int i = 0; i < chans.length(); i++) {
            chansList.add(ItemChannel.fromJSON(chans.optJSONObject(i)));
        }

        mChannelRowAdapter.a(0, chansList);

        // The size of the new list is used as the item count to refresh at chansRow's current
        // position. On the first load chansRow is still null here.
        adapter.a(adapter.a(chansRow), chansList.size());

        chansRow = new q(channelHeader, mChannelRowAdapter);
        adapter.b(chansRow);
        // An empty channel list adds the row and then removes it again, so no empty "TV" row is
        // shown.
        if (chansList.size() <= 0) {
            adapter.c(chansRow);
        }
    }

    /**
     * Flips both the local flag and the action's label and icon so the UI matches the server state
     * without reloading.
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
        // Notifies the adapter that the row's actions changed, so the toggled label and icon are
        // redrawn.
        adapter.a(adapter.a(row), Collections.unmodifiableList(row.c).size());
    }

    private void getData() {

        // The request is cached for 3600 seconds, so a reload within the hour can return the
        // previous pack state.
        VMCache.getData(A.getUrl(22) + pack_id,
                2,
                3600,
                new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject balanceData) {

                e mPresenterSelector = new e();
                mPresenterSelector.a(h.class, mDorPresenter);
                r mListRowPresenter = new r();

                mListRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
                mPresenterSelector.a(q.class, mListRowPresenter);

                // A new adapter is created on every load, so reloading after a purchase replaces
                // all rows rather than adding to them.
                adapter = new d_2(mPresenterSelector);
                //Retrieve data for this pack

                balancePack = BalancePack.fromJson(balanceData.optJSONObject("pack_data"));

                row = new h(balancePack);
                row.d = false;

                actionBuy = new b_2(ACTION_BUY,
                        getString(R.string.action_buy),
                        balancePack.getPrice()+"");


                if (balancePack.isAutoRenewalEnabled()) {
                    actionAutorenewal = new b_2(ACTION_AUTO_RENEWAL,
                            getString(R.string.auto_renewal),
                            getString(R.string.on),
                            getResources().getDrawable(R.drawable.new_switch_green));
                } else {
                    actionAutorenewal = new b_2(ACTION_AUTO_RENEWAL,
                            getString(R.string.auto_renewal),
                            getString(R.string.off),
                            getResources().getDrawable(R.drawable.new_switch_red));

                }


                row.a(actionBuy);
                // Auto-renewal is offered only for active packs. Since actionAutorenewal is still
                // built, switchAutorenewal has an object to update either way.
                if(balancePack.isActive())
                row.a(actionAutorenewal);

                mDorPresenter.a(getResources().getColor(R.color.detail_background));
                mDorPresenter.b = true;
                // This registers the fragment as the action click listener, which routes presses
                // to onActionClicked.
                mDorPresenter.a = BalanceDetailsFragment.this;

                // The details row must be added before addChansRow, so the channel row appears
                // below it.
                adapter.b(row);
                setAdapter(adapter);
                addChansRow(balanceData.optJSONArray("chans"));


            }
        });

    }

    private void registerAutorenewal() {
        if (isSwitching) {
            return;
        }
        isSwitching = true;

        // The path word is the opposite of the current state: an enabled pack sends "cancel", a
        // disabled one sends "enable".
        String registerOrCancell = balancePack.isAutoRenewalEnabled() ? "cancel" : "enable";
        String url = String.format(A.getUrl(32), registerOrCancell, balancePack.getID(), balancePack.getAutoRenewalUniqcat());
        VMCache.getData(url, 2,
                3600,
                new VMCache.onGetDataReceivedListener<JSONObject>() {
                    @Override
                    public void onGetData(JSONObject jsonObject) {

                        ToastHelper.toast(jsonObject.toString());
                        // The local state is toggled on any response without checking the result,
                        // and the guard is then released.
                        switchAutorenewal();
                        isSwitching = false;
                    }
                });
    }

    @Override
    public void onActionClicked(b_2 action) {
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

        String url = String.format(A.getUrl(31), balancePack.getID(), balancePack.getPriceId());
        VMCache.getData(url, 2,
                        3600,
                        new VMCache.onGetDataReceivedListener<JSONObject>() {
                            @Override
                            public void onGetData(JSONObject jsonObject) {
                                ToastHelper.toast(jsonObject.toString());
                                // Only a successful purchase reloads the pack; otherwise the
                                // server's message is shown.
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

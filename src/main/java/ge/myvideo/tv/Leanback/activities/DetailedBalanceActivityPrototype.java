/*
 * Shows one billing pack and lets the user buy or extend it and toggle its auto-renewal.
 * onCreateInit reads the pack id, adds the buy action and calls getData, whose callback fills the
 * title, description and actions from the server response and appends the channel row once. A
 * click on an action opens a confirmation dialog. A yes sends the buy or auto-renewal request,
 * shows any local message returned, and calls getData again so the screen shows the new state.
 */
package ge.myvideo.tv.Leanback.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ge.myvideo.tv.Leanback.CustomClasses.ChannelRowsFragment;
import ge.myvideo.tv.Leanback.CustomClasses.CustomAction;
import ge.myvideo.tv.Leanback.CustomClasses.CustomSwitchAction;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.BalancePack;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONObject;

public class DetailedBalanceActivityPrototype extends TvBaseActivity implements View.OnClickListener {
    private static final String TAG="DetailedBalanceActivityPrototype";

    @Bind(R.id.actionArea) LinearLayout actionArea;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.description) TextView description;
    private String pack_id;

    private DisplayMetrics mMetrics;
    private Drawable mDefaultBackground;
    private DetailsOverviewRowPresenter mDorPresenter;
    ArrayObjectAdapter adapter;

    ChannelRowsFragment customRowsFragment;
    CustomAction actionBuy;
    CustomSwitchAction actionAutorenewal;

    /**
     * Set only by the getData callback; the dialogs and request methods read it, so they rely on a
     * response having arrived first.
     */
    private BalancePack balancePack;

    private boolean chansRowAdded=false;

    public DetailedBalanceActivityPrototype() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_detailed_balance_prototype;
        this.trackerText = "Detailed Balance Activity Prototype Page";
    }

    @Override
    public void onCreateInit() {
        ButterKnife.bind(this);
        // getString with a default returns "7" when the extras lack "pack_id"; if there are no
        // extras at all, the exception is printed and pack_id keeps its previous value.
        try {
            pack_id= getIntent().getExtras().getString("pack_id","7");
        } catch (Exception e) {
            e.printStackTrace();
        }
        customRowsFragment = (ChannelRowsFragment) getFragmentManager()
                .findFragmentById(R.id.customRowsFragment);
        title.setTypeface(A.getFont(2));
        description.setTypeface(A.getFont(0));

        // The buy action starts with fixed days-left and price values; the getData callback later
        // overwrites one of them: days left for an active pack, price otherwise.
        actionBuy=new CustomAction(this);
        actionBuy.setDaysLeft(23);
        actionBuy.setPrice(28.0D);
        actionArea.addView(actionBuy);
        actionBuy.setOnClickListener(this);


        getData();
    }


    /**
     * True while an auto-renewal request is in flight; only registerAutorenewal sets and clears
     * it.
     */
    private boolean isSwitching=false;

    /**
     * Requests the pack's data and channel list through VMCache with a TTL of 3600 and rebuilds
     * the UI state from the response. For example, an active pack with auto-renewal on gets an
     * activated buy action showing its days left, plus the switch added and turned on; an inactive
     * pack gets no switch and shows its price.
     */
    private void getData() {
        String url= A.getUrl(UrlConfig.URL_BILLING_PACK_CHANS)+this.pack_id;
        int TTLtime=3600;
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, TTLtime, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {

                H.log(TAG,response.toString());

                ClassPresenterSelector presenters = new ClassPresenterSelector();
                presenters.addClassPresenter(DetailsOverviewRow.class, mDorPresenter);
                ListRowPresenter headerPresenter = new ListRowPresenter();
                headerPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
                presenters.addClassPresenter(ListRow.class, headerPresenter);
                adapter = new ArrayObjectAdapter(presenters);

                // optJSONObject returns null when "pack_data" is absent or is not an object.
                balancePack = BalancePack.fromJson(response.optJSONObject("pack_data"));
                title.setText(balancePack.getName());
                description.setText(balancePack.getDesc());
                actionBuy.setActivated(balancePack.isActive());

                if(balancePack.isActive()) {
                    // Must come before setOn, since actionAutorenewal is created here on the first
                    // response for an active pack.
                    addRenewalAction();
                    actionAutorenewal.setOn(balancePack.isAutoRenewalEnabled());
                    actionBuy.setDaysLeft(balancePack.getmDaysLeft());
                }
                else
                {
                    actionBuy.setPrice(balancePack.getPrice());
                }




                // The channel row is appended only once, so repeated getData calls after buy or
                // renewal do not add further rows.
                if (!chansRowAdded) {
                    customRowsFragment.addChansRow(response.optJSONArray("chans"));
                    chansRowAdded=true;
                }

            }
        });

    }

    /**
     * Creates the auto-renewal switch at most once, so later refreshes reuse the same view instead
     * of adding another. It is placed in actionArea after the buy action, with a 20-pixel left
     * margin.
     */
    private void addRenewalAction()
    {
        if (actionAutorenewal==null) {
            actionAutorenewal=new CustomSwitchAction(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 0);
            actionAutorenewal.setLayoutParams(params);
            actionArea.addView(actionAutorenewal);
            actionAutorenewal.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is told apart by its class: the switch opens the renewal dialog and the
        // buy action opens the purchase dialog.
        if ( v instanceof CustomSwitchAction ) {
            askOnRenewal();
        }
        if ( v instanceof CustomAction ) {
            askOnBuy();
        }
    }

    /**
     * The title is one of two fixed texts, chosen by whether auto-renewal is currently enabled.
     * The dialog can't be cancelled with back, and only yes sends the request.
     */
    private void askOnRenewal(){
        AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(this);
        alertDialogBuilder2.setTitle(balancePack.isAutoRenewalEnabled()?"ნამდვილად გსურთ ავტო განახლების გამორთვა?":"ნამდვილად გსურთ ავტო განახლების ჩართვა?");
        alertDialogBuilder2.setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                registerAutorenewal();
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog2 = alertDialogBuilder2.create();
        alertDialog2.show();
    }

    /**
     * Same pattern for buying: the title is chosen by whether the pack is active, and yes calls
     * registerBuy.
     */
    private void askOnBuy(){
        AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(this);
        alertDialogBuilder2.setTitle(balancePack.isActive()?"ნამდვილად გსურთ პაკეტის გახანგრძლივება?":"ნამდვილად გსურთ პაკეტის გააქტიურება?");
        alertDialogBuilder2.setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                registerBuy();
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog2 = alertDialogBuilder2.create();
        alertDialog2.show();
    }

    /**
     * Shows a server message in a non-cancelable dialog whose only button just closes it.
     */
    private void printResponse(String message) {
        AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(this);
        alertDialogBuilder2.setTitle(message);
        alertDialogBuilder2.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog2 = alertDialogBuilder2.create();
        alertDialog2.show();
    }


    /**
     * Fills the pack id and price id into the buy URL template and shows "message_local" if
     * present. It refreshes through getData only when "success" is true; optBoolean gives false
     * for a missing key, so such a response triggers no refresh.
     */
    private void registerBuy() {

        VMCache.getData(String.format(A.getUrl(UrlConfig.URL_BUY_PACK), balancePack.getID(), balancePack.getPriceId()), VMCache.REQ_JSON_OBJECT, 60 * 60, new VMCache.onGetDataReceivedListener<JSONObject>() {

            @Override
            public void onGetData(JSONObject response) {
                if (response.has("message_local")) {
                    printResponse(response.optString("message_local"));
                }
                if(response.optBoolean("success")){
                    getData();
                }
            }
        });
    }

    /**
     * The mode is "cancel" when auto-renewal is currently enabled and "enable" otherwise. It is
     * filled into the URL template together with the pack id and the getAutoRenewalUniqcat value.
     */
    private void registerAutorenewal(){

        // ignore repeated requests while one is still pending
        if(isSwitching)
            return;

        isSwitching=true;
        String mode=balancePack.isAutoRenewalEnabled()?"cancel":"enable";
        VMCache.getData(String.format(A.getUrl(UrlConfig.URL_AUTORENEW_PACK), mode, balancePack.getID(), balancePack.getAutoRenewalUniqcat()), VMCache.REQ_JSON_OBJECT, 60*60, new VMCache.onGetDataReceivedListener<JSONObject>() {

            @Override
            public void onGetData(JSONObject response) {
                if (response.has("message_local")) {
                    printResponse(response.optString("message_local"));
                }
                // Unlike registerBuy, this refreshes whatever the outcome, so the switch follows
                // the server's state. isSwitching is cleared only after getData has been started,
                // which then lets a new toggle through.
                getData();
                isSwitching=false;
            }
        });
    }




}

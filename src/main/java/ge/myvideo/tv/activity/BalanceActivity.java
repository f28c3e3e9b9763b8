/*
 * Screen that fetches the billing packs response, shows the account balance and lists packs in a
 * ListView, opening BalancePackActivity with the chosen pack's ID on click. The constructor sets
 * base-class fields for the layout, an internet requirement and a tracker label. onCreateInit then
 * styles the bound text views, registers the click listener and loads data. Data is requested
 * again in onResume, so each return to the screen rebuilds the adapter and balance from the
 * response.
 */
package ge.myvideo.tv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import ge.myvideo.tv.R;
import ge.myvideo.tv.adapter.BalancePacketsAdapter;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.BalancePack;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceActivity extends TvBaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.Root)
    View mRoot;
    @Bind(R.id.llFullBuffering)
    View mBuffering;
    @Bind(R.id.tvBalanceServices)
    TextView mTVBalance;
    @Bind(R.id.tvBalanceYours)
    TextView mTVBalanceYours;
    @Bind(R.id.tvBalanceNum)
    TextView mTVBalanceNum;
    @Bind(R.id.tvBalanceGEL)
    TextView mTVBalanceGel;
    @Bind(R.id.lvBalancePackets)
    ListView mLLBalancePacks;

    private BalancePacketsAdapter mAdapter;

    public BalanceActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_balance;
        trackerText = "Balance Page";
    }

    @Override
    public void setVariables() {

    }

    @Override
    public void onCreateInit() {
        mTVBalance.setTypeface(A.getFont(2));
        mTVBalanceYours.setTypeface(A.getFont(2));
        mTVBalanceNum.setTypeface(A.getFont(2));
        mTVBalanceGel.setTypeface(A.getFont(2));
        mLLBalancePacks.setOnItemClickListener(this);

        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // The response arrives through the listener, which hides the buffering view once data
        // comes back and replaces the list and balance on every response.
        VMCache.getData(A.getUrl(UrlConfig.URL_BILLING_PACKS), VMCache.REQ_JSON_OBJECT, 0, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject js) {
                mBuffering.setVisibility(View.GONE);
                // A missing services array gives an empty list rather than an error.
                JSONArray packs = js.optJSONArray("services");
                JSONObject pack;
                ArrayList<BalancePack> packList = new ArrayList<>();
                if (packs != null) {
                    for (int i = 0; i < packs.length(); i++) {
                        pack = packs.optJSONObject(i);
                    }
                }
                mAdapter = new BalancePacketsAdapter(getBaseContext(), packList);
                mLLBalancePacks.setAdapter(mAdapter);
                // optDouble returns NaN when balance is missing or not numeric, so the text then
                // reads NaN; a balance of 12.5 shows as 12.5.
                double bal = js.optDouble("balance");
                mTVBalanceNum.setText(String.valueOf(bal));
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Items come from the adapter, so it must return BalancePack objects; the pack's ID is
        // passed as the pack_id extra that BalancePackActivity reads.
        BalancePack pack = (BalancePack) adapterView.getItemAtPosition(i);
        Intent iBalancePack = new Intent(this, BalancePackActivity.class);
        iBalancePack.putExtra("pack_id", pack.getID());
        startActivity(iBalancePack);
    }
}

/*
 * Screen for one billing pack that reads the pack ID from the launching intent, fetches the pack's
 * channels and details, and offers a buy button. getData fills the channel list and the title,
 * days and price texts, and stores price_id from the same response. onClick sends a buy request
 * with pack_id and price_id and shows the response message in a dialog whose positive button goes
 * back. price_id stays 0 until the details response has arrived, so a buy pressed earlier sends
 * price_id=0.
 */
package ge.myvideo.tv.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import ge.myvideo.tv.R;
import ge.myvideo.tv.adapter.BalancePacketChannelsAdapter;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.BalancePackChannel;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalancePackActivity extends TvBaseActivity implements View.OnClickListener {

    @Bind(R.id.Root)
    View mRoot;
    @Bind(R.id.llFullBuffering)
    View mBuffering;
    @Bind(R.id.lvBalancePacketChannels)
    ListView mLVChans;
    @Bind(R.id.tvBalancePackTitle)
    TextView mTVPackTitle;
    @Bind(R.id.tvBalancePrice)
    TextView mTVPrice;
    @Bind(R.id.tvBalanceDays)
    TextView mTVDays;
    @Bind(R.id.bbBalanceBuy)
    Button mBBBuy;

    private BalancePacketChannelsAdapter mAdapter;
    private int pack_id;
    private int price_id;
    public BalancePackActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_balance_packs;
        trackerText = "Balance Packs Page";
    }

    @Override
    public void setVariables() {

    }

    @Override
    public void onCreateInit() {

        // A missing extra gives pack ID 0, which is then used in both request URLs.
        pack_id = getIntent().getIntExtra("pack_id", 0);
        // The buffering view is hidden at once, before any data arrives.
        mBuffering.setVisibility(View.GONE);
        mBBBuy.setOnClickListener(this);

        getData();
    }

    private void getData() {
        // The pack ID is appended straight after the URL of URL_BILLING_PACK_CHANS, so that URL
        // must end where the ID belongs.
        String url = A.getUrl(UrlConfig.URL_BILLING_PACK_CHANS) + pack_id;
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 0, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject js) {
                // A missing chans array gives an empty channel list, and each entry's logo and
                // name fall back to empty strings through optString.
                JSONArray chans = js.optJSONArray("chans");
                ArrayList<BalancePackChannel> channels = new ArrayList<>();
                if (chans != null) {
                    for (int i = 0; i < chans.length(); i++) {
                        JSONObject channel = chans.optJSONObject(i);
                        channels.add(new BalancePackChannel(channel.optString("logo"), channel.optString("name")));
                    }
                }
                mAdapter = new BalancePacketChannelsAdapter(getBaseContext(), channels);
                mLVChans.setAdapter(mAdapter);
                // pack_data must be present, since its fields are read directly. days and price
                // are ints, so days 30 shows as 30 followed by the localized day string.
                JSONObject packData = js.optJSONObject("pack_data");
                mTVPackTitle.setText(packData.optString("pack_name"));
                mTVDays.setText(packData.optInt("days") + " " + getResources().getString(R.string.day));
                mTVPrice.setText(packData.optInt("price") + " " + getResources().getString(R.string.balance_curr));
                // Kept for the buy request that onClick sends.
                price_id = packData.optInt("price_id");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Captured so the dialog in the callback uses the activity, not the anonymous listener, as
        // its context.
        final BalancePackActivity activity = this;
        // The buy URL is built from the pack ID and price ID known at click time, as a query
        // string appended to A.getUrl(UrlConfig.URL_BILLING_BUY).
        String url = A.getUrl(UrlConfig.URL_BILLING_BUY) + "pack_id=" + pack_id + "&price_id=" + price_id;
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 0, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject jsonObject) {
                boolean s = jsonObject.optBoolean("success");
                // The dialog title is the server's message_local text, or an empty string if it is
                // absent.
                String mess = jsonObject.optString("message_local");
                new AlertDialogBuilder(activity).setTitle(mess).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming the dialog calls onBackPressed to go back from this screen.
                        onBackPressed();
                    }
                }).show();
            }
        });

    }
}

/*
 * Shows one user's channel: a header with name, type, counters, avatar, background and a subscribe
 * button, plus a grid whose header entries come from a server menu. onCreate reads the channel id
 * extra, puts in a CustomHeadersFragment and calls getData. The response fills the header, sets
 * the subscription state and URL, and adds each menu entry to mObjects and to the headers in the
 * same order. Clicking a header then loads the rows for that entry's URL. The subscribe button
 * posts to the URL from the response and flips the state when the server reports "ok".
 */
package ge.myvideo.tv.Leanback.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.BaseGridActivityIntefrace;
import ge.myvideo.tv.Leanback.CustomClasses.CustomHeadersFragment;
import ge.myvideo.tv.Leanback.CustomClasses.CustomRowsFragment;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.helpers.AnalyticsHelper;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.library.util.Utils;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChannelGridActivity extends BaseGridActivity implements BaseGridActivityIntefrace, CustomHeadersFragment.HeaderClickListener {
    /**
     * Intent extra key under which the caller passes the channel id that onCreate reads.
     */
    public static final String CHANNEL_ID = "channelID";

    private String channelID;
    @Bind(R.id.userBackground)    ImageView userBackground;
    @Bind(R.id.avatarImage)    ImageView avatarImage;
    @Bind(R.id.tv_channel_name)    TextView tv_channel_name;
    @Bind(R.id.tv_channel_type)    TextView tv_channel_type;
    @Bind(R.id.tv_videos_count)    TextView tv_videos_count;
    @Bind(R.id.tv_views_count)    TextView tv_views_count;
    @Bind(R.id.tv_subscribers_count)    TextView tv_subscribers_count;
    @Bind(R.id.tv_videos_label)    TextView tv_videos_label;
    @Bind(R.id.tv_views_label)    TextView tv_views_label;
    @Bind(R.id.tv_subscribers_label)    TextView tv_subscribers_label;
    @Bind(R.id.btn_subscribe)    Button btn_subscribe;

    /**
     * Set from the "subscribed" field of the channel info and flipped by registerAction only after
     * a status "ok"; manageSubscription draws the button from it.
     */
    boolean isSubscribed = false;
    /**
     * Empty until the channel info arrives, so a press before then requests an empty URL.
     */
    String subscriptionURL = "";
    public UserChannelGridActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_userchan_grid;
        trackerText = "User Channel Grid Activity";
    }


    @Override
    public void onCreateInit() {
        super.onCreateInit();
        ButterKnife.bind(this);

        Typeface typeface = A.getFont(2);

        btn_subscribe.setTypeface(typeface);
        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            // The click is wired by hand because the generated binder attaches no listener to this
            // button.
            @Override public void onClick(View v) {registerAction();}
        });

        tv_channel_name.setTypeface(typeface);
        tv_views_count.setTypeface(typeface);
        tv_videos_count.setTypeface(typeface);
        tv_subscribers_count.setTypeface(typeface);
        tv_subscribers_label.setTypeface(typeface);
        tv_videos_label.setTypeface(typeface);
        tv_views_label.setTypeface(typeface);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        channelID = getIntent().getStringExtra(CHANNEL_ID);

        // Replaces the header fragment before getData, so loadHeaders works with the custom
        // fragment, which reports clicks to onHeaderClicked.
        headersFragment = new CustomHeadersFragment();

        AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.USERCHANNEL, AnalyticsHelper.ACTION.OPEN, channelID);

        getData();

    }

    @Override
    public void onBackPressed() {
        // With the navigation drawer open, Back acts as in the base class. Otherwise it only
        // reveals and focuses the headers, so Back from the content never leaves the screen
        // directly.
        if (navigationDrawerOpen) {
            super.onBackPressed();
        }
        else {
            toggleHeadersFragment(true);
            focusHeaders();
        }
    }


    @Override
    public void getData() {
        super.getData();
        // The channel id is added to the end of the user-info URL. The 60 is passed on to VMCache
        // together with the JSON-object request type.
        VMCache.getData(A.getUrl(UrlConfig.URL_VIDEOS_USERINFO) + channelID, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                JSONObject userData = response.optJSONObject("user_data");
                // A missing "user_data" object gives null here and is read as an empty one, so the
                // menu below still loads.
                if (userData == null) {
                    userData = new JSONObject();
                }
                VideoUser user = VideoUser.fromJSON(userData);

                tv_channel_name.setText(user.getChanTitle());
                tv_views_count.setText(Utils.numberFormat(user.getTotalVideoViews()));
                tv_videos_count.setText(String.valueOf(user.getTotalVideosCount()));
                tv_subscribers_count.setText(String.valueOf(user.getTotalSubs()));
                tv_channel_type.setText(user.getChanType());

                // A missing flag counts as not subscribed, and a missing action URL becomes "".
                user.setSubscribed(userData.optBoolean("subscribed", false));
                subscriptionURL = userData.optString("subscribe_action_url", "");
                isSubscribed = user.isSubscribed();
                manageSubscription();

                // Paints the background black first, so the area is not blank while Glide loads
                // the image.
                userBackground.setBackgroundColor(0xff000000);

                Glide.with(UserChannelGridActivity.this).load(user.getBackgroundImage()).into(userBackground);
                Glide.with(UserChannelGridActivity.this).load(user.getAvatar()).into(avatarImage);

                JSONArray menu = response.optJSONArray("menu");
                // Headers and content load only when a non-empty menu is present; otherwise the
                // grid stays empty.
                if (menu != null && menu.length() > 0) { // check if menu is not null, just in case

                    // An entry added to mObjects and a header with the same title are added at
                    // each step, so a header's position matches its object's index;
                    // onHeaderClicked relies on this.
                    for (int i = 0; i < menu.length(); i++) {
                        JSONObject elem = menu.optJSONObject(i);
                        addObject(new VideoUser.VideoUserNav(elem.optString("title"), elem.optString("url")));
                        addHeader(elem.optString("title"));
                    }

                    // The first menu entry decides the first content.
                    String url = ((VideoUser.VideoUserNav) mObjects.get(0)).mUrl;
                    // The empty second argument is passed to CustomRowsFragment as given;
                    // loadFragments then shows this fragment next to the headers from loadHeaders.
                    contentFragment = CustomRowsFragment.newInstance(url, "");

                    loadFragments();
                    loadHeaders();
                }
            }


        });
    }


    public void registerAction() {
        // The server message is shown as a toast whatever the status. Only an exact "ok" flips
        // isSubscribed and redraws the button.
        VMCache.getData(subscriptionURL, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                ToastHelper.toast(response.optString("message"));
                if (response.optString("status").equals("ok")) {
                    isSubscribed = !isSubscribed;
                    manageSubscription();
                }
            }
        });
    }
    public void manageSubscription() {

        // Both branches log the same SUBSCRIBE analytics event, so drawing the first state after
        // loading also logs one.
        if (isSubscribed)
            setSubscribed();
        else
            setUnSubscribed();

    }

    private void setUnSubscribed() {
        btn_subscribe.setText(R.string.subscribe);
        btn_subscribe.setBackgroundResource(R.drawable.btn_subscribe_selector);
        // The unsubscribed state sets its width from the state-height dimension, while
        // setSubscribed uses the header-height dimension.
        btn_subscribe.getLayoutParams().width = (int) getResources().getDimension(R.dimen.activity_userchan_grid_header_state_height);

        AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.VIDEO,AnalyticsHelper.ACTION.SUBSCRIBE, channelID);
    }


    @Override
    public void onLoadDataRequested(int page) {
       // Adds nothing to the base class's paging behaviour.
       super.onLoadDataRequested(page);
    }

    @Override
    public void onHeaderClicked(int position) {
        // The position indexes mObjects, which getData filled in menu order, and the matching URL
        // reloads the rows in the existing content fragment.
        contentFragment.loadRows(((VideoUser.VideoUserNav)(mObjects.get(position))).mUrl);
    }

    public void setSubscribed() {

        btn_subscribe.setText(R.string.subscribed);
        btn_subscribe.setBackgroundResource(R.drawable.btn_subscribed_selector);
        btn_subscribe.getLayoutParams().width = (int) getResources().getDimension(R.dimen.activity_userchan_grid_header_height);
        AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.VIDEO,AnalyticsHelper.ACTION.SUBSCRIBE, channelID);
    }
}

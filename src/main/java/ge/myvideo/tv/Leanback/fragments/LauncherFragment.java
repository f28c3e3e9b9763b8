/*
 * Builds a TV home screen from a dashboard JSON and routes clicks on its cards to other screens.
 * When the view is created, setupLists installs one shared row adapter, and getData refreshes ad
 * settings and requests the dashboard through VMCache. dashboardObjectReceiver then rebuilds the
 * rows in order: the shortcuts row first, one row per JSON section, and the system button row
 * last. The click listener picks an action from the item's class, from a shortcut's title, from an
 * app card's drawable id, or by matching a button against the fields populateSettings last
 * assigned. Every load path brackets its work with the activity's startBuffering and endBuffering
 * calls.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import ge.myvideo.tv.ExternalAppLauncherHelper;
import ge.myvideo.tv.Leanback.CustomClasses.ListrowShadowLess;
import ge.myvideo.tv.Leanback.activities.ActivityWebview;
import ge.myvideo.tv.Leanback.activities.BalanceBrowserActivity;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.MovieBrowserActivity;
import ge.myvideo.tv.Leanback.activities.MovieDetailsActivity;
import ge.myvideo.tv.Leanback.activities.NewsBrowserActivity;
import ge.myvideo.tv.Leanback.activities.NotificationsActivity;
import ge.myvideo.tv.Leanback.activities.PersonalBrowserActivity;
import ge.myvideo.tv.Leanback.activities.PromoActivity;
import ge.myvideo.tv.Leanback.activities.RadioStationsBrowserActivity;
import ge.myvideo.tv.Leanback.activities.UsbBrowserActivity;
import ge.myvideo.tv.Leanback.activities.UserChannelGridActivity;
import ge.myvideo.tv.Leanback.activities.VideoBrowserActivity;
import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.activities.YoutubeActivity;
import ge.myvideo.tv.Leanback.helpers.RowsHelper;
import ge.myvideo.tv.Leanback.presenters.AppCardPresenter;
import ge.myvideo.tv.Leanback.presenters.ButtonPresenter;
import ge.myvideo.tv.Leanback.presenters.CurrencyPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.Leanback.presenters.PersonPresenter;
import ge.myvideo.tv.Leanback.presenters.ShortcutPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.activity.TvTvActivity;
import ge.myvideo.tv.activity.tools.SpeedTestActivity;
import ge.myvideo.tv.activity.tools.UpdateActivity;
import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.datatype.FeaturedProgram;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.helpers.AdsManager;
import ge.myvideo.tv.library.helpers.DialogHelper;
import ge.myvideo.tv.library.helpers.ExternalAppHelper;
import ge.myvideo.tv.library.models.ItemApp;
import ge.myvideo.tv.library.models.ItemButton;
import ge.myvideo.tv.library.models.ItemCurrency;
import ge.myvideo.tv.library.models.ItemPerson;
import ge.myvideo.tv.library.models.ItemShortcut;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.models.ads.AdsResponse;
import ge.myvideo.tv.library.network.myvideo.AdServices;
import ge.myvideo.tv.library.util.BaseTvChannelsSorter;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle order matters: onViewCreated must create mRowsAdapter in setupLists before
 * getData, because the dashboard callback writes straight into that adapter.
 */
public class LauncherFragment extends BrowseFragment {
    private static final String TAG = "LauncherFragment";
    /**
     * Top-level row adapter, created once in setupLists and cleared and refilled on every
     * successful load or reload.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * These buttons are rebuilt on every populateSettings call, and the click listener compares
     * clicked items to them by reference, so only instances from the latest build match.
     */
    ItemButton button_speed_test;
    ItemButton button_settings;
    ItemButton button_logout;
    ItemButton button_ballance;
    ItemButton button_update;
    ItemButton button_restart;
    ItemButton button_promo;
    ItemButton button_usb;
    ListRow shortcutsRow;
    /**
     * The system row from the most recent populateSettings, appended as the last row.
     */
    ListRow systemRow;




    /**
     * Wall-clock milliseconds of the last successful dashboard build; it stays 0 until the first
     * one completes.
     */
    private long lastUpdateTime = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // BrowseFragment shows the badge drawable in its title area in place of title text.
        Drawable d=getResources().getDrawable(R.drawable.myvideo_badge);
        setBadgeDrawable(d);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getData needs the adapter that setupLists creates, so this order must be kept.
        setupLists();
        getData();
    }


    /**
     * Receives the dashboard result, whether it comes from the cache or the network, and either
     * rebuilds every row or offers a retry.
     */
    VMCache.onGetDataReceivedListener<JSONObject> dashboardObjectReceiver = new VMCache.onGetDataReceivedListener<JSONObject>() {
        @Override
        public void onGetData(JSONObject result) {
            // Every branch below casts getActivity() to LauncherActivity, so a fragment no longer
            // attached to an activity stops here.
            if (getActivity() == null)
                return;
            ((LauncherActivity)getActivity()).endBuffering();

            // The else branch covers a null result, and also a fragment still attached to its
            // activity but detached or being removed; both show the retry dialog.
            if (isFragmentUIActive() && result != null) {
                H.log("FFS","launcherDSHB "+result.toString().length());
                // Clearing first keeps repeated loads from stacking duplicate rows;
                // populateShortcuts then inserts at index 0 of the empty adapter.
                mRowsAdapter.clear();
                populateShortcuts();
                try {
                    // A missing "sections" key or a bad entry throws into the catch; rows already
                    // added stay, and the settings row below is still appended.
                    JSONArray sections = result.getJSONArray("sections");
                    for(int i=0;i<sections.length();i++){
                        // Sections for which RowsHelper returns null are skipped, so the row count
                        // can be smaller than sections.length().
                        ListRow row = RowsHelper.buildRow(sections.getJSONObject(i));
                        if(row!=null)
                            mRowsAdapter.add(row);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                populateSettings();
                ((LauncherActivity)getActivity()).endBuffering();
                // Set only after the shortcuts, section and system rows are all in place.
                lastUpdateTime = System.currentTimeMillis();
            } else {
                ((LauncherActivity)getActivity()).endBuffering();

                // Dismissing and calling getData starts a new request; getData returns at once if
                // the fragment is no longer active.
                DialogHelper.showTryAgainAlert(getActivity(), "\u10d5\u10d4\u10e0 \u10ee\u10d4\u10e0\u10ee\u10d3\u10d4\u10d1\u10d0 \u10e1\u10d4\u10e0\u10d5\u10d4\u10e0\u10d7\u10d0\u10dc \u10d9\u10d0\u10d5\u10e8\u10d8\u10e0\u10d8\u10e1 \u10d3\u10d0\u10db\u10e7\u10d0\u10e0\u10d4\u10d1\u10d0. \u10d2\u10d7\u10ee\u10dd\u10d5\u10d7 \u10e1\u10ea\u10d0\u10d3\u10dd\u10d7 \u10db\u10dd\u10d2\u10d5\u10d8\u10d0\u10dc\u10d4\u10d1\u10d8\u10d7.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getData();
                    }
                }).show();
            }

        }

        // A request failure leads to the same retry dialog as a null result.
        @Override
        public void onError(Exception exception) {
            ((LauncherActivity)getActivity()).endBuffering();

            DialogHelper.showTryAgainAlert(getActivity(), "\u10d5\u10d4\u10e0 \u10ee\u10d4\u10e0\u10ee\u10d3\u10d4\u10d1\u10d0 \u10e1\u10d4\u10e0\u10d5\u10d4\u10e0\u10d7\u10d0\u10dc \u10d9\u10d0\u10d5\u10e8\u10d8\u10e0\u10d8\u10e1 \u10d3\u10d0\u10db\u10e7\u10d0\u10e0\u10d4\u10d1\u10d0. \u10d2\u10d7\u10ee\u10dd\u10d5\u10d7 \u10e1\u10ea\u10d0\u10d3\u10dd\u10d7 \u10db\u10dd\u10d2\u10d5\u10d8\u10d0\u10dc\u10d4\u10d1\u10d8\u10d7.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getData();
                }
            }).show();


        }

    };



    /**
     * An empty session ID on resume relaunches the hosting activity with its own starting intent;
     * otherwise the screen is left as it is.
     */
    @Override
    public void onResume(){
        super.onResume();
        H.log("LauncherFragment","RESUMED");
        H.log("LauncherFragment", User.getName());
        if(User.getSessionID().isEmpty()){
            H.log("LauncherFragment","LOST USER DATA, TRYING TO RESTART APP");
           getActivity().startActivity(getActivity().getIntent());
        }else
            H.log("LauncherFragment", "ALL GOOD");

    }

    /**
     * Configures BrowseFragment once: the headers state, the brand colour, the click listener and
     * a presenter selector that chooses a row presenter from the row's class.
     */
    private void setupLists() {
        // headers disabled
        setHeadersState(3);
        // leanback 1.0.0 makes the rows fragment of a view already made only for a selected row
        setSelectedPosition(0);
        setBrandColor(getResources().getColor(R.color.lb_playback_progress_color_no_theme));
        setOnItemViewClickedListener(new ItemViewClickedListener());


        // Used for ordinary ListRow rows, including the shortcuts row and the rows RowsHelper
        // builds.
        ListRowPresenter categoryRowPresenter = new ListRowPresenter();
        // shadow enabled
        categoryRowPresenter.setShadowEnabled(true);
        categoryRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());

        // ClassPresenterSelector looks up the item's own class before its superclasses, so a
        // ListrowShadowLess row gets the shadow-less presenter even though it is also a ListRow.
        androidx.leanback.widget.ClassPresenterSelector presenterSelector = new androidx.leanback.widget.ClassPresenterSelector();
        presenterSelector.addClassPresenter(ListRow.class,categoryRowPresenter);




        ListRowPresenter noShadowRowPresenter=new ListRowPresenter();
        noShadowRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
        // shadow disabled
        noShadowRowPresenter.setShadowEnabled(false);

        presenterSelector.addClassPresenter(ListrowShadowLess.class, noShadowRowPresenter);


        // Rows added later pick their presenter through this selector, so a new row class needs
        // its own addClassPresenter entry here.
        mRowsAdapter = new ArrayObjectAdapter(presenterSelector);


        setAdapter(mRowsAdapter);



    }


    /**
     * True only while the fragment is added, not detached and not being removed; it gates both
     * starting a load and applying its result.
     */
    public boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Builds the first row; its adapter has its own selector, so shortcuts, the person card,
     * currency items and app cards each use a matching card presenter.
     */
    private void populateShortcuts() {

        ((LauncherActivity)getActivity()).endBuffering();


        H.log("FFS", "isFragmentUIActive = " + isFragmentUIActive());



        // The shortcut cards are later matched by title, so their titles come from the same string
        // resources that the click listener compares against.
        HeaderItem shortcutHeader = new HeaderItem(getString(R.string.main));
        androidx.leanback.widget.ClassPresenterSelector presenterSelector = new androidx.leanback.widget.ClassPresenterSelector();
        //the shortcuts row

        presenterSelector.addClassPresenter(ItemShortcut.class, new ShortcutPresenter());
        presenterSelector.addClassPresenter(ItemPerson.class, new PersonPresenter());
        presenterSelector.addClassPresenter(ItemCurrency.class, new CurrencyPresenter());
        presenterSelector.addClassPresenter(ItemApp.class, new AppCardPresenter());
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenterSelector);
        adapter.add(new ItemShortcut(getString(R.string.tv), getResources().getDrawable(R.drawable.icon_tv)));
        adapter.add(new ItemShortcut(getString(R.string.movies), getResources().getDrawable(R.drawable.icon_movies)));
        adapter.add(new ItemShortcut(getString(R.string.videos), getResources().getDrawable(R.drawable.icon_videos)));
        adapter.add(new ItemShortcut(getString(R.string.radio), getResources().getDrawable(R.drawable.icon_radio)));
        // The user card shows the mail and avatar URL read from User at build time, so it
        // refreshes only when the rows are rebuilt.
        adapter.add(new ItemPerson(User.getUserMail(), User.getUserAvatarURL()));
        adapter.add(new ItemShortcut(getString(R.string.youtube), getResources().getDrawable(R.drawable.icon_youtube)));
        // On IS_NEXUS builds the livescore shortcut is left out of the row.
        if(!BuildConfig.IS_NEXUS)
         adapter.add(new ItemShortcut(getString(R.string.livescore), getResources().getDrawable(R.drawable.livescore)));


        // App cards are identified by their drawable selector id; this browser card is handled by
        // the browser branch in the click listener.
        adapter.add(new ItemApp(R.drawable.card_app_browser_selector));

        ListRow row = new ListRow(shortcutHeader, adapter);
        // Index 0 keeps the shortcuts row on top even if other rows were added before this call.
        mRowsAdapter.add(0, row);

        // The row was just inserted at 0, so indexOf returns 0 and one row is reported changed.
        mRowsAdapter.notifyArrayItemRangeChanged(mRowsAdapter.indexOf(row), 1);

        // Logs only the class of the focused view; nothing here moves the focus.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null)
            H.log("LauncherFragment","FOCUSED VIEW "+focusedView.getClass().getSimpleName());
    }


    /**
     * Starts two independent requests: the ad-settings update and the dashboard load. Their
     * callbacks can complete in either order.
     */
    private void getData() {

        // An inactive fragment starts neither request and shows no buffering.
        if (!isFragmentUIActive())
            return;

        AdServices.updateSettings("tvbox", new AdServices.AdSettingsUpdateListener() {
            @Override
            public void done(Boolean success, AdsResponse result) {
                H.log("ADSQ","updateSettings "+success);
                // On success the banner flag is copied from the response, and the popup interval
                // and enabled flag are stored under the name of the current provider.
                if (success) {

                    AdsManager.setBannersEnabled(result.banners.enabled);

                    boolean popupEnabled = result.popup.enabled;
                    int interval = result.popup.interval;

                    // A missing provider, or one with no matching case, leaves the popup settings as
                    // they were.
                    if (result.popup.current_provider != null)
                    switch (result.popup.current_provider) {
                        case vast:
                            AdsManager.setSettings(interval, popupEnabled, "vast");
                            break;
                        case admob:
                            AdsManager.setSettings(interval, popupEnabled, "admob");
                            break;
                        case facebook:
                            AdsManager.setSettings(interval, popupEnabled, "facebook");
                            break;
                    }
                } else {
                    // On failure banners are turned off, and all three provider names get interval
                    // 0 with the popup disabled.
                    AdsManager.setBannersEnabled(false);
                    AdsManager.setSettings(0, false, "vast");
                    AdsManager.setSettings(0, false, "admob");
                    AdsManager.setSettings(0, false, "facebook");
                }


            }
        });


        ((LauncherActivity) getActivity()).startBuffering();




        // The dashboard result is delivered to dashboardObjectReceiver, which rebuilds the rows or
        // offers a retry.
        VMCache.getData(A.getUrl(UrlConfig.URL_LAUNCHER_DASHBOARD), VMCache.REQ_JSON_OBJECT, 600, dashboardObjectReceiver, false);
    }



    /**
     * Builds the system button row and appends it after the dashboard rows, reassigning every
     * button field used by the click listener.
     */
    private void populateSettings() {

        HeaderItem settings = new HeaderItem(getString(R.string.systems));

        ButtonPresenter btnp = new ButtonPresenter();
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(btnp);

        button_ballance= new ItemButton(getString(R.string.ballance), getResources().getDrawable(R.drawable.action_ballane_selector));
        button_promo=new ItemButton(getString(R.string.promo),getResources().getDrawable(R.drawable.action_promo_selector));

        button_speed_test=new ItemButton(getString(R.string.speed_test),getResources().getDrawable(R.drawable.action_speedtest_selector));

        button_settings = new ItemButton(getString(R.string.settings), getResources().getDrawable(R.drawable.action_settings_selector));
        button_logout = new ItemButton(getString(R.string.logout), getResources().getDrawable(R.drawable.action_logout_selector));
        button_update = new ItemButton(getString(R.string.update), getResources().getDrawable(R.drawable.action_login_update_selector));
        button_restart = new ItemButton(getString(R.string.reboot), getResources().getDrawable(R.drawable.action_restart_selector));
        button_usb = new ItemButton("USB", getResources().getDrawable(R.drawable.action_usb_selector));

        // The row always starts with balance, settings and speed test; restart is added only on
        // non-Nexus builds where A.secondGen() returns false, and USB on every non-Nexus build.
        adapter.add(button_ballance);
        adapter.add(button_settings);
        adapter.add(button_speed_test);
        if (!BuildConfig.IS_NEXUS) {
            if (!A.secondGen())
                adapter.add(button_restart);
            adapter.add(button_usb);
        }
        // Logout is hidden while User.isRenting() is true.
        if (!User.isRenting())
            adapter.add(button_logout);


        // Integer.parseInt throws NumberFormatException when the user ID is not a decimal integer,
        // and this would end populateSettings before the row is added.
        int userId = Integer.parseInt(User.getUserID());
        // The update button is added only when the ID equals one of these four values.
        if (userId == 1208714 || userId == 2 || userId == 21063 || userId == 34940)
            adapter.add(button_update);


        // Being a ListrowShadowLess, this row is drawn by the shadow-less presenter registered in
        // setupLists.
        systemRow = new ListrowShadowLess(settings, adapter);

        // Adding at size() appends, so the system row ends up below every section row.
        mRowsAdapter.add(mRowsAdapter.size(), systemRow);
        mRowsAdapter.notifyArrayItemRangeChanged(mRowsAdapter.indexOf(systemRow), adapter.size());



    }



    /**
     * Opens the device's system settings screen through the platform Settings.ACTION_SETTINGS
     * intent.
     */
    private void goToSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }


    /**
     * Empties the screen and reloads; if the fragment is inactive, getData returns early and the
     * rows stay empty.
     */
    public void reload() {
        mRowsAdapter.clear();
        getData();
    }

    public void startPromoActivity() {
        Intent i = new Intent(getActivity(), PromoActivity.class);
        startActivity(i);
    }

    /**
     * The branches are independent if statements rather than else-if, so each clicked item is
     * tested against every type check; only some branches return early.
     */
    final class ItemViewClickedListener implements OnItemViewClickedListener {

        private ItemViewClickedListener() {}

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Shortcuts are matched by comparing the card title with localized string resources,
            // so two shortcuts with the same title text would both trigger the same branch.
            if (item instanceof ItemShortcut) {
                ItemShortcut btn = (ItemShortcut) item;
                if (btn.getTitle().equals(getString(R.string.videos))) {
                    Intent i = new Intent(getActivity(), VideoBrowserActivity.class);
                    startActivity(i);
                }

                if (btn.getTitle().equals(getString(R.string.movies))) {
                    Intent i = new Intent(getActivity(), MovieBrowserActivity.class);
                    startActivity(i);
                }

                if (btn.getTitle().equals(getString(R.string.my_page))) {
                    Intent i = new Intent(getActivity(), PersonalBrowserActivity.class);
                    startActivity(i);
                }

                if (btn.getTitle().equals(getString(R.string.radio))) {
                    Intent i = new Intent(getActivity(), RadioStationsBrowserActivity.class);
                    startActivity(i);
                }

                if (btn.getTitle().equals(getString(R.string.tv))) {

                    TvTvActivity.startActivity(getActivity());
                }
                if (btn.getTitle().equals(getString(R.string.promo))) {
                    startPromoActivity();
                }
                // The youtube, trend and livescore branches return early, so the later type checks
                // are skipped.
                if (btn.getTitle().equals(getString(R.string.youtube))) {
                    ExternalAppLauncherHelper.LaunchYoutubeTV(getActivity());
                    return;

                }
                // This branch compares against the literal text "trend", not a string resource.
                if (btn.getTitle().equals("trend")) {
                    startActivity(new Intent(getActivity(), NewsBrowserActivity.class));
                    return;
                }
                if (btn.getTitle().equals(getString(R.string.livescore))) {

                    ActivityWebview.startActivity(getActivity(), A.getUrl(UrlConfig.URL_LIVESCORE));
                    return;

                }
            }

            // The user card from the shortcuts row opens the personal page.
            if (item instanceof ItemPerson) {
                Intent i = new Intent(getActivity(), PersonalBrowserActivity.class);
                startActivity(i);
            }

            // Selectors that launch something directly return at once; the others only set i,
            // which is started after the checks.
            if (item instanceof ItemApp) {
                ItemApp app = (ItemApp) item;
                Intent i = null;
                if (app.getSelector() == R.drawable.card_app_newsge_selector) {
                    i = new Intent(getActivity(), NewsBrowserActivity.class);
                }
                if (app.getSelector() == R.drawable.card_app_browser_selector) {
                    ExternalAppLauncherHelper.LaunchBrowser(getActivity());
                    return;
                }
                if (app.getSelector() == R.drawable.card_app_trend) {
                    i = new Intent(getActivity(), NewsBrowserActivity.class);
                }
                if (app.getSelector() == R.drawable.card_app_facebook_selector) {
                    ExternalAppHelper.openApp(getActivity(), "com.facebook.katana");
                    return;
                }
                if (app.getSelector() == R.drawable.card_app_skype_selector) {
                    ExternalAppHelper.openApp(getActivity(), "com.skype.raider");
                    return;
                }
                if (app.getSelector() == R.drawable.card_app_instagram_selector) {
                    ExternalAppHelper.openApp(getActivity(), "com.instagram.android");
                    return;
                }
                if (app.getSelector() == R.drawable.card_app_youtube_selector) {
                    startActivity(new Intent(getActivity(), YoutubeActivity.class));
                    return;
                }
                if (app.getSelector() == R.drawable.notifications_selector) {
                    i = new Intent(getActivity(), NotificationsActivity.class);
                }

                startActivity(i);

            }

            if (item instanceof VideoUser) {


                Intent i = new Intent(getActivity(), UserChannelGridActivity.class);
                // The user ID is passed as a string extra under the key "channelID".
                i.putExtra("channelID", "" + ((VideoUser) item).getID());
                getActivity().startActivity(i);


            }


            if (item instanceof FeaturedProgram) {

                // A featured program opens the TV screen with that program passed along.
                TvTvActivity.startActivity(getActivity(), (FeaturedProgram) item);
            }

            if (item instanceof Channel) {
                // The row holds the allowed channels in the server's order; the TV screen sorts
                // them by the saved favourites, so the card's position in that sorted order is
                // saved as latestChannel before the TV screen opens.
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) row).getAdapter();
                int position = BaseTvChannelsSorter.sortTvChannels(adapter.unmodifiableList(), Channel.class).indexOf(item);
                // commit() writes the preference synchronously, so the stored position is already
                // saved when the TV activity is started on the next lines.
                A.getPreferences().edit().putInt("latestChannel", position).commit();
                H.log("latestChannel", position);
                TvTvActivity.startActivity(getActivity());
            }

            // A movie card opens the details screen for that movie's id.
            if (item instanceof Movie) {
                MovieDetailsActivity.startActivity(getActivity(), ((Movie) item).getId());
            }

            if (item instanceof ItemVideo) {
                ItemVideo video = (ItemVideo) item;

                // A video card starts the player with the video's id.
                VideoPlayerActivity.startActivity(getActivity(),video.getVideo_ID());
            }

            // Reference equality means a button only matches while it is the instance created by
            // the latest populateSettings.
            if (item instanceof ItemButton) {
                ItemButton button = (ItemButton) item;

                if (button == button_settings)
                    goToSettings();
                if (button == button_logout) {
                    ((TvBaseActivity) getActivity()).logOut();
                }
                if (button == button_ballance) {
                    Intent i = new Intent(getActivity(), BalanceBrowserActivity.class);
                    getActivity().startActivity(i);
                }
                if(button==button_speed_test){
                    Intent i = new Intent(getActivity(), SpeedTestActivity.class);
                    getActivity().startActivity(i);

                }
                if (button == button_promo) {
                    startPromoActivity();
                }
                if (button == button_usb) {
                    startActivity(new Intent(getActivity(), UsbBrowserActivity.class));
                }
                // Fetches the version JSON with Volley and, except on TOUCH builds, opens
                // UpdateActivity with the "appURI" value; optString gives an empty string when
                // that key is absent.
                if (button == button_update) {
                    String url = A.getUrl(UrlConfig.URL_APP_VERSION);
                    // A null error listener means a failed version request produces no visible
                    // response.
                    A.getRequestQueue().add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (BuildConfig.TOUCH)
                                return;
                            response.optInt("latestVersion");
                            Intent i = new Intent(getActivity(), UpdateActivity.class);
                            i.putExtra("updateURL", response.optString("appURI"));
                            startActivity(i);
                        }
                    }, null));
                }
                // The restart button sends a broadcast with the action below; this fragment does
                // not receive it.
                if (button == button_restart) {
                    Intent intentreboot = new Intent();
                    intentreboot.setAction(COM_ANDROID_JXD_REBOOT);
                    getActivity().sendBroadcast(intentreboot);
                }
            }


        }


        /**
         * Action string of the broadcast sent by the restart button.
         */
        public static final String COM_ANDROID_JXD_REBOOT = "com.android.jxd.reboot";
    }
}

/*
 * Builds a full-screen navigation drawer for an activity with the MaterialDrawer library and keeps
 * its header's package info current. The constructor stores the activity and click listener, then
 * setUp makes a one-profile account header from User data, a list of styled menu items and the
 * Drawer itself. Which items appear depends on BuildConfig.IS_NEXUS and on User.isRenting(). The
 * header's package name and days-left fields are refreshed from BalanceServices when the drawer is
 * built and each time it is opened. Every public method uses drawer, which is assigned only by
 * setUp during construction.
 */
package ge.myvideo.tv.library.bases;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.TimeHelper;
import ge.myvideo.tv.library.network.myvideo.BalanceServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MvTvDrawer {
    private static final String TAG = "DRAWWW";

    /**
     * Assigned once in setUp from DrawerBuilder.build(). The open, close, toggle and focus methods
     * all delegate to it.
     */
    public Drawer drawer;

    /**
     * Its view holds the packet, daysleft and uid text fields that setUp looks up by id.
     */
    public AccountHeader headerResult;
    public ProfileDrawerItem profileDrawerItem;

    Activity activity;
    SimpleTarget avatar;

    /**
     * Found in the header view in setUp. They must be assigned before setPacketText runs, or it
     * would throw a NullPointerException.
     */
    private TextView mPacketName;
    private TextView mDays;


    /**
     * Handed to DrawerBuilder as it is. This class adds no click handling of its own.
     */
    Drawer.OnDrawerItemClickListener onDrawerItemClickListener;

    /**
     * activity and the listener are stored before setUp runs because the header, the item labels
     * and the builder all read them.
     */
    public MvTvDrawer(Activity activity, Drawer.OnDrawerItemClickListener onDrawerItemClickListener) {
        this.activity = activity;
        this.onDrawerItemClickListener = onDrawerItemClickListener;
        setUp();
    }

    private void setUp() {

        String uid = User.getUserID();

        // The profile shows the user ID as its name and the mail address as its email, with the
        // avatar URL as a Uri icon.
        ProfileDrawerItem profile = new ProfileDrawerItem();
        profile.withEmail(User.getUserMail());
        profile.withName(uid);
        String url = User.getUserAvatarURL();
        profile.withIcon(Uri.parse(url));
        profileDrawerItem = profile;

        // There is only one profile and the selection list is turned off for a single profile. The
        // profile-change callback does nothing and returns false.
        headerResult = new AccountHeaderBuilder()
                .withActivity(activity)
                .withHeaderBackground(R.drawable.drawer_top_background)
                .withSelectionListEnabledForSingleProfile(false)
                .addProfiles(new IProfile[]{profileDrawerItem})
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        return false;
                    }
                }).build();


        // Every item below follows the same pattern: a text label, an icon resource, font 2 from
        // A, and white text. Keep a new item in line with these.
        PrimaryDrawerItem balanceDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.balance));
        // The -1 passed to withTextColor on each item is the ARGB int 0xFFFFFFFF, which is opaque
        // white.
        balanceDrawerItem.withIcon(R.drawable.drawer_icon_balance);
        ((PrimaryDrawerItem) balanceDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) balanceDrawerItem).withTextColor(-1);

        PrimaryDrawerItem homeDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.main));
        homeDrawerItem.withIcon(R.drawable.drawer_icon_home);
        ((PrimaryDrawerItem) homeDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) homeDrawerItem).withTextColor(-1);

        PrimaryDrawerItem tvDrawerITem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.tv));
        tvDrawerITem.withIcon(R.drawable.drawer_icon_tv);
        ((PrimaryDrawerItem) tvDrawerITem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) tvDrawerITem).withTextColor(-1);

        PrimaryDrawerItem videosDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.videos));
        videosDrawerItem.withIcon(R.drawable.drawer_icon_videos);
        ((PrimaryDrawerItem) videosDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) videosDrawerItem).withTextColor(-1);

        PrimaryDrawerItem livescoreDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.livescore));
        livescoreDrawerItem.withIcon(R.drawable.drawer_icon_football);
        ((PrimaryDrawerItem) livescoreDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) livescoreDrawerItem).withTextColor(-1);

        PrimaryDrawerItem browserDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.browser));
        // Unlike the other items, this icon comes from the mipmap resources rather than drawable.
        browserDrawerItem.withIcon(R.mipmap.drawer_menu_browser);
        ((PrimaryDrawerItem) browserDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) browserDrawerItem).withTextColor(-1);

        PrimaryDrawerItem moviesDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.movies));
        moviesDrawerItem.withIcon(R.drawable.drawer_icon_movies);
        ((PrimaryDrawerItem) moviesDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) moviesDrawerItem).withTextColor(-1);

        PrimaryDrawerItem radioDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.radio));

        radioDrawerItem.withIcon(R.drawable.ic_radio_white_24dp);
        ((PrimaryDrawerItem) radioDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) radioDrawerItem).withTextColor(-1);


        PrimaryDrawerItem youtubeDrawerITem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.youtube));

        youtubeDrawerITem.withIcon(R.drawable.ic_youtube_drawer);
        ((PrimaryDrawerItem) youtubeDrawerITem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) youtubeDrawerITem).withTextColor(-1);


        PrimaryDrawerItem myPageDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.my_page));
        myPageDrawerItem.withIcon(R.drawable.drawer_icon_user);
        ((PrimaryDrawerItem) myPageDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) myPageDrawerItem).withTextColor(-1);

        PrimaryDrawerItem speedTestDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.speed_test));
        speedTestDrawerItem.withIcon(R.drawable.ic_cloud_download_white_24dp);
        ((PrimaryDrawerItem) speedTestDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) speedTestDrawerItem).withTextColor(-1);

        PrimaryDrawerItem settingsDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.settings));
        settingsDrawerItem.withIcon(R.drawable.ic_settings_white_24dp);
        // Of all the items, only settings gets an identifier.
        settingsDrawerItem.withIdentifier(999);
        ((PrimaryDrawerItem) settingsDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) settingsDrawerItem).withTextColor(-1);

        PrimaryDrawerItem logoutDrawerItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName(activity.getString(R.string.logout));
        logoutDrawerItem.withIcon(R.drawable.ic_exit_to_app_white_24dp);
        ((PrimaryDrawerItem) logoutDrawerItem).withTypeface(A.getFont(2));
        ((PrimaryDrawerItem) logoutDrawerItem).withTextColor(-1);


        // Insertion order is display order. When IS_NEXUS is true and the user is not renting, the
        // list has 12 entries: five content items, a divider, my page, balance, a divider, speed
        // test, settings and logout. When IS_NEXUS is false it has 15, because youtube, browser
        // and livescore follow radio.
        ArrayList<IDrawerItem> drawerList = new ArrayList<>();
        drawerList.add(homeDrawerItem);
        drawerList.add(tvDrawerITem);
        drawerList.add(videosDrawerItem);
        drawerList.add(moviesDrawerItem);
        drawerList.add(radioDrawerItem);

        // The three skipped items are still built above but never shown.
        if (!BuildConfig.IS_NEXUS) {
            drawerList.add(youtubeDrawerITem);
            drawerList.add(browserDrawerItem);
            drawerList.add(livescoreDrawerItem);
        }
        // A divider is added here and again below. It splits the list into three
        // groups.
        drawerList.add(new DividerDrawerItem());
        drawerList.add(myPageDrawerItem);
        drawerList.add(balanceDrawerItem);
        drawerList.add(new DividerDrawerItem());
        drawerList.add(speedTestDrawerItem);
        drawerList.add(settingsDrawerItem);
        // A renting user gets no logout entry, which shortens the list by one.
        if (!User.isRenting())
            drawerList.add(logoutDrawerItem);


        // The drawer runs full screen, without a translucent status bar and without an action bar
        // toggle.
        drawer = new DrawerBuilder()
                .withActivity(activity)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggle(false)
                .withFullscreen(true)
                .withAccountHeader(headerResult)
                .withDrawerItems(drawerList)
                .withOnDrawerItemClickListener(onDrawerItemClickListener)
                .build();
        // After the builder finishes, drawer.closeDrawer() is called, so the drawer starts out
        // closed.
        drawer.resetDrawerContent();
        drawer.closeDrawer();
        // The custom selector is drawn under the item content, not over it.
        drawer.getListView().setSelector(R.drawable.list_item_selector);
        drawer.getListView().setDrawSelectorOnTop(false);
        // These settings go on the view returned by drawer.getListView(), which requestFocus also uses. They
        // apply only once the drawer has been built.
        drawer.getListView().setDividerHeight(10);

        // Hidden because a single profile leaves nothing to switch to.
        View switcher = headerResult.getView().findViewById(R.id.account_header_drawer_text_switcher);
        switcher.setVisibility(View.GONE);

        // These ids must exist in the header layout, since the result is cast and used without a
        // null check.
        mPacketName = (TextView) headerResult.getView().findViewById(R.id.packet);
        mPacketName.setTypeface(A.getFont(2));
        mDays = (TextView) headerResult.getView().findViewById(R.id.daysleft);
        mDays.setTypeface(A.getFont(2));
        // Called only after both text fields are found, because it writes to them.
        setPacketText();

        // The header's ID, email and name text use font 4, while the packet and days fields use
        // font 2.
        TextView tmp = (TextView) headerResult.getView().findViewById(R.id.uid);
        tmp.setTypeface(A.getFont(4));
        tmp = (TextView) headerResult.getView().findViewById(R.id.account_header_drawer_email);
        tmp.setTypeface(A.getFont(4));
        tmp = (TextView) headerResult.getView().findViewById(R.id.account_header_drawer_name);
        tmp.setTypeface(A.getFont(4));
    }

    public boolean isDrawerOpen() {
        return drawer.isDrawerOpen();
    }

    /**
     * Both branches go through this class's own methods, so opening by toggle also refreshes the
     * packet text and moves focus.
     */
    public void toggleDrawer() {
        if (isDrawerOpen())
            closeDrawer();
        else
            openDrawer();
    }

    /**
     * The packet text is refreshed before the drawer opens, so the header shows the current
     * balance data and not what was there at construction.
     */
    public void openDrawer() {
        setPacketText();
        drawer.openDrawer();
        // Focus moves to the view from drawer.getListView() after opening, so key navigation starts inside
        // the drawer.
        requestFocus();
    }

    /**
     * Days left is the expiry time minus the server clock, cut down to whole days. For example, an
     * expiry of 864000 s becomes 864,000,000 ms. With now at 600,000,000 ms the difference is
     * 264,000,000 ms, or about 3.06 days, which TimeUnit truncates to 3. Truncation goes toward
     * zero, so up to one day past expiry still shows 0. Only a gap beyond -86,400,000 ms gives a
     * negative count and empty text.
     */
    private void setPacketText(){
        mPacketName.setText(A.getContext().getText(R.string.pack) + ": " + BalanceServices.getActivePackName());
        Date now = TimeHelper.getServerTime();
        // expiry time is in seconds
        long a = BalanceServices.getActivePackExpTime() * 1000L;
        long diff = a - now.getTime();
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        if (days >= 0)
            mDays.setText(days + " " + A.getContext().getString(R.string.day));
        else
            mDays.setText("");
    }

    public void closeDrawer() {
        drawer.closeDrawer();
    }

    /**
     * This is the same list view that got the selector and divider settings in setUp.
     */
    public void requestFocus() {
        drawer.getListView().requestFocus();
    }
}

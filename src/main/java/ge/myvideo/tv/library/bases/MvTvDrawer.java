package ge.myvideo.tv.library.bases;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.g.b.g;
import com.mikepenz.materialdrawer.a.b_2;
import com.mikepenz.materialdrawer.a_2;
import com.mikepenz.materialdrawer.c.a.c_2;
import com.mikepenz.materialdrawer.c.d_2;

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

    public a_2 drawer;

    public com.mikepenz.materialdrawer.a.a_2 headerResult;
    public d_2 profileDrawerItem;

    Activity activity;
    g avatar;

    private TextView mPacketName;
    private TextView mDays;


    a_2.a_3 onDrawerItemClickListener;

    /**
     * setUp runs inside the constructor, so the activity and listener must be set before it. The
     * listener is passed to the drawer builder.
     */
    public MvTvDrawer(Activity activity, a_2.a_3 onDrawerItemClickListener) {
        this.activity = activity;
        this.onDrawerItemClickListener = onDrawerItemClickListener;
        setUp();
    }

    private void setUp() {

        String uid = User.getUserID();

        d_2 profile = new d_2();
        profile.d = User.getUserMail();
        profile.e_3 = uid;
        String url = User.getUserAvatarURL();
        profile.a = null;
        profile.b = null;
        profile.c = null;
        // The null assignments above are overridden here. Only c ends up holding a value, the
        // parsed avatar URL.
        profile.c = Uri.parse(url);
        profileDrawerItem = profile;

        headerResult = new b_2()
                .a(activity)
                .a(R.drawable.drawer_top_background)
                .a()
                .a(new c_2[]{profileDrawerItem})
                .a(new com.mikepenz.materialdrawer.a.a_2.a_3() {
                    // Returning false here leaves the choice of profile to the header's own
                    // handling.
                    @Override
                    public boolean onProfileChanged(View view, c_2 profile, boolean current) {
                        return false;
                    }
                }).b();


        // Every item below follows the same pattern: a text label, an icon resource in c, font 2
        // from A in y, and -1 in m. Keep a new item in line with these.
        com.mikepenz.materialdrawer.c.c_2 balanceDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.balance));
        balanceDrawerItem.c = R.drawable.drawer_icon_balance;
        ((com.mikepenz.materialdrawer.c.c_2) balanceDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) balanceDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 homeDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.main));
        homeDrawerItem.c = R.drawable.drawer_icon_home;
        ((com.mikepenz.materialdrawer.c.c_2) homeDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) homeDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 tvDrawerITem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.tv));
        tvDrawerITem.c = R.drawable.drawer_icon_tv;
        ((com.mikepenz.materialdrawer.c.c_2) tvDrawerITem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) tvDrawerITem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 videosDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.videos));
        videosDrawerItem.c = R.drawable.drawer_icon_videos;
        ((com.mikepenz.materialdrawer.c.c_2) videosDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) videosDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 livescoreDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.livescore));
        livescoreDrawerItem.c = R.drawable.drawer_icon_football;
        ((com.mikepenz.materialdrawer.c.c_2) livescoreDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) livescoreDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 browserDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.browser));
        browserDrawerItem.c = R.mipmap.drawer_menu_browser;
        ((com.mikepenz.materialdrawer.c.c_2) browserDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) browserDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 moviesDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.movies));
        moviesDrawerItem.c = R.drawable.drawer_icon_movies;
        ((com.mikepenz.materialdrawer.c.c_2) moviesDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) moviesDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 radioDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.radio));

        radioDrawerItem.c = R.drawable.ic_radio_white_24dp;
        ((com.mikepenz.materialdrawer.c.c_2) radioDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) radioDrawerItem).m = -1;


        com.mikepenz.materialdrawer.c.c_2 youtubeDrawerITem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.youtube));

        youtubeDrawerITem.c = R.drawable.ic_youtube_drawer;
        ((com.mikepenz.materialdrawer.c.c_2) youtubeDrawerITem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) youtubeDrawerITem).m = -1;


        com.mikepenz.materialdrawer.c.c_2 myPageDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.my_page));
        myPageDrawerItem.c = R.drawable.drawer_icon_user;
        ((com.mikepenz.materialdrawer.c.c_2) myPageDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) myPageDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 speedTestDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.speed_test));
        speedTestDrawerItem.c = R.drawable.ic_cloud_download_white_24dp;
        ((com.mikepenz.materialdrawer.c.c_2) speedTestDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) speedTestDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 settingsDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.settings));
        settingsDrawerItem.c = R.drawable.ic_settings_white_24dp;
        // Of all the items, only settings gets a value for a.
        settingsDrawerItem.a = 999;
        ((com.mikepenz.materialdrawer.c.c_2) settingsDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) settingsDrawerItem).m = -1;

        com.mikepenz.materialdrawer.c.c_2 logoutDrawerItem = (com.mikepenz.materialdrawer.c.c_2) new com.mikepenz.materialdrawer.c.c_2().a(activity.getString(R.string.logout));
        logoutDrawerItem.c = R.drawable.ic_exit_to_app_white_24dp;
        ((com.mikepenz.materialdrawer.c.c_2) logoutDrawerItem).y = A.getFont(2);
        ((com.mikepenz.materialdrawer.c.c_2) logoutDrawerItem).m = -1;


        // Item positions in this list depend on the build flag and on renting state. Anything
        // keyed on position sees different indices across builds and users.
        ArrayList<com.mikepenz.materialdrawer.c.a.b_2> drawerList = new ArrayList<>();
        drawerList.add(homeDrawerItem);
        drawerList.add(tvDrawerITem);
        drawerList.add(videosDrawerItem);
        drawerList.add(moviesDrawerItem);
        drawerList.add(radioDrawerItem);

        // Three entries are left out when the build flag IS_NEXUS is set. The items after them
        // then move up by three.
        if (!BuildConfig.IS_NEXUS) {
            drawerList.add(youtubeDrawerITem);
            drawerList.add(browserDrawerItem);
            drawerList.add(livescoreDrawerItem);
        }
        // A plain b_2 instance is added here and again below. It splits the list into three
        // groups.
        drawerList.add(new com.mikepenz.materialdrawer.c.b_2());
        drawerList.add(myPageDrawerItem);
        drawerList.add(balanceDrawerItem);
        drawerList.add(new com.mikepenz.materialdrawer.c.b_2());
        drawerList.add(speedTestDrawerItem);
        drawerList.add(settingsDrawerItem);
        // Users who are renting get no logout entry. For them, settings is the last item.
        if (!User.isRenting())
            drawerList.add(logoutDrawerItem);


        drawer = new com.mikepenz.materialdrawer.b_2()
                .a(activity)
                .b()
                .c()
                .a()
                .a(headerResult)
                .a(drawerList)
                .a(onDrawerItemClickListener)
                .d();
        // After the builder finishes, drawer.b() is called. closeDrawer uses that same call, so
        // the drawer starts out closed.
        drawer.e();
        drawer.b();
        drawer.d().setSelector(R.drawable.list_item_selector);
        drawer.d().setDrawSelectorOnTop(false);
        // These settings go on the view returned by drawer.d(), which requestFocus also uses. They
        // apply only once the drawer has been built.
        drawer.d().setDividerHeight(10);

        // The header's switcher view is hidden. The packet, days and uid views below come from the
        // same header view.
        View switcher = headerResult.a().findViewById(R.id.account_header_drawer_text_switcher);
        switcher.setVisibility(View.GONE);

        mPacketName = (TextView) headerResult.a().findViewById(R.id.packet);
        mPacketName.setTypeface(A.getFont(2));
        mDays = (TextView) headerResult.a().findViewById(R.id.daysleft);
        mDays.setTypeface(A.getFont(2));
        // This must stay after both lookups above, or setPacketText dereferences null fields.
        setPacketText();

        TextView tmp = (TextView) headerResult.a().findViewById(R.id.uid);
        tmp.setTypeface(A.getFont(4));
        tmp = (TextView) headerResult.a().findViewById(R.id.account_header_drawer_email);
        tmp.setTypeface(A.getFont(4));
        tmp = (TextView) headerResult.a().findViewById(R.id.account_header_drawer_name);
        tmp.setTypeface(A.getFont(4));
    }

    public boolean isDrawerOpen() {
        return drawer.c();
    }

    public void toggleDrawer() {
        if (isDrawerOpen())
            closeDrawer();
        else
            openDrawer();
    }

    public void openDrawer() {
        // The pack text is rebuilt on every open, so the remaining days follow the server time
        // instead of staying frozen at setUp.
        setPacketText();
        drawer.a();
        // Focus moves to the view from drawer.d() after opening, so key navigation starts inside
        // the drawer.
        requestFocus();
    }

    /**
     * Refreshes the header's pack name and remaining days. It reads mPacketName and mDays, so it
     * may run only after setUp has looked both views up.
     */
    private void setPacketText(){
        mPacketName.setText(A.getContext().getText(R.string.pack) + ": " + BalanceServices.getActivePackName());
        Date now = TimeHelper.getServerTime();
        // expiry time is in seconds
        long a = BalanceServices.getActivePackExpTime() * 1000L;
        long diff = a - now.getTime();
        // TimeUnit.convert truncates toward zero, so a partial day is dropped. For example, 36
        // hours left (129,600,000 ms) shows 1 day. A difference between minus one day and zero
        // also gives 0, so "0" is still shown shortly after expiry.
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        // Only a difference of a whole negative day or more clears the text. For example, minus 3
        // days gives -3 and an empty label.
        if (days >= 0)
            mDays.setText(days + " " + A.getContext().getString(R.string.day));
        else
            mDays.setText("");
    }

    public void closeDrawer() {
        drawer.b();
    }

    public void requestFocus() {
        drawer.d().requestFocus();
    }
}

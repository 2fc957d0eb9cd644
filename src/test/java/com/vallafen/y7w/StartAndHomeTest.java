/*
 * Launches MainActivity under Robolectric with a device location and checks the home tab's
 * banners, its nearby-house list and paging, the tab switches, the ECA explanation page and the
 * mine tab logged in or out. It also covers how loading ends when the back end is unreachable.
 * launched sets the last known GPS fix before setup, and homeList waits for the first page of ten
 * rows, so most tests start from that state. Reflection reaches the pull-to-refresh view's private
 * listener and footer, so tests call the pull callbacks and read the footer text directly instead
 * of dragging.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.vallafen.y7w.activity.BannerLiNK;
import com.vallafen.y7w.activity.HousDetailsActivity;
import com.vallafen.y7w.activity.LoginActivity;
import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.activity.RegisterActivity;
import com.vallafen.y7w.activity.What_eca;
import com.vallafen.y7w.adapter.HousLvAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.OutInfo;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and tabs, banners, nearby list, mine tab, what is an ECA. */
public class StartAndHomeTest extends AppTest {

    private static MainActivity launch() {
        return launched().get();
    }

    /**
     * The fix is set before the build so the screen finds a location at start; the no-fix test
     * covers the update path.
     */
    private static ActivityController<MainActivity> launched() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, deviceLocation());
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Ten rows is one full first page.
     */
    private static ListView homeList(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 10);
        return list;
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String shown(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    /**
     * Takes the next started intent and fails unless it targets the given screen.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startLocatesAndSwitchesTabs() {
        MainActivity main = launch();
        ListView list = homeList(main);
        // After start the app object holds the device coordinates as strings.
        assertEquals("31.2304", YqwApp.getInstance().getLatitude());
        assertEquals("121.4737", YqwApp.getInstance().getLongitude());
        assertEquals("101", ((OutInfo) list.getAdapter().getItem(0)).getHousingId());
        String home = shown(main);
        // Each tab's marker text appears only while that tab is shown.
        assertTrue(home.contains("我要整租") && home.contains("5200"));
        assertFalse(home.contains("所属区域") || home.contains("登录/注册"));
        main.findViewById(R.id.tab_eca).performClick();
        // Idling lets the tab switch finish before the shown text is read.
        idle();
        String eca = shown(main);
        assertTrue(eca.contains("所属区域"));
        assertFalse(eca.contains("我要整租") || eca.contains("登录/注册"));
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        String mine = shown(main);
        assertTrue(mine.contains("登录/注册"));
        assertFalse(mine.contains("我要整租") || mine.contains("所属区域"));
        main.findViewById(R.id.tab_home).performClick();
        idle();
        assertTrue(shown(main).contains("我要整租"));

        // a missing entry gets a hidden row
        ((HousLvAdapter) list.getAdapter()).getOutInfoList().set(1, null);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).getVisibility());
    }

    @Test
    public void locationArrivesByUpdateWithoutLastFix() {
        // Without a last fix the list stays empty until a location update arrives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(0, rows((ListView) main.findViewById(R.id.listview)));
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(deviceLocation());
        homeList(main);
        assertEquals("31.2304", YqwApp.getInstance().getLatitude());
    }

    @Test
    public void bannerTapOpensItsLink() {
        MainActivity main = launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
        // Waits until the pager has an adapter and more than one page laid out as a child.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        assertEquals(3, pager.getAdapter().getCount());
        Set<String> links = new HashSet<>();
        Intent intent = null;
        // The pager keeps neighbouring pages as children, so visiting the first and last of three
        // items reaches all three; the set drops repeats.
        for (int item : new int[]{0, 2}) {
            pager.setCurrentItem(item, false);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick();
                intent = next(main, BannerLiNK.class);
                links.add(intent.getStringExtra("BannerLink"));
            }
        }
        String base = backEnd.baseUrl() + "/banner/";
        assertEquals(new HashSet<>(java.util.Arrays.asList(base + 1, base + 2, base + 3)), links);
        BannerLiNK page = Robolectric.buildActivity(BannerLiNK.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webBannerLiNK);
        assertEquals(intent.getStringExtra("BannerLink"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pullUpPagesAndPullDownRefreshes() throws Exception {
        ActivityController<MainActivity> launched = launched();
        MainActivity main = launched.get();
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.scrollView);
        ListView list = homeList(main);
        // The footer shows 15 houses remaining after the first 10, so 25 in all: the pages bring
        // 20, then 25, then the bottom-reached label.
        assertEquals("剩余房源总数15", label(scroll));
        PullToRefreshBase.OnRefreshListener2<ScrollView> listener = pulls(scroll);
        // a page lost to the network ends the pull with a notice and is asked for again
        offline(() -> {
            // Marking the view refreshing first lets the wait see the failed pull end it.
            scroll.setRefreshing();
            listener.onPullUpToRefresh(scroll);
            waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()) && !scroll.isRefreshing());
        });
        // The page lost offline is asked for again and arrives now.
        listener.onPullUpToRefresh(scroll);
        waitFor(() -> rows(list) == 20);
        listener.onPullUpToRefresh(scroll);
        waitFor(() -> rows(list) == 25);
        assertEquals("房源到底了", label(scroll));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            ids.add(((OutInfo) list.getAdapter().getItem(i)).getHousingId());
        }
        // Twenty-five distinct ids show no page was loaded twice.
        assertEquals(25, ids.size());
        // A pull-down resets to the first ten rows and the remaining count of 15.
        listener.onPullDownToRefresh(scroll);
        waitFor(() -> rows(list) == 10);
        assertEquals("剩余房源总数15", label(scroll));
        // a reply that comes after the screen has gone changes nothing
        offline(() -> {
            listener.onPullUpToRefresh(scroll);
            // The screen is destroyed while its offline request is outstanding, and the wait of
            // 500 ms of wall time lets the late reply arrive.
            launched.pause().stop().destroy();
            long replied = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > replied);
        });
    }

    @SuppressWarnings("unchecked")
    private static PullToRefreshBase.OnRefreshListener2<ScrollView> pulls(PullToRefreshScrollView scroll) throws Exception {
        // Reads the library's private two-way refresh listener, which the screen installs, so
        // pulls can be triggered directly.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ScrollView>) f.get(scroll);
    }

    /** What the footer shows while pulling up for the next page. */
    private static String label(PullToRefreshScrollView scroll) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mFooterLayout");
        f.setAccessible(true);
        com.handmark.pulltorefresh.library.internal.LoadingLayout footer =
                (com.handmark.pulltorefresh.library.internal.LoadingLayout) f.get(scroll);
        // Switching the footer to refreshing makes it show the label used while loading the next
        // page.
        footer.refreshing();
        return ((TextView) footer.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void rowOpensDetailsWhoseAgentCardExplainsEca() {
        MainActivity main = launch();
        ListView list = homeList(main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A row tap starts details for a result, passing the row's housing id as houId.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HousDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("houId"));
        HousDetailsActivity details = Robolectric.buildActivity(HousDetailsActivity.class, intent).setup().get();
        waitFor(() -> "人民广场 福州路精装一居".equals(text(details.getWindow().getDecorView(), R.id.housingName)));
        details.findViewById(R.id.hous_details_eca).performClick();
        next(details, What_eca.class);
    }

    @Test
    public void ecaBadgeOpensWhatEcaOnlyOnEcaRows() {
        MainActivity main = launch();
        ListView list = homeList(main);
        // Each of the ten rows is tried: the badge opens the explanation page only when the row's
        // source type is 1, and its back button finishes that page.
        for (int i = 0; i < 10; i++) {
            list.getChildAt(i).findViewById(R.id.whateca).performClick();
            boolean eca = "1".equals(((OutInfo) list.getAdapter().getItem(i)).getHousingSourceType());
            assertEquals(eca, shadowOf(main).peekNextStartedActivity() != null);
            if (eca) {
                What_eca page = Robolectric.buildActivity(What_eca.class, next(main, What_eca.class)).setup().get();
                assertTrue(shown(page).contains("什么是ECA"));
                page.findViewById(R.id.whateca_back_ll).performClick();
                assertTrue(page.isFinishing());
            }
        }
    }

    @Test
    public void unreachableBackEndEndsLoadingWithNotice() throws Exception {
        // The array carries the launched screen out of the lambda.
        MainActivity[] launched = new MainActivity[1];
        offline(() -> {
            MainActivity main = launched[0] = launch();
            // banners, nearby listings, agents and regions each fail with a notice
            waitFor(() -> ShadowToast.shownToastCount() == 4);
            assertEquals(View.GONE, main.findViewById(R.id.progressBar_home).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.progressBar_eca).getVisibility());
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        });
        // once it is back, a pull-up with no list pages nothing and a pull-down fills it
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) launched[0].findViewById(R.id.scrollView);
        PullToRefreshBase.OnRefreshListener2<ScrollView> listener = pulls(scroll);
        // Pulling up with no list loaded ends the refresh without paging.
        scroll.setRefreshing();
        listener.onPullUpToRefresh(scroll);
        waitFor(() -> !scroll.isRefreshing());
        listener.onPullDownToRefresh(scroll);
        // The pull-down loads the first ten rows, and the next pull-up adds a second page.
        ListView list = homeList(launched[0]);
        listener.onPullUpToRefresh(scroll);
        waitFor(() -> rows(list) == 20);
    }

    @Test
    public void mineTabLoggedOutOffersLogin() {
        MainActivity main = launch();
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        // Logged out, the mine tab's login entry opens login, and login's register entry opens
        // registration.
        main.findViewById(R.id.ll_login_register).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
        login.findViewById(R.id.ll_register).performClick();
        next(login, RegisterActivity.class);
        // Contracts, viewings and favourites each send a logged-out user to login.
        for (int id : new int[]{R.id.ll_mine_hetong, R.id.ll_mine_yuekan, R.id.ll_mine_shoucang}) {
            main.findViewById(id).performClick();
            next(main, LoginActivity.class);
        }
    }

    @Test
    public void mineTabLoggedInShowsNicknameAndAvatar() {
        // Logged in, the mine tab shows the nickname from the back end and stores the avatar URL
        // under imgUrl before giving the avatar view an image controller.
        loggedIn(USER_ID);
        MainActivity main = launch();
        main.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> "小王".equals(text(main.getWindow().getDecorView(), R.id.tv_nickname)));
        assertFalse(shown(main).contains("登录/注册"));
        assertEquals(backEnd.baseUrl() + "/images/user-301.png", SharedPreferencesUtils.getInstance(app()).getString("imgUrl"));
        assertNotNull(((SimpleDraweeView) main.findViewById(R.id.avatar)).getController());
    }
}

/*
 * Exercises the whole and shared rent lists (`Usrent`) and the dropdown menu's region, rent,
 * layout and sort filters. Because the app answers on its own threads, `settled` polls the JVM's
 * threads until none of the app's request code is running, then reads every adapter row. Menu tabs
 * are opened by clicking the dropdown's children and reading the latest popup window, and picks
 * are made by visible label. One test drives `MenuView1` alone to check which picks of the
 * three-level cascade it reports.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.activity.Usrent;
import com.vallafen.y7w.adapter.UsrentAdapter;
import com.vallafen.y7w.entity.OutInfo;
import com.vallafen.y7w.widgt.MenuView1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The whole / shared rent lists and their four filters. */
public class RentListTest extends AppTest {

    /** Whether a request thread of the app is still running (or just started). */
    private static boolean requesting() {
        // Scans every live thread except the test's own.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            // A thread with no frames yet and a default `Thread-` name is counted as just started,
            // so a request about to run is not missed.
            if (e.getValue().length == 0 && e.getKey().getName().startsWith("Thread-")) {
                return true;
            }
            for (StackTraceElement frame : e.getValue()) {
                String cls = frame.getClassName();
                // Any frame in the app's package counts as a running request, except the stub
                // package, whose threads are not the app's own requests.
                if (cls.startsWith("com.vallafen.y7w.") && !cls.startsWith("com.vallafen.y7w.stub.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until every request has answered and been handled, then gives each row's view `id` text. */
    private static List<String> settled(ListView list, int id) {
        // Quiet is checked both before and after `idle()`, because handling one answer can start
        // another request; only both checks passing ends the wait.
        waitFor(() -> {
            boolean quiet = !requesting();
            idle();
            return quiet && !requesting();
        });
        List<String> out = new ArrayList<>();
        // Every adapter item is rendered with no recycled view, so rows off screen count too; a
        // null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    /**
     * Fails with `NumberFormatException` if a price label is not a plain integer.
     */
    private static List<Integer> prices(ListView list) {
        List<Integer> out = new ArrayList<>();
        for (String price : settled(list, R.id.usrent_price)) {
            out.add(Integer.parseInt(price));
        }
        return out;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the menu's tab and gives the popup's content. */
    private static View open(Activity usrent, int tab) {
        ((ViewGroup) usrent.findViewById(R.id.dropmenu)).getChildAt(tab).performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static List<String> names(View menu, int listId) {
        ListView list = menu.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.tv_menu));
        }
        return out;
    }

    private static void pick(View menu, int listId, String name) {
        ListView list = menu.findViewById(listId);
        // A name not in the list gives index -1, which makes the `getView` call below fail.
        int i = names(menu, listId).indexOf(name);
        View row = list.getAdapter().getView(i, null, list);
        View label = row.findViewById(R.id.tv_menu);
        (label.hasOnClickListeners() ? label : row).performClick();
    }

    /**
     * `located()` runs before the screen is built, so it already sees a location; `rentalType`
     * selects which list loads.
     */
    private static Usrent usrent(String rentalType) {
        located();
        return Robolectric.buildActivity(Usrent.class, intent(Usrent.class).putExtra("rentalType", rentalType)).setup().get();
    }

    @Test
    public void wholeRentFromHome() {
        // A last known GPS fix is set so the home screen has a location before the whole-rent
        // entry is clicked.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, deviceLocation());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wyzz).performClick();
        Usrent usrent = Robolectric.buildActivity(Usrent.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = usrent.findViewById(R.id.usrent_lv);
        List<String> types = settled(list, R.id.usrent_housingName);
        // All 18 rows of the whole-rent list show the whole-rent type.
        assertEquals(18, types.size());
        for (String type : types) {
            assertTrue(type, type.endsWith(" · 整租"));
        }

        // an agency row's view, recycled for an ECA listing without photos and back
        List<OutInfo> infos = ((UsrentAdapter) list.getAdapter()).getSearchBackInfos();
        // Finds the first agency row, source type "2"; with none the loop runs past the list and
        // fails.
        int agency = 0;
        while (!"2".equals(infos.get(agency).getHousingSourceType())) {
            agency++;
        }
        infos.get(0).setHousingImage(null);
        // Row 0, its photos removed, is rendered into the agency row's view, so the ECA label and
        // icon must replace the agency ones and the old photo must be cleared.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(agency, null, list), list);
        assertEquals("ECA房源", text(row, R.id.tv_house_source_type));
        assertEquals(R.drawable.ecatubiao, shadowOf(((ImageView) row.findViewById(R.id.iv_house_source_type)).getDrawable()).getCreatedFromResId());
        assertNull(((SimpleDraweeView) row.findViewById(R.id.usrent_housImage)).getController());
        // Rendering the agency row back into the same view must leave its badge neither clickable
        // nor listening.
        View badge = list.getAdapter().getView(agency, row, list).findViewById(R.id.usrent_whateca);
        assertFalse(badge.hasOnClickListeners() || badge.isClickable());
    }

    @Test
    public void regionMenuCascadeFiltersByLifeCircleAndSubway() {
        Usrent usrent = usrent("2");
        ListView list = usrent.findViewById(R.id.usrent_lv);
        // Seven rows load for rental type 2.
        assertEquals(7, settled(list, R.id.usrent_address).size());

        View menu = open(usrent, 0);
        assertEquals(Arrays.asList("生活圈", "地铁"), names(menu, R.id.list_view1));
        assertEquals(Arrays.asList("黄浦区", "静安区"), names(menu, R.id.list_view2));
        // The third column stays hidden until a district with children is picked.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_3).getVisibility());
        pick(menu, R.id.list_view2, "黄浦区");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_3).getVisibility());
        assertEquals(Arrays.asList("人民广场", "南京东路", "新天地", "豫园"), names(menu, R.id.list_view3));
        pick(menu, R.id.list_view3, "新天地");
        // Picking a leaf closes the popup and reloads the list with only that area's addresses.
        assertFalse(popup().isShowing());
        assertEquals(new HashSet<>(Arrays.asList("黄浦区马当路180弄", "黄浦区淡水路210号", "黄浦区黄陂南路350弄",
                "黄浦区自忠路150弄", "黄浦区顺昌路88弄")), new HashSet<>(settled(list, R.id.usrent_address)));

        menu = open(usrent, 0);
        // Switching the first column to subway replaces the second column with lines and the third
        // with stations.
        pick(menu, R.id.list_view1, "地铁");
        assertEquals(Arrays.asList("1号线", "2号线", "8号线", "10号线"), names(menu, R.id.list_view2));
        pick(menu, R.id.list_view2, "8号线");
        assertEquals(Arrays.asList("大世界", "老西门"), names(menu, R.id.list_view3));
        pick(menu, R.id.list_view3, "老西门");
        assertEquals(Collections.singletonList("黄浦区中华路1200弄"), settled(list, R.id.usrent_address));
    }

    private static MenuView1.ListItemData item(String name, MenuView1.ListItemData... childs) {
        MenuView1.ListItemData item = new MenuView1.ListItemData();
        item.list_item_name = name;
        // `childs` is never null here; an item built with no children gets an empty list.
        item.childs = Arrays.asList(childs);
        return item;
    }

    @Test
    public void cascadeReportsOnlyThePicksUnderTheTopItem() {
        MenuView1 menu = new MenuView1(app());
        menu.setmDatas(Arrays.asList(item("生活圈", item("黄浦区", item("新天地")), item("静安区")),
                item("地铁", item("8号线"))));
        // The data set by `setmDatas` is shown only after `notifyMyData`.
        menu.notifyMyData();
        List<String> picks = new ArrayList<>();
        menu.setOnMenuItemClick((a, b, c) -> picks.add(a.list_item_name + (b == null ? "" : "/" + b.list_item_name)
                + (c == null ? "" : "/" + c.list_item_name)));
        // Picking 黄浦区 then 新天地 reports the full path, while 静安区, having no children, reports at
        // the second level.
        pick(menu, R.id.list_view2, "黄浦区");
        pick(menu, R.id.list_view3, "新天地");
        pick(menu, R.id.list_view2, "静安区");
        pick(menu, R.id.list_view2, "黄浦区");
        pick(menu, R.id.list_view1, "地铁");
        menu.findViewById(R.id.gray_view).performClick();
        // Only three reports are expected, so picking 黄浦区 a second time, when it has a child, adds
        // none.
        assertEquals(Arrays.asList("生活圈/黄浦区/新天地", "生活圈/静安区", "地铁"), picks);
    }

    @Test
    public void rentLayoutAndSortMenusNarrowAndOrderTheList() {
        Usrent usrent = usrent("1");
        ListView list = usrent.findViewById(R.id.usrent_lv);
        // Rental type 1 loads 18 rows before any filter.
        assertEquals(18, settled(list, R.id.usrent_address).size());

        View menu = open(usrent, 1);
        assertEquals(Arrays.asList("不限", "1500元以下", "1500元-2500元", "2500元-4000元", "4000元-6000元",
                "6000元-8000元", "8000元以上"), names(menu, R.id.list_view1));
        // Touching the gray area closes the popup without changing the list.
        menu.findViewById(R.id.gray_view).performClick();
        assertFalse(popup().isShowing());
        assertEquals(18, settled(list, R.id.usrent_address).size());
        pick(open(usrent, 1), R.id.list_view1, "1500元-2500元");
        // The 1500 to 2500 band keeps only prices 1800, 2000, 2300 and 2400.
        assertEquals(new HashSet<>(Arrays.asList(1800, 2000, 2300, 2400)), new HashSet<>(prices(list)));

        menu = open(usrent, 2);
        assertEquals(Arrays.asList("不限", "一居", "二居", "三居", "三居以上"), names(menu, R.id.list_view1));
        pick(menu, R.id.list_view1, "三居以上");
        assertEquals(new HashSet<>(Arrays.asList("黄浦区黄河路88弄", "黄浦区天津路260号", "黄浦区人民路188弄",
                "黄浦区中华路1200弄")), new HashSet<>(settled(list, R.id.usrent_address)));
        pick(open(usrent, 2), R.id.list_view1, "不限");
        // After 不限 the list holds 25 rows, more than the 18 first shown, and the sort checks below
        // run on those 25.
        assertEquals(25, settled(list, R.id.usrent_address).size());

        menu = open(usrent, 3);
        assertEquals(Arrays.asList("从高到低", "从低到高"), names(menu, R.id.list_view1));
        pick(menu, R.id.list_view1, "从低到高");
        List<Integer> prices = prices(list);
        assertEquals(25, prices.size());
        // Ascending order starts at 1200, and each price is at least the one before it.
        assertEquals(1200, (int) prices.get(0));
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.get(i - 1) <= prices.get(i));
        }
        pick(open(usrent, 3), R.id.list_view1, "从高到低");
        prices = prices(list);
        // Descending order starts at 15000, and each price is at most the one before it.
        assertEquals(15000, (int) prices.get(0));
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.get(i - 1) >= prices.get(i));
        }
    }
}

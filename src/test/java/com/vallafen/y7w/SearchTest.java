/*
 * Drives the house search screen under Robolectric. Typing into its box fills a suggestion list
 * from the back end. A picked suggestion either opens the rent list or, when the rent list started
 * the search for a result, finishes with the pick so the rent list reloads. rows, pick and type
 * read every adapter row as shown text, click a row by position and set the search box. The second
 * test writes the search history through UserDao before the screen is built, so the history rows
 * are there as soon as setup returns.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.activity.SearchHous;
import com.vallafen.y7w.activity.Usrent;
import com.vallafen.y7w.db.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the home icon and from the rent list's search bar; the search history. */
public class SearchTest extends AppTest {

    /**
     * Builds each row's view fresh from the adapter instead of reading laid-out children, so rows
     * off screen count too; trimming drops padding around the shown text.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty list
        // rather than throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(shownText(list.getAdapter().getView(i, null, list)).trim());
        }
        return out;
    }

    /**
     * The same number goes in as position and id, so a listener that reads either one sees the
     * picked row.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(text);
    }

    @Test
    public void searchFromHomeThenFromTheListsSearchBar() {
        // The last known GPS fix has to exist before MainActivity is built, so the home screen has
        // a location from its first frame.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, deviceLocation());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.zufangSeach).performClick();
        // Robolectric records started intents without launching them, so each next screen is built
        // by hand from the intent the previous one started.
        SearchHous search = Robolectric.buildActivity(SearchHous.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView suggestions = search.findViewById(R.id.search_listview);
        type(search, "福州路");
        // A suggestion row shows the house name and its address on two lines; only one listing
        // matches this street.
        waitFor(() -> rows(suggestions).equals(Collections.singletonList("人民广场 福州路精装一居\n黄浦区福州路318号")));
        pick(suggestions, 0);

        // Picking from a search opened on the home screen starts the rent list with a plain start,
        // not for a result.
        Usrent usrent = Robolectric.buildActivity(Usrent.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ListView listings = usrent.findViewById(R.id.usrent_lv);
        waitFor(() -> rows(listings).size() == 1 && rows(listings).get(0).contains("黄浦区福州路318号"));
        assertEquals("人民广场 福州路精装一居", text(usrent.getWindow().getDecorView(), R.id.cav));

        usrent.findViewById(R.id.searchHous).performClick();
        // From the rent list the search bar is started for a result, so the request is kept to
        // hand the result back later.
        ShadowActivity.IntentForResult request = shadowOf(usrent).getNextStartedActivityForResult();
        SearchHous bar = Robolectric.buildActivity(SearchHous.class, request.intent).setup().get();
        ListView barList = bar.findViewById(R.id.search_listview);
        // Opened with an empty box, the bar lists the earlier search as history, a single line
        // with no address.
        assertEquals(Collections.singletonList("人民广场 福州路精装一居"), rows(barList));
        type(bar, "吴江路");
        waitFor(() -> rows(barList).equals(Collections.singletonList("南京西路 吴江路两居\n静安区吴江路150号")));
        pick(barList, 0);
        // Here a pick finishes the bar rather than starting another rent list.
        assertTrue(bar.isFinishing());
        // Delivering the bar's result to the rent list is what makes it reload with the new house.
        shadowOf(usrent).receiveResult(request.intent, shadowOf(bar).getResultCode(), shadowOf(bar).getResultIntent());
        waitFor(() -> rows(listings).size() == 1 && rows(listings).get(0).contains("静安区吴江路150号"));
        assertEquals("南京西路 吴江路两居", text(usrent.getWindow().getDecorView(), R.id.cav));
    }

    @Test
    public void historyEmptyBoxDeleteOneAndClearAll() {
        UserDao dao = new UserDao(app());
        // The repeated name shows only once in the history read back below.
        dao.addHous("人民广场", "");
        dao.addHous("豫园", "");
        dao.addHous("人民广场", "");
        SearchHous search = Robolectric.buildActivity(SearchHous.class, intent(SearchHous.class)).setup().get();
        ListView list = search.findViewById(R.id.search_listview);
        View clear = search.findViewById(R.id.search_clear);
        assertEquals(Arrays.asList("人民广场", "豫园"), rows(list));
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Searching with an empty box shows a notice and keeps the screen open.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        type(search, "新天地");
        // Typing swaps the history for five back-end suggestions, the first starting with the
        // typed text.
        waitFor(() -> rows(list).size() == 5 && rows(list).get(0).startsWith("新天地"));
        // The clear-all button shows only while history rows are listed.
        assertEquals(View.GONE, clear.getVisibility());
        // A long press on a suggestion returns false and removes nothing; on a history row it
        // returns true and deletes that row.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        type(search, "");
        assertEquals(Arrays.asList("人民广场", "豫园"), rows(list));

        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        assertEquals(Collections.singletonList("豫园"), rows(list));
        // Clearing all empties the history and hides the button again.
        clear.performClick();
        assertEquals(Collections.emptyList(), rows(list));
        assertEquals(View.GONE, clear.getVisibility());

        type(search, "淡水路");
        waitFor(() -> rows(list).equals(Collections.singletonList("新天地 淡水路一居\n黄浦区淡水路210号")));
        // The search button, unlike a row pick, returns the typed text itself as housingName with
        // result code 1, and that text becomes the only history entry.
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(search.isFinishing());
        assertEquals(1, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("淡水路", result.getStringExtra("housingName"));
        assertEquals(Collections.singletonList("淡水路"), dao.queryUserList());
    }
}

/*
 * Drives the favourites and viewing-appointment screens under Robolectric, with `post` used both
 * to seed the backend and to read back what the screens stored. Each test logs a user in, opens
 * the screens from the intents the app itself starts, and waits for asynchronous answers before
 * asserting rows, check boxes, star pictures or toasts. Results returned by child screens are fed
 * back by hand through `receiveResult`, so the order is: read the result intent first, then
 * deliver it. The last test round-trips the screens' Parcelables through a real Parcel and
 * compares each against its source JSON.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.*;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.vallafen.y7w.activity.*;
import com.vallafen.y7w.entity.ECADetail.EcaInfo;
import com.vallafen.y7w.entity.appointment.AppointmentInfo;
import com.vallafen.y7w.entity.appointment.HousingInfo;
import com.vallafen.y7w.entity.collectHousdata.CollectHousActivityInfo;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.widgt.Drowder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites and viewing appointments. */
public class FavouriteAndViewingTest extends AppTest {

    /**
     * Sends one UN015 request per id, so the favourites exist before any screen loads them;
     * passing no ids sends nothing.
     */
    private static void seed(String user, String... ids) {
        for (String id : ids) {
            post("UN015", "userid", user, "housingId", id);
        }
    }

    /**
     * Matches the quoted pair `"housingId":"id"` in the UQ015 answer, so id "11" does not match a
     * stored "111" because the closing quote must follow.
     */
    private static boolean favourite(String user, String id) {
        return post("UQ015", "userid", user).contains("\"housingId\":\"" + id + "\"");
    }

    /**
     * `setup()` takes the activity through create, start and resume, so its views exist and its
     * first requests have been started when this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waiting for a non-empty listing name means the details request has answered before any test
     * reads the page.
     */
    private static HousDetailsActivity details(Intent intent) {
        HousDetailsActivity d = start(HousDetailsActivity.class, intent);
        waitFor(() -> text(d.findViewById(android.R.id.content), R.id.housingName).length() > 0);
        return d;
    }

    /** With the extras a home list row sends. */
    private static HousDetailsActivity details(String id) {
        // The coordinates travel as strings, the form the row sends, not as doubles.
        return details(intent(HousDetailsActivity.class).putExtra("houId", id).putExtra("type", "22")
                .putExtra("Latitude_rentfragment", "31.2304").putExtra("Longitude_rentfragment", "121.4737"));
    }

    /**
     * Opens the main screen, switches to the mine tab, clicks one entry, and checks that the
     * started intent targets `screen` before starting it with that same intent, so its extras
     * arrive unchanged.
     */
    private static <T extends Activity> T fromMineTab(int entry, Class<T> screen) {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        // Lets the tab switch settle so the entry view is ready to take the click.
        idle();
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private static ListView rows(Activity screen, int id, int count) {
        ListView list = screen.findViewById(id);
        // Waits for the adapter to hold exactly `count` rows; a list that stops at a different
        // size leaves the outcome to `waitFor`.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** Check boxes: - hidden, o unchecked, x checked. */
    private static String checked(ListView list) {
        // Run first so the attached rows reflect the latest adapter change; only rows currently
        // laid out as children are read, not every adapter item.
        idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.CheckBox);
            out.append(box.getVisibility() != View.VISIBLE ? '-' : box.isChecked() ? 'x' : 'o');
        }
        return out.toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static Object controller(View row, int id) {
        // Null here means the row's image view has no controller, that is, no picture was set.
        return ((SimpleDraweeView) row.findViewById(id)).getController();
    }

    private static int picture(View view) {
        // Resource id the background drawable was created from, which lets a test tell the star's
        // two pictures apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        loggedIn("301");
        Drowder star = details("106").findViewById(R.id.hous_details_collection);
        // The page changes the picture as soon as the star is clicked, while the stored favourite
        // follows asynchronously, hence `waitFor` after each click.
        assertEquals(R.drawable.shoucangtwo, picture(star));
        star.performClick();
        assertEquals(R.drawable.xuanzhongthress, picture(star));
        waitFor(() -> favourite("301", "106"));
        star.performClick();
        assertEquals(R.drawable.shoucangtwo, picture(star));
        waitFor(() -> !favourite("301", "106"));
    }

    @Test
    public void starOnASimilarListingIsStored() {
        loggedIn("301");
        HousDetailsActivity d = details("101");
        ListView similar = d.findViewById(R.id.similarhous_lv);
        // The similar-listing list fills after the details answer, so the item click has to wait
        // for its adapter.
        waitFor(() -> similar.getAdapter() != null);
        shadowOf(similar).performItemClick(0);
        Intent next = shadowOf(d).getNextStartedActivityForResult().intent;
        click(details(next), R.id.hous_details_collection);
        // The favourite is stored under the id the similar row passed as `SimilarHousingId`, not
        // under 101.
        waitFor(() -> favourite("301", next.getStringExtra("SimilarHousingId")));
    }

    @Test
    public void favouritesFromMineTabEditAndDelete() {
        loggedIn("302");
        seed("302", "111", "112", "113");
        CollectHousAvtivity collect = fromMineTab(R.id.ll_mine_shoucang, CollectHousAvtivity.class);
        ListView list = rows(collect, R.id.collectHous_ListView, 3);
        // The price, its unit and the following label are laid out as separate lines.
        assertTrue(shownText(list).contains("12000\n元/月\n"));

        // In edit mode, clicking row 1 checks its box, so "oxo" shows only the middle listing
        // selected.
        click(collect, R.id.ll_edite);
        shadowOf(list).performItemClick(1);
        assertEquals("oxo", checked(list));
        click(collect, R.id.delete);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // After the delete the list drops to two rows and every box is hidden, so edit mode has
        // ended; 112 is gone from the backend too.
        assertEquals("--", checked(list));
        assertFalse(favourite("302", "112"));
        assertTrue(shownText(list).contains("\n8500\n"));

        // the second row's view, recycled for a saved house without images
        ((CollectHousActivityInfo) list.getAdapter().getItem(0)).getHousingInfo().getHousingImage().clear();
        // Row 1's view is reused for an item whose image list is now empty; a null controller
        // shows the adapter clears the old picture instead of keeping the recycled one.
        assertNull(controller(list.getAdapter().getView(0, list.getChildAt(1), list), R.id.collectHousavtivity__housImage));
    }

    /** CollectHousAdapter's selection and the delete request built from it. */
    @Test
    public void selectionAndDeleteRequest() {
        loggedIn("303");
        seed("303", "114", "115", "116");
        CollectHousAvtivity collect = start(CollectHousAvtivity.class, intent(CollectHousAvtivity.class));
        ListView list = rows(collect, R.id.collectHous_ListView, 3);
        // Select all then unselect all toggle every box, "xxx" then "ooo".
        click(collect, R.id.select_all);
        assertEquals("xxx", checked(list));
        click(collect, R.id.unselect_all);
        assertEquals("ooo", checked(list));
        // Clicking row 0 twice checks and then unchecks it, so the delete below has nothing
        // selected, and the three rows stay once the progress bar is hidden again.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        click(collect, R.id.delete);
        waitFor(() -> collect.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(3, list.getAdapter().getCount());

        click(collect, R.id.ll_edite);
        // Rows 0 and 2 are checked; deleting them must remove 114 and 116 and keep 115.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        assertEquals("xox", checked(list));
        click(collect, R.id.delete);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(favourite("303", "115") && !favourite("303", "114") && !favourite("303", "116"));

        // Deleting every row leaves the list empty, which shows the no-favourites toast.
        click(collect, R.id.select_all);
        click(collect, R.id.delete);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("没有收藏记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOpenedFromTheListShowsItsStarAndPlace() {
        loggedIn("304");
        seed("304", "125", "120");
        CollectHousAvtivity collect = start(CollectHousAvtivity.class, intent(CollectHousAvtivity.class));
        // Row 0 is listing 120, the later of the two seeded, which the unstar check below depends
        // on.
        shadowOf(rows(collect, R.id.collectHous_ListView, 2)).performItemClick(0);
        Intent next = shadowOf(collect).getNextStartedActivityForResult().intent;
        HousDetailsActivity d = details(next);
        Drowder star = d.findViewById(R.id.hous_details_collection);
        // The filled star appears only after the page learns the listing is a favourite, so it is
        // waited for rather than asserted at once.
        waitFor(() -> picture(star) == R.drawable.xuanzhongthress);
        LatLng marker = ((TextureMapView) d.findViewById(R.id.a_bmapView)).getMap().getOverlays().get(0).getPosition();
        // The map's first overlay sits at the listing's own coordinates, not at the row's
        // passed-in location.
        assertEquals("31.2305,121.461", marker.latitude + "," + marker.longitude);

        star.performClick();
        waitFor(() -> !favourite("304", "120"));
        // an empty answer to the favourite's own request leaves the page as it is
        d.postCallBack("", 102);
        idle();
        // Leaving the page sets a result; delivering it to the list makes it reload, and the
        // unstarred listing is gone, leaving one row.
        click(d, R.id.hous_details_back);
        shadowOf(collect).receiveResult(next, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        rows(collect, R.id.collectHous_ListView, 1);
    }

    @Test
    public void bookingFromDetails() {
        loggedIn("303");
        HousDetailsActivity d = details("107");
        click(d, R.id.yuyuekanfang);
        Intent next = shadowOf(d).getNextStartedActivityForResult().intent;
        // The booking screen is started with the intent the details page sent, carrying its
        // listing and agent ids.
        SeeHous see = start(SeeHous.class, next);
        ((EditText) see.findViewById(R.id.see_name)).setText("李雷");
        ((EditText) see.findViewById(R.id.see_phone)).setText("13912345678");
        click(see, R.id.see_sex_woman);
        click(see, R.id.see_submit);
        // The screen finishes itself once the booking request has answered.
        waitFor(see::isFinishing);
        String booked = post("UQ013", "userid", "303");
        // The stored booking keeps the typed name and phone, maps the woman button to 女士, and
        // takes the listing and agent ids (107, 202) from the details page rather than from the
        // form.
        assertTrue(booked.contains("李雷\",\"userPhone\":\"13912345678\",\"sex\":\"女士\",\"housingId\":\"107\",\"ECAId\":\"202"));

        Intent result = shadowOf(see).getResultIntent();
        assertTrue(result.getBooleanExtra("flag_See", false));
        // Returning `flag_See` to the details page makes it finish too, passing `flag` on to its
        // own caller.
        shadowOf(d).receiveResult(next, shadowOf(see).getResultCode(), result);
        assertTrue(d.isFinishing());
        assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("flag", false));
    }

    @Test
    public void bookingChecksPostNothing() {
        loggedIn("302");
        SeeHous see = start(SeeHous.class, intent(SeeHous.class)
                .putExtra("seehous_HousingId", "107").putExtra("seehous_ECAId", "202"));
        // Empty name, empty phone, a ten-digit phone and a phone not starting with 1 each give
        // their own toast.
        String[][] cases = {{"", "13912345678", "请输入姓名~"}, {"李雷", "", "请输入手机号~"},
                {"李雷", "1391234567", "手机号格式不正确~"}, {"李雷", "23912345678", "手机号格式不正确~"}};
        for (String[] c : cases) {
            // Cleared each round so a toast from the previous case cannot satisfy the next
            // assertion.
            ShadowToast.reset();
            ((EditText) see.findViewById(R.id.see_name)).setText(c[0]);
            ((EditText) see.findViewById(R.id.see_phone)).setText(c[1]);
            click(see, R.id.see_submit);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // The progress bar staying hidden shows no request was started for the rejected input.
            assertEquals(View.GONE, see.findViewById(R.id.progressBar_see).getVisibility());
        }
        assertFalse(see.isFinishing());
        // The booking list for this user carries no `info`, so nothing was posted.
        assertFalse(post("UQ013", "userid", "302").contains("info"));
    }

    @Test
    public void appointmentsFromMineTabAndARecord() {
        loggedIn("304");
        // The appointment is created directly through UN013, so the list has exactly one row when
        // the screen opens.
        post("UN013", "userid", "304", "housingId", "116", "ECAId", "204", "userName", "韩梅梅",
                "userPhone", "13711112222", "sex", "女士");
        AppointmentHous list = fromMineTab(R.id.ll_mine_yuekan, AppointmentHous.class);
        ListView rows = rows(list, R.id.appointment_listview, 1);
        assertTrue(shownText(rows).contains("3500\n元/月\n") && shownText(rows).contains("1室1厅1卫 · 38平方米 · 整租"));
        // the row's view, recycled for a listing without images
        ((HousingInfo) rows.getAdapter().getItem(0)).getHousingImage().clear();
        // As with favourites, the recycled row view must lose its old image once the listing has
        // none.
        assertNull(controller(rows.getAdapter().getView(0, rows.getChildAt(0), rows), R.id.appointment_housImage));

        shadowOf(rows).performItemClick(0);
        // The record screen is started with the intent the row click produced.
        Activity item = start(AppointmentHous_Item.class, shadowOf(list).getNextStartedActivity());
        assertTrue(shownText(item.findViewById(android.R.id.content)).contains("韩梅梅\n称呼\n女士\n电话\n13711112222"));
        click(item, R.id.clichous_callnumber);
        Intent call = shadowOf(item).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        // The call goes to a number other than the booker's own phone 13711112222.
        assertEquals("tel:13916000204", call.getDataString());
    }

    @Test
    public void noAppointmentsShowsAToast() {
        loggedIn("301");
        start(AppointmentHous.class, intent(AppointmentHous.class));
        // An empty appointment list is reported only by a toast, which arrives after the request
        // answers.
        waitFor(() -> "没有约看记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** "'a':'v-a','b':'v-b'" for "a b". */
    private static String fields(String names) {
        StringBuilder out = new StringBuilder();
        for (String name : names.split(" ")) {
            // Each name gets a leading `,` that `substring(1)` drops; the single quotes are turned
            // into double quotes later by `keeps`.
            out.append(",'").append(name).append("':'v-").append(name).append('\'');
        }
        return out.substring(1);
    }

    private static <T extends Parcelable> void keeps(String json, Class<T> type, Parcelable.Creator<T> creator) {
        // Wraps the fields in braces and swaps quotes so the text is valid JSON.
        json = ("{" + json + "}").replace('\'', '"');
        Parcel parcel = Parcel.obtain();
        JsonUtil.parse(json, type).writeToParcel(parcel, 0);
        // Rewinding is needed; without it `createFromParcel` would read from the end of what was
        // written.
        parcel.setDataPosition(0);
        // Gson's tree of the rebuilt object must equal the source JSON, so any field not written,
        // read back in the wrong order or renamed fails the test.
        assertEquals(JsonParser.parseString(json), new Gson().toJsonTree(creator.createFromParcel(parcel)));
        parcel.recycle();
    }

    /** The Parcelables the screens pass along keep every field through a Parcel. */
    @Test
    public void parcelablesKeepEveryField() {
        keeps(fields("userName userPhone sex") + ",'housingInfo':{" + fields("price distance rentalType bedroomsNum "
                + "parlourNum toiletNum acreage address") + ",'HousingImage':['i1','i2'],'ECAInfo':{'mobile':'m'}}",
                AppointmentInfo.class, AppointmentInfo.CREATOR);
        String comment = "{" + fields("nickname commentContent createTime avatarUrl") + "}";
        keeps(fields("userId avatarUrl userType nickname fieldService mobile password state dealNumber housingNumber "
                + "praiseNumber avgScore commentCount userExplain") + ",'firstComment':[" + comment + "," + comment
                + "],'housingInfo':[{" + fields("housingId housingName labelId furnitureId price address acreage floor "
                + "orientation bedroomsNum parlourNum toiletNum rentalType payRentType section region metroStation "
                + "state longitude latitude createTime metroLine distance") + ",'HousingImage':['i1','i2']}]",
                EcaInfo.class, EcaInfo.CREATOR);
    }
}

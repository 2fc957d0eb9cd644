/*
 * Checks what the listing details screen shows for listings served by the in-process back end, and
 * where its taps lead. Each test opens the screen either through the real path from another screen
 * or directly with a home row's extras. It then waits until the listing name is filled. Assertions
 * mostly join several TextViews with texts, or read a subtree with shownText, and compare the
 * result with one expected string.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.activity.*;
import com.vallafen.y7w.adapter.Similarhous_Adapter;
import com.vallafen.y7w.adapter.UsrentAdapter;
import com.vallafen.y7w.entity.SimilarHousing;
import com.vallafen.y7w.widgt.Drowder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The listing details screen, opened from the home list, a Usrent row or a similar listing. */
public class DetailsTest extends AppTest {

    private static HousDetailsActivity shown(Intent intent) {
        HousDetailsActivity d = Robolectric.buildActivity(HousDetailsActivity.class, intent).setup().get();
        // Waits on the name only; the other fields are read on the assumption that they are bound
        // in the same pass.
        waitFor(() -> texts(d, R.id.housingName).length() > 0);
        return d;
    }

    /** The details of a listing, with the extras a home list row sends. */
    private static HousDetailsActivity open(String id, String lat, String lng) {
        return shown(intent(HousDetailsActivity.class).putExtra("houId", id).putExtra("type", "22")
                .putExtra("Latitude_rentfragment", lat).putExtra("Longitude_rentfragment", lng));
    }

    /** The texts of the views, joined by spaces. */
    private static String texts(Activity screen, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(' ').append(((TextView) screen.findViewById(id)).getText());
        }
        // substring(1) drops the leading space, so at least one id is needed. An empty text still
        // adds its separator; for example, "a" and "" give "a ".
        return out.substring(1);
    }

    @Test
    public void homeRowOpensItsDetails() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Sets a last known GPS fix before MainActivity is built.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, deviceLocation());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        // The home row starts the details for a result, so the intent is taken from the for-result
        // queue.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HousDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Seven views are joined with spaces: the first home row's name, price, rent type, layout,
        // area, floor and address.
        assertEquals("人民广场 福州路精装一居 5200 整租 1室1厅1卫 48平方米 8层 人民广场", texts(shown(next), R.id.housingName,
                R.id.price_dea, R.id.renttype_del, R.id.huxing, R.id.area, R.id.floor, R.id.address));
    }

    @Test
    public void usrentRowOpensItsDetails() {
        // Stores the app's coordinates before Usrent is built.
        located();
        Usrent usrent = Robolectric.buildActivity(Usrent.class, intent(Usrent.class).putExtra("rentalType", "2"))
                .setup().get();
        ListView list = usrent.findViewById(R.id.usrent_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The adapter's first entry is checked before the tap, so the details below belong to that
        // row.
        assertEquals("人民广场 大世界合租单间",
                ((UsrentAdapter) list.getAdapter()).getSearchBackInfos().get(0).getHousingName());
        shadowOf(list).performItemClick(0);
        HousDetailsActivity d = shown(shadowOf(usrent).getNextStartedActivity());
        // Only name, price and rent type are compared for this shared-room listing.
        assertEquals("人民广场 大世界合租单间 2300 合租", texts(d, R.id.housingName, R.id.price_dea, R.id.renttype_del));
    }

    @Test
    public void imagesFurnitureTagsAndAgentCard() {
        HousDetailsActivity d = open("102", "31.231", "121.479");
        // One pager page for each image of listing 102.
        assertEquals(3, ((ViewPager) d.findViewById(R.id.hous_details_viewpage)).getAdapter().getCount());
        // shownText ends every label with a newline, so the grid reads as one line per furniture
        // item.
        assertEquals("床\n衣柜\n空调\n洗衣机\n冰箱\n热水器\n电视\n宽带\n沙发\n", shownText(d.findViewById(R.id.CustomGridView)));
        assertEquals("近地铁\n精装修\n南北通透\n", shownText(d.findViewById(R.id.BiaoqianGridview)));
        assertEquals("张明 13916000201 36单 5套 人民广场", texts(d, R.id.name, R.id.mobile, R.id.dealNumber,
                R.id.housingNumber, R.id.fieldService));
        // The ECA card is visible for this listing, while the agency listing in
        // agencyListingLoggedOut hides it.
        assertEquals(View.VISIBLE, d.findViewById(R.id.hous_details_eca).getVisibility());
    }

    @Test
    public void similarListingsOfTheRegionOpenTheirListing() {
        HousDetailsActivity d = open("101", "31.2329", "121.476");
        ListView similar = d.findViewById(R.id.similarhous_lv);
        waitFor(() -> similar.getAdapter() != null);
        // The test edits this list below and expects getView to see the edits.
        List<SimilarHousing> rows = ((Similarhous_Adapter) similar.getAdapter()).getSimilarHousingList();
        assertEquals("104", rows.get(0).getHousingId());
        assertEquals(18, rows.size());
        // The ids are compared as strings, so every id must sort after "101" and before "120",
        // which leaves out 101, the listing being shown.
        assertTrue(rows.stream().allMatch(r -> r.getHousingId().compareTo("101") > 0 && r.getHousingId().compareTo("120") < 0));
        // The first nine characters are the first row's price, a newline, 元/月 and a newline: 4 + 1
        // + 3 + 1.
        assertEquals("9800\n元/月\n", shownText(similar).substring(0, 9));

        shadowOf(similar).performItemClick(0);
        // Similar listings also start the details for a result.
        Intent next = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals("人民广场 九江路三居 9800", texts(shown(next), R.id.housingName, R.id.price_dea));

        // the agency row's view, recycled for an ECA listing without photos, then for a missing entry
        rows.get(1).getHousingImage().clear();
        // Row 0's freshly made view is passed back as convertView for position 1, so fields bound
        // for row 0 must be reset for the imageless ECA listing.
        View row = similar.getAdapter().getView(1, similar.getAdapter().getView(0, null, similar), similar);
        assertEquals("ECA房源", text(row, R.id.tv_house_source));
        // No image controller is set when the listing has no photos.
        assertNull(((SimpleDraweeView) row.findViewById(R.id.nearlist_housImage)).getController());
        rows.set(2, null);
        // A null entry hides the recycled view, and rebinding it for position 0 must make it
        // visible again.
        assertEquals(View.GONE, similar.getAdapter().getView(2, row, similar).getVisibility());
        assertEquals(View.VISIBLE, similar.getAdapter().getView(0, row, similar).getVisibility());
    }

    @Test
    public void mapMarkerAndNearbyPlaces() {
        HousDetailsActivity d = open("101", "31.2329", "121.476");
        // The map must hold exactly one overlay, the listing's marker, and be centred on the same
        // point.
        BaiduMap map = ((TextureMapView) d.findViewById(R.id.a_bmapView)).getMap();
        assertEquals(1, map.getOverlays().size());
        LatLng marker = map.getOverlays().get(0).getPosition();
        assertEquals("31.2329,121.476", marker.latitude + "," + marker.longitude);
        assertEquals("31.2329,121.476", map.getMapStatus().target.latitude + "," + map.getMapStatus().target.longitude);

        // Nearby places arrive after the listing; the test waits on the hospital field before
        // reading all six.
        waitFor(() -> texts(d, R.id.detailedHous_hospital).length() > 0);
        assertEquals("人民广场站 中国工商银行ATM(西藏中路) 锦江之星(人民广场店) 格致中学 联华超市(福州路店) 仁济医院(西院)",
                texts(d, R.id.detailedHous_subwaystation, R.id.detailedHous_bank, R.id.detailedHous_Hotel,
                        R.id.detailedHous_school, R.id.detailedHous_supermarket, R.id.detailedHous_hospital));
    }

    /** The codes the screen maps to labels and star pictures. */
    @Test
    public void codesShowTheirLabels() {
        // Each case gives a listing id, the expected rent type, orientation, decoration and
        // payment labels, and the star picture used as the pingfen background.
        Object[][] cases = {
                {"124", "整租 朝南 简单装修 月付", R.drawable.xingxingzome},
                {"114", "合租 朝北 毛坯房 月付", R.drawable.xingxingthree},
                {"108", "合租 朝东 简单装修 月付", R.drawable.xingxingfix},
                {"117", "整租 朝西 简单装修 季付", R.drawable.xingxingfour},
                {"119", "整租 南北通透 精装修 半年付", R.drawable.xingxingfour},
                {"109", "整租 南北通透 豪华装修 年付", R.drawable.xingxingfix},
        };
        for (Object[] c : cases) {
            // The same coordinates are passed for every case.
            HousDetailsActivity d = open((String) c[0], "31.2304", "121.4737");
            assertEquals(c[1], texts(d, R.id.renttype_del, R.id.orientation_del, R.id.grade, R.id.payRentType));
            assertEquals(c[2], shadowOf(d.findViewById(R.id.pingfen).getBackground()).getCreatedFromResId());
        }
    }

    /** An agency listing's card; logged out: no 立即签约, the star and 预约看房 open the login. */
    @Test
    public void agencyListingLoggedOut() throws Exception {
        // 104 is an agency listing.
        HousDetailsActivity d = open("104", "31.2345", "121.477");
        // The name view shows the agency, yewuyuan_name the agent followed by a colon, mobile the
        // agency phone, and the contact label reads 房源登记人.
        assertEquals("申城安居地产 张明: 021-63330101 房源登记人",
                texts(d, R.id.name, R.id.yewuyuan_name, R.id.mobile, R.id.tv_lianxiren));
        // The ECA card, the rating stars and the sign button are all hidden.
        for (int id : new int[]{R.id.hous_details_eca, R.id.pingfen, R.id.lijiqianyue}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.hous_details_collection, R.id.yuyuekanfang}) {
            // While logged out, each tap starts LoginActivity instead of its action.
            d.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }
        // The collect star stays unchecked after its tap.
        assertFalse(((Drowder) d.findViewById(R.id.hous_details_collection)).isChecked());
        // the listing answered without ECA info still shows its agency
        JSONObject answer = new JSONObject(page("/app/RequestInterface/send/taskid/UQ004?housingId=104"));
        answer.getJSONObject("info").remove("ECAInfo");
        // Handing the edited JSON to postCallBack bypasses the network, and idle() then runs
        // anything queued on the main looper.
        d.postCallBack(answer.toString(), 1);
        idle();
        assertEquals("申城安居地产 房源登记人", texts(d, R.id.name, R.id.tv_lianxiren));
    }
}

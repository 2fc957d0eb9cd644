/*
 * Drives the contract screens end to end against the in-process back end. Each test first seeds
 * contracts by posting a signing request and, for paid ones, a payment notice. It then builds the
 * screens one by one from the intents the previous screen started, since Robolectric records
 * started activities but does not launch them. The unpaid path runs through payment and rating,
 * and the paid paths run through the details screen and its actions. Each test seeds under its own
 * user id (302, 303, 304), and the back end lives for the whole class, so contracts from one test
 * stay on the server for the next.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallafen.y7w.activity.AliPayActivity;
import com.vallafen.y7w.activity.EvaluationActivity;
import com.vallafen.y7w.activity.JiaoZuActivity;
import com.vallafen.y7w.activity.JieChuHTActivity;
import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.activity.MyHeTongActivity;
import com.vallafen.y7w.activity.TuiKuanActivity;
import com.vallafen.y7w.activity.WebAvtivity;
import com.vallafen.y7w.entity.hetong.HeTongInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContractTest extends AppTest {

    @Test
    public void unpaidContractFromMineTabOpensPaymentAndRatesTheAgent() throws Exception {
        // Stores the login state under user 302, the same id the contracts below are signed for.
        loggedIn("302");
        // Two contracts for this user: one on listing 102 signed and paid, and one on 105 left
        // unpaid; the unpaid one is asserted as row 0 below.
        paid("302", sign("302", "102"));
        String contractId = sign("302", "105");
        // Gives the shadow LocationManager a last known GPS fix before MainActivity is built.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, deviceLocation());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        // The list screen is built from the intent this tap left on MainActivity's shadow;
        // getNextStartedActivity also removes that intent from the queue.
        main.findViewById(R.id.ll_mine_hetong).performClick();
        MyHeTongActivity list = Robolectric.buildActivity(MyHeTongActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until two rows exist, then takes the first laid-out one.
        View row = row(list, 0, 2);
        String shown = shownText(row);
        assertTrue(shown, shown.contains("未支付") && shown.contains("立即支付") && shown.contains("黄浦区黄河路88弄")
                && shown.contains("2800元"));
        // The validity block is hidden while the contract is unpaid; the recycled row below checks
        // that it comes back.
        assertEquals(View.GONE, row.findViewById(R.id.ll_hetong_time).getVisibility());

        // On an unpaid row the 交租 button starts payment with the contract id, while on a paid row
        // the same button opens the details, as the next test shows.
        row.findViewById(R.id.tv_hetong_jiaozu).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(contractId, pay.getStringExtra("contractId"));
        AliPayActivity alipay = Robolectric.buildActivity(AliPayActivity.class, pay).setup().get();
        alipay.findViewById(R.id.alipay_pay).performClick();
        // The first press runs with PayTask's default answer, which the screen reports as 支付失败;
        // only payPaid switches the answer.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // a paid order goes on to rate the contract's agent
        payPaid(alipay);
        // payPaid waited with peekNextStartedActivity, which leaves the intent queued, so it can
        // still be taken here.
        Activity rate = Robolectric.buildActivity(EvaluationActivity.class,
                shadowOf(alipay).getNextStartedActivity()).setup().get();
        ((EditText) rate.findViewById(R.id.edit_evaluation)).setText("看房准时");
        // 差评 tapped twice stays 差评, on the screen and in the comment sent
        rate.findViewById(R.id.chaping).performClick();
        rate.findViewById(R.id.chaping).performClick();
        // After the second tap the 差评 button still carries the selected background.
        assertEquals(R.drawable.xuanzhong, shadowOf(rate.findViewById(R.id.chaping).getBackground()).getCreatedFromResId());
        rate.findViewById(R.id.tv_jiechu_tijiao).performClick();
        // Waits for a dialog before reading the server's comments, so the submit has had time to
        // answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // This two-string call resolves to ContractTest's own post, which wants a full path and a
        // ready-encoded form; the agent id comes from the holderId extra on the pay intent.
        String comments = post("/app/RequestInterface/send/taskid/UQ018", "ECAId=" + pay.getStringExtra("holderId"));
        // The text and commentType 2 must sit in one JSON object, because [^}]* stops the match
        // from spanning into the next comment.
        assertTrue(comments, comments.matches("(?s).*\"看房准时\"[^}]*\"commentType\":\"2\".*"));

        // the unpaid row's view, recycled for the paid contract of a house without images, shows the
        // paid state and the default picture
        ListView rows = (ListView) list.findViewById(R.id.lv_myhetong);
        ((HeTongInfo) rows.getAdapter().getItem(1)).getHousingInfo().getHousingImage().clear();
        // Passing the unpaid row as convertView makes the adapter rebind a view that still shows
        // 未支付 and 立即支付, so anything the binding leaves unreset shows here.
        View paidRow = rows.getAdapter().getView(1, row, rows);
        shown = shownText(paidRow);
        assertTrue(shown, shown.contains("已支付") && shown.contains("合同有效期") && !shown.contains("立即支付"));
        // With no images the picture falls back to R.mipmap.image.
        assertEquals(R.mipmap.image, shadowOf(((ImageView) paidRow.findViewById(R.id.iv_housingImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void paidContractsShowTheirOwnValidityAndDetails() throws Exception {
        loggedIn("303");
        // Two paid contracts, on listings 102 and 103.
        paid("303", sign("303", "102"));
        paid("303", sign("303", "103"));
        // UQ010 is queried directly for the expected values, and the loop assumes its order
        // matches the rows' order.
        JSONArray contracts = new JSONObject(post("/app/RequestInterface/send/taskid/UQ010", "userid=303"))
                .getJSONArray("info");
        MyHeTongActivity list = Robolectric.buildActivity(MyHeTongActivity.class, intent(MyHeTongActivity.class))
                .setup().get();
        for (int i = 0; i < 2; i++) {
            JSONObject contract = contracts.getJSONObject(i);
            JSONObject housing = contract.getJSONObject("housingInfo");
            // day turns the server's epoch-millisecond strings into yyyy-MM-dd, the form the row
            // shows.
            String end = day(contract.getString("endTime"));
            View row = row(list, i, 2);
            // The validity reads start, then 至, then end, built from createTime and endTime.
            assertEquals(day(contract.getString("createTime")) + "至" + end,
                    text(row, R.id.tv_hetong_youxiaoqi));
            // The next rent date shown is the contract's end date followed by 日前.
            assertEquals(end + "日前", text(row, R.id.tv_hetong_next_jiaozu));

            // On a paid row the same button opens JiaoZuActivity.
            row.findViewById(R.id.tv_hetong_jiaozu).performClick();
            Activity details = Robolectric.buildActivity(JiaoZuActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            String shown = shownText(details.getWindow().getDecorView());
            // Each value must appear somewhere in the details screen's text, with the price
            // carrying the 元/月 suffix.
            for (String value : new String[]{contract.getString("contractNumber"), housing.getString("address"),
                    housing.getString("price") + "元/月", end}) {
                assertTrue(value + " in " + shown, shown.contains(value));
            }
        }
    }

    @Test
    public void paidContractActions() throws Exception {
        loggedIn("304");
        String contractId = sign("304", "106");
        // paid returns the contract number parsed from the contract page, and the web page below
        // is checked for it again.
        String number = paid("304", contractId);
        MyHeTongActivity list = Robolectric.buildActivity(MyHeTongActivity.class, intent(MyHeTongActivity.class))
                .setup().get();
        // Only one contract exists for 304, so the list waits for a single row.
        row(list, 0, 1).findViewById(R.id.tv_hetong_jiaozu).performClick();
        JiaoZuActivity details = Robolectric.buildActivity(JiaoZuActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // Ending the contract runs through JieChuHTActivity, whose submit leads to the refund
        // screen that mentions 押金.
        details.findViewById(R.id.btn_jiechuhetong).performClick();
        JieChuHTActivity end = Robolectric.buildActivity(JieChuHTActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        end.findViewById(R.id.tv_jiechu_tijiao).performClick();
        Activity refund = Robolectric.buildActivity(TuiKuanActivity.class,
                shadowOf(end).getNextStartedActivity()).setup().get();
        assertTrue(shownText(refund.getWindow().getDecorView()).contains("押金"));

        details.findViewById(R.id.btn_xuqianhetong).performClick();
        // 续签 only raises a toast.
        assertEquals("续签", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.title_right).performClick();
        WebView web = (WebView) Robolectric.buildActivity(WebAvtivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get().findViewById(R.id.web_contract);
        String url = shadowOf(web).getLastLoadedUrl();
        // The contract page URL carries the contract id and the logged-in user id 304.
        assertEquals(backEnd.baseUrl() + "/app/contract?contractId=" + contractId + "&userid=304", url);
        // The path part of that URL is fetched straight from the back end to check the page
        // itself.
        String page = page(url.substring(backEnd.baseUrl().length()));
        assertTrue(page, page.contains(number) && page.contains("已支付") && page.contains("南京东路 山西南路一居"));

        // 交租 pays a month's rent; the paid result closes the details
        details.findViewById(R.id.btn_my_ht_jiaozu).performClick();
        // The started intent is only inspected; instead of running the pay screen, the test feeds
        // a result back.
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(AliPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("106", pay.getStringExtra("housingId"));
        // A result whose flag extra is 0 makes the details finish, and 892 is checked only for
        // coming back unchanged as the details' result code.
        shadowOf(details).receiveResult(pay, 892, new Intent().putExtra("flag", 0));
        assertTrue(details.isFinishing());
        assertEquals(892, shadowOf(details).getResultCode());
    }

    /** The row at position once the list shows count rows. */
    private static View row(MyHeTongActivity list, int position, int count) {
        ListView rows = (ListView) list.findViewById(R.id.lv_myhetong);
        // Both the adapter count and the laid-out child count must reach count, because getChildAt
        // only sees views the ListView has laid out. For example, row(list, 0, 2) keeps idling
        // until two entries exist and two rows are on screen.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count && rows.getChildCount() == count);
        return rows.getChildAt(position);
    }

    private static String day(String millis) {
        // Parses an epoch-millisecond string and formats it in the JVM's default zone; for
        // example, "0" gives 1970-01-01 under UTC, and a non-numeric string throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }

    /** An unpaid contract as signing creates it (UN010); its id. */
    private static String sign(String userId, String housingId) throws Exception {
        // The form is sent as written, not URL-encoded, so every value must already be form-safe.
        // The answer's info.contractId is read as an int and returned as text.
        String answer = post("/app/RequestInterface/send/taskid/UN010", "realName=Li&documentType=1&certificateNumber=310101199001010000&userid=" + userId + "&housingId=" + housingId);
        return String.valueOf(new JSONObject(answer).getJSONObject("info").getInt("contractId"));
    }

    /** The payment service's notice; the contract number. */
    private static String paid(String userId, String contractId) throws Exception {
        String page = page("/app/contract?contractId=" + contractId + "&userid=" + userId);
        // Keeps only the HT number after 合同编号：. If the page lacks that text, replaceAll matches
        // nothing and the whole page comes back as the number.
        String number = page.replaceAll("(?s).*合同编号：(HT\\d+).*", "$1");
        // Sends a TRADE_SUCCESS notice for that trade number; its answer is not checked.
        post("/app/alipay/notify", "out_trade_no=" + number + "&trade_status=TRADE_SUCCESS");
        return number;
    }

    /**
     * Any call with two strings picks this method over AppTest's varargs post, because a
     * fixed-arity match wins before varargs are considered. Unlike that one, it takes a full path
     * and a prepared form body.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backEnd.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the output stream finishes the request body before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, which fails the calling test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

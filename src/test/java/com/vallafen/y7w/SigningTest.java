/*
 * Walks one signing from the house details through confirmation, lease dates, payment type,
 * contacts, the fee summary, payment and rating. It then checks that each screen's result travels
 * back to the screen that started it. The back end's contract page is read between steps to check
 * that each form's data reached the stored contract. The second test opens each form on its own
 * and checks that incomplete input or a failed submission leaves a toast and no next screen.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.vallafen.y7w.activity.AliPayActivity;
import com.vallafen.y7w.activity.ConfirmMessage;
import com.vallafen.y7w.activity.ContactRegistration;
import com.vallafen.y7w.activity.ECADetailActivity;
import com.vallafen.y7w.activity.EvaluationActivity;
import com.vallafen.y7w.activity.HousDetailsActivity;
import com.vallafen.y7w.activity.LeaseActivity;
import com.vallafen.y7w.activity.Leaseinformation;
import com.vallafen.y7w.activity.LookAllCommentActivity;
import com.vallafen.y7w.activity.PayTypeActivity;
import com.vallafen.y7w.activity.PhotoPickerActivity;
import com.vallafen.y7w.activity.WebAvtivity;
import com.vallafen.y7w.widgt.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SigningTest extends AppTest {

    @Test
    public void signPayAndRateTheAgent() throws Exception {
        loggedIn(USER_ID);
        located();
        // The extras are the ones a home list row passes, with the coordinates as strings.
        Intent row = intent(HousDetailsActivity.class);
        row.putExtra("houId", "101");
        row.putExtra("Latitude_rentfragment", "31.2304");
        row.putExtra("Longitude_rentfragment", "121.4737");
        row.putExtra("type", "22");
        // The two lists grow together: intents.get(i) is the intent that built screens.get(i + 1),
        // which the result loop at the end relies on.
        List<Activity> screens = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        HousDetailsActivity details = Robolectric.buildActivity(HousDetailsActivity.class, row).setup().get();
        screens.add(details);
        waitFor(() -> shown(details).contains("人民广场 福州路精装一居"));

        ConfirmMessage confirm = open(screens, intents, ConfirmMessage.class, R.id.lijiqianyue);
        assertTrue(shown(confirm).contains("人民广场 福州路精装一居"));
        // Confirmation needs all three identity photos as well as name, number and document type
        // before it moves on.
        for (int id : new int[]{R.id.iv_identify1, R.id.iv_identify2, R.id.iv_identify3}) {
            pickPhoto(confirm, id);
        }
        type(confirm, R.id.name_signing, "王小明");
        type(confirm, R.id.id_Number, "310101199001011234");
        confirm.findViewById(R.id.rb_shenfenzheng).performClick();
        LeaseActivity lease = open(screens, intents, LeaseActivity.class, R.id.xiayibu);
        // The last intent added is the one confirmation started, so the contract id comes from
        // confirmation's submit; -1 marks it absent.
        int contractId = intents.get(intents.size() - 1).getIntExtra("contractId", -1);
        // After confirmation the stored contract holds the signer's name and number, the house
        // name, and an unpaid status.
        String contract = page("/app/contract?contractId=" + contractId + "&userid=" + USER_ID);
        assertTrue(contract, contract.contains("王小明") && contract.contains("310101199001011234")
                && contract.contains("未支付") && contract.contains("人民广场 福州路精装一居"));

        // Both start and end dates must be chosen; the second test shows one alone is refused.
        lease.findViewById(R.id.cb_start_time).performClick();
        lease.findViewById(R.id.cb_end_tiem).performClick();
        PayTypeActivity payType = open(screens, intents, PayTypeActivity.class, R.id.btn_lease_next);
        ContactRegistration contacts = open(screens, intents, ContactRegistration.class, R.id.btn_payType_next);
        String[] values = {"浦东软件园", "李四", "13900000001", "张江路100号", "王五", "13900000002", "父子"};
        int[] fields = {R.id.office, R.id.references, R.id.references_number, R.id.office_address,
                R.id.emergency_person, R.id.emergency_number, R.id.emergencyContactRelationship};
        // fields and values are parallel arrays, so field i receives value i.
        for (int i = 0; i < fields.length; i++) {
            type(contacts, fields[i], values[i]);
        }
        Leaseinformation fees = open(screens, intents, Leaseinformation.class, R.id.tv_jiechu_tijiao);
        contract = page("/app/contract?contractId=" + contractId + "&userid=" + USER_ID);
        // Once the contacts form is submitted, every value typed into it appears in the stored
        // contract.
        for (String value : values) {
            assertTrue(value, contract.contains(value));
        }

        // rent 5200, deposit 5200 and the service charge (10% of the rent)
        waitFor(() -> "10920元".equals(text(fees, R.id.total)));
        assertEquals("520", text(fees, R.id.fuwufei));
        assertEquals("5200", text(fees, R.id.yajin));
        // The rent line shows the rent times the number of months, one month here.
        assertEquals("5200元×1月", text(fees, R.id.zujin));
        // The contract link opens the web screen, which loads the bare contract path without the
        // contractId or userid query.
        fees.findViewById(R.id.contract_ll).performClick();
        Intent web = shadowOf(fees).getNextStartedActivity();
        WebView webView = (WebView) Robolectric.buildActivity(WebAvtivity.class, web).setup().get()
                .findViewById(R.id.web_contract);
        assertEquals(backEnd.baseUrl() + "/app/contract", shadowOf(webView).getLastLoadedUrl());

        // The contract box must be ticked before continuing; the second test shows the refusal
        // without it.
        fees.findViewById(R.id.checkbox).performClick();
        fees.findViewById(R.id.lease_xiayibu).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        order.findViewById(R.id.okBtn).performClick();
        // started is used here instead of open because the click that starts payment came from the
        // dialog, while the intent is still recorded on the fee screen.
        AliPayActivity pay = started(screens, intents, AliPayActivity.class, fees);
        pay.findViewById(R.id.alipay_pay).performClick();
        // The first payment attempt fails with a notice and starts nothing.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        payPaid(pay);
        // After payPaid the same payment screen moves on to rating.
        EvaluationActivity rate = started(screens, intents, EvaluationActivity.class, pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        type(rate, R.id.edit_evaluation, "签约顺利");
        RatingBar stars = rate.findViewById(R.id.ratingBar);
        stars.setStar(5); // past the last star: all five picked
        stars.getChildAt(3).performClick();
        // four stars picked and the fifth not, as the score 4 the back end gets below
        assertEquals(R.drawable.star_on, shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_off, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
        rate.findViewById(R.id.tv_jiechu_tijiao).performClick();
        // Submitting the rating shows a new dialog, told apart from the still-recorded order
        // dialog by identity.
        waitFor(() -> ShadowDialog.getLatestDialog() != order);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();

        // each screen hands the result to the one that started it, up to the details
        for (int i = screens.size() - 2; i >= 0; i--) {
            Activity child = screens.get(i + 1);
            assertTrue(child.isFinishing());
            // Walking from the rating screen back to the details, each finished child's result
            // code and data are delivered to its parent, so every screen's result handler runs in
            // order.
            shadowOf(screens.get(i)).receiveResult(intents.get(i), shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
        }
        // Each screen finishes with its own result code, so these numbers show the chain reached
        // every level.
        assertEquals(892, shadowOf(pay).getResultCode());
        assertEquals(0, shadowOf(fees).getResultIntent().getIntExtra("flag", -1));
        assertTrue(details.isFinishing());
        assertEquals(43, shadowOf(details).getResultCode());

        // The agent's profile and its all-comments page both show the new comment text.
        Intent agent = intent(ECADetailActivity.class).putExtra("ECAID", "201");
        ECADetailActivity profile = Robolectric.buildActivity(ECADetailActivity.class, agent).setup().get();
        waitFor(() -> shown(profile).contains("签约顺利"));
        profile.findViewById(R.id.tv_item_eca_detail_kanquanbu).performClick();
        LookAllCommentActivity all = Robolectric.buildActivity(LookAllCommentActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(all).contains("签约顺利"));
        // The back end keeps the rating as the string score 4, matching the four stars picked.
        assertTrue(page("/app/RequestInterface/send/taskid/UQ018?ECAId=201").contains("\"score\":\"4\""));
    }

    @Test
    public void signingFormsCheckTheirInput() throws Exception {
        // A different user with their own house and price extras keeps this test apart from the
        // full signing.
        loggedIn("302");
        Intent signing = intent(ConfirmMessage.class).putExtra("housingId", "106").putExtra("holderId", "202")
                .putExtra("Price", "4800").putExtra("HousingName", "南京东路 山西南路一居");
        ConfirmMessage confirm = Robolectric.buildActivity(ConfirmMessage.class, signing).setup().get();
        // With nothing entered, confirmation refuses to continue.
        assertRefused(confirm, R.id.xiayibu, "请输入资料");
        type(confirm, R.id.name_signing, "赵六");
        type(confirm, R.id.id_Number, "E12345678");
        confirm.findViewById(R.id.rb_huzhao).performClick();
        pickPhoto(confirm, R.id.iv_identify1);
        pickPhoto(confirm, R.id.iv_identify2);
        // a picker left without a pick leaves the third photo missing
        confirm.findViewById(R.id.iv_identify3).performClick();
        // A cancelled picker hands back no data, so that photo stays unset.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertRefused(confirm, R.id.xiayibu, "请输入资料");
        pickPhoto(confirm, R.id.iv_identify3);
        // Emptying the name after all photos are in is refused again.
        type(confirm, R.id.name_signing, "");
        assertRefused(confirm, R.id.xiayibu, "请输入资料");

        // LeaseActivity starts without extras here; choosing only the start date is still refused.
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class, intent(LeaseActivity.class)).setup().get();
        assertRefused(lease, R.id.btn_lease_next, "请选择开始时间和结束时间");
        lease.findViewById(R.id.cb_start_time).performClick();
        assertRefused(lease, R.id.btn_lease_next, "请选择开始时间和结束时间");

        ContactRegistration contacts = Robolectric.buildActivity(ContactRegistration.class,
                intent(ContactRegistration.class).putExtra("contractId", 999)).setup().get();
        for (int id : new int[]{R.id.office, R.id.references, R.id.references_number, R.id.office_address,
                R.id.emergency_person, R.id.emergency_number}) {
            type(contacts, id, "x");
        }
        // Six of the seven contact fields filled is not enough; the relationship field is required
        // too.
        assertRefused(contacts, R.id.tv_jiechu_tijiao, "请输入资料");
        // a refused or failed submission stays on the form with a notice
        type(contacts, R.id.emergencyContactRelationship, "x");
        assertSubmitRefused(contacts, R.id.tv_jiechu_tijiao, "合同不存在");
        // With the back end unreachable the same submit shows the network notice instead.
        offline(() -> assertSubmitRefused(contacts, R.id.tv_jiechu_tijiao, "网络异常"));

        Leaseinformation fees = Robolectric.buildActivity(Leaseinformation.class,
                intent(Leaseinformation.class).putExtra("Price", "4800")).setup().get();
        // Continuing from the fee screen without ticking the contract box is refused.
        assertRefused(fees, R.id.lease_xiayibu, "请勾选合同");
    }

    /** Clicks the view, then expects the toast and no next screen. */
    private static void assertRefused(Activity screen, int button, String toast) {
        // Resetting first makes the latest toast come from this click and not from an earlier
        // step.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // Running pending work first lets a toast posted by the click be seen.
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the recorded intent, so a refusal leaves nothing to
        // consume.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Clicks the view, then waits for the back end's answer as the toast, with no next screen. */
    private static void assertSubmitRefused(Activity screen, int button, String toast) {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // The back end answers asynchronously, so this waits for the toast rather than reading it
        // at once.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Picks a new JPEG under DCIM in the picker the photo starts; hands its result back. */
    private static void pickPhoto(Activity confirm, int photo) throws Exception {
        // A real 40 by 30 JPEG is written under DCIM/Camera, named after the photo view's id so
        // each photo has its own file.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        File jpeg = new File(dcim, "id" + photo + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        confirm.findViewById(photo).performClick();
        Intent request = shadowOf(confirm).getNextStartedActivity();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_picker_grid);
        // Items start at position 1 here, so the wait is for more than one item and the scan below
        // starts at 1.
        waitFor(() -> grid.getAdapter().getCount() > 1);
        int at = 1;
        // The grid's items are file paths; the scan stops at the file just written.
        while (!jpeg.getAbsolutePath().equals(grid.getAdapter().getItem(at))) {
            at++;
        }
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        assertTrue(picker.isFinishing());
        // The picker's result goes back to confirmation against the intent that opened it.
        shadowOf(confirm).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Clicks the view on the last screen and builds the screen it starts. */
    private static <T extends Activity> T open(List<Activity> screens, List<Intent> intents, Class<T> next, int button) {
        // Clicks always happen on the newest screen in the list.
        Activity from = screens.get(screens.size() - 1);
        from.findViewById(button).performClick();
        return started(screens, intents, next, from);
    }

    private static <T extends Activity> T started(List<Activity> screens, List<Intent> intents, Class<T> next,
            Activity from) {
        // peek leaves the intent in place for the get below to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class catches a click that opened some other screen.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(next, intent).setup().get();
        screens.add(screen);
        intents.add(intent);
        return screen;
    }

    private static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String shown(Activity screen) {
        return shownText(screen.getWindow().getDecorView());
    }
}

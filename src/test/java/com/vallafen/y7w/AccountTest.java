/*
 * Drives the account screens end to end under Robolectric against the back end that AppTest
 * provides: register with an SMS code, complete the profile, log in, reset a forgotten password,
 * and use settings. Each test clicks real views, then checks three things together: toasts and
 * view visibility, the preference keys userid, isAutoLogin, nickname and imgUrl, and the back
 * end's own records read through answer. Screens are chained by building each activity from the
 * intent the previous one started, so a changed navigation target shows up as a failed class check
 * in nextIntent.
 */
package com.vallafen.y7w;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallafen.y7w.activity.ChangeActivity;
import com.vallafen.y7w.activity.ForgetPswActivity;
import com.vallafen.y7w.activity.LoginActivity;
import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.activity.PersonDataActivity;
import com.vallafen.y7w.activity.PersonSettingActivity;
import com.vallafen.y7w.activity.RegisterActivity;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, forgotten password, settings, and the account forms' checks. */
public class AccountTest extends AppTest {
    /**
     * Album result fed back as the picked image; the crop that follows must request this same URI.
     */
    private static final Uri ALBUM_PICK = Uri.parse("content://media/external/images/media/7");

    /**
     * Full sign-up path through the main tab, login, register and profile screens. It ends with
     * the new nickname on a freshly built main screen.
     */
    @Test
    public void registerWithCodeThenCompleteNicknameAndAvatar() throws Exception {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.ll_login_register).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.ll_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        String mobile = "13900000012";
        type(register, R.id.et_phone_number, mobile);
        // The code request must reach the back end. The test then types the code the back end
        // recorded for this number instead of a fixed value.
        register.findViewById(R.id.tv_huoqu).performClick();
        waitFor(() -> backEnd.lastCode(mobile) != null);
        type(register, R.id.et_yanzhengma, backEnd.lastCode(mobile));
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_confirm).performClick();
        // Success shows as the screen finishing, so userid is read only after that.
        waitFor(register::isFinishing);
        PersonDataActivity data = next(register, PersonDataActivity.class);
        String userId = prefs().getString("userid");

        data.findViewById(R.id.iv_person_image).performClick();
        data.findViewById(R.id.item_popupwindows_album).performClick();
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ALBUM_PICK));
        Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(ALBUM_PICK, crop.getData());
        // the crop writes its picture where the app asked (EXTRA_OUTPUT)
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result below carries an empty intent, so the profile screen has to take the
        // picture from this file, not from an extra.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
        type(data, R.id.et_nick_name, "新租客");
        data.findViewById(R.id.btn_person_confirm).performClick();
        waitFor(data::isFinishing);

        // Reads the back end directly, so the nickname and uploaded avatar must really have been
        // stored, not just shown.
        JSONObject info = answer("UQ030", "userid", userId).getJSONObject("info");
        assertEquals("新租客", info.getString("nickname"));
        assertTrue(info.getString("avatarUrl"), info.getString("avatarUrl").contains("/uploads/"));
        assertTrue(prefs().getBoolean("isAutoLogin"));
        // Main is rebuilt from the intent the profile screen started, so the nickname it shows has
        // to come from stored state.
        MainActivity home = mineTab(Robolectric.buildActivity(MainActivity.class, nextIntent(data, MainActivity.class)));
        waitFor(() -> "新租客".equals(shown(home, R.id.tv_nickname)));
    }

    /**
     * Logging in with the seeded account sets userid and isAutoLogin and fills the app's user
     * info. It also swaps the login entry for the profile row on the 我的 tab.
     */
    @Test
    public void loginShowsNicknameOnMineTab() {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.ll_login_register).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_login_phone_number, USER_MOBILE);
        type(login, R.id.et_login_password, USER_PASSWORD);
        login.findViewById(R.id.btn_login_confirm).performClick();
        waitFor(login::isFinishing);

        assertTrue(prefs().getBoolean("isAutoLogin"));
        assertEquals(USER_ID, prefs().getString("userid"));
        assertEquals("小王", YqwApp.getInstance().getUserinfo().getInfo().getNickname());
        MainActivity home = mineTab(Robolectric.buildActivity(MainActivity.class, nextIntent(login, MainActivity.class)));
        waitFor(() -> "小王".equals(shown(home, R.id.tv_nickname)));
        assertTrue(home.findViewById(R.id.rl_person_set).isShown());
        assertFalse(home.findViewById(R.id.ll_login_register).isShown());
    }

    /**
     * Covers the three local checks and one server refusal; none of them may leave login state
     * behind.
     */
    @Test
    public void loginChecksAndServerRefusalLeaveUserLoggedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent(LoginActivity.class)).setup().get();
        // Each row is phone, password and expected toast. An empty number, a number not matching
        // the mobile pattern, and a five-character password are all refused locally, so the
        // progress bar stays hidden.
        String[][] cases = {{"", USER_PASSWORD, "请输入手机号~"}, {"2380013800", USER_PASSWORD, "手机号格式不正确~"},
                {USER_MOBILE, "12345", "请输入六至十二位密码~"}};
        for (String[] c : cases) {
            type(login, R.id.et_login_phone_number, c[0]);
            type(login, R.id.et_login_password, c[1]);
            login.findViewById(R.id.btn_login_confirm).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(login.findViewById(R.id.progressBar_login).isShown());
        }
        type(login, R.id.et_login_phone_number, USER_MOBILE);
        type(login, R.id.et_login_password, "654321");
        // 654321 is refused for this account, so the screen must stay open, start nothing and
        // store no login.
        login.findViewById(R.id.btn_login_confirm).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("isAutoLogin"));
        assertNull(prefs().getString("userid"));
    }

    /**
     * A user registered directly through the back end has no nickname, so login stores their
     * userid but leaves auto-login off and opens the profile screen.
     */
    @Test
    public void loginWithoutNicknameAsksToCompleteProfile() throws Exception {
        String mobile = "13900000056";
        // This call makes the back end record a code, read back through lastCode. The next call
        // registers the number with it, bypassing the register screen.
        answer("UV007", "mobile", mobile, "type", "1");
        String userId = answer("UN002", "mobile", mobile, "password", "abc123", "verificationCode",
                backEnd.lastCode(mobile)).getJSONObject("info").getString("userId");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent(LoginActivity.class)).setup().get();
        type(login, R.id.et_login_phone_number, mobile);
        type(login, R.id.et_login_password, "abc123");
        login.findViewById(R.id.btn_login_confirm).performClick();
        waitFor(login::isFinishing);
        assertEquals(userId, prefs().getString("userid"));
        assertFalse(prefs().getBoolean("isAutoLogin"));

        PersonDataActivity data = next(login, PersonDataActivity.class);
        data.findViewById(R.id.btn_person_confirm).performClick();
        // An empty nickname is refused locally, and the screen stays open.
        assertEquals("请填写昵称~", ShadowToast.getTextOfLatestToast());
        assertFalse(data.isFinishing());
        // a camera left without a photo starts no crop; a failed upload ends its loading with a notice
        data.findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(data).getNextStartedActivityForResult().intent;
        shadowOf(data).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // what is left is this screen's own start, no crop
        assertEquals(-1, shadowOf(data).getNextStartedActivityForResult().requestCode);
        type(data, R.id.et_nick_name, "新租客");
        offline(() -> {
            data.findViewById(R.id.btn_person_confirm).performClick();
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(data.findViewById(R.id.progressBar_person).isShown());
        assertFalse(data.isFinishing());
    }

    /**
     * Checks local validation for both buttons, a wrong code, a network failure, a non-JSON reply
     * and an already registered number.
     */
    @Test
    public void registerChecksWrongCodeAndRegisteredNumber() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent(RegisterActivity.class)).setup().get();
        // Refused before any request, so the back end holds no code for either number.
        String[][] codeCases = {{"", "请输入手机号~"}, {"1390000003", "手机号格式不正确~"}};
        for (String[] c : codeCases) {
            type(register, R.id.et_phone_number, c[0]);
            register.findViewById(R.id.tv_huoqu).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(backEnd.lastCode(c[0]));
        }
        String mobile = "13900000034";
        // Each row is phone, code, password and expected toast. Each row breaks only one field and
        // keeps the others valid.
        String[][] cases = {{"", "123456", "abc123", "请输入手机号~"}, {"23900000034", "123456", "abc123", "手机号格式不正确~"},
                {mobile, "", "abc123", "请输入验证码~"}, {mobile, "123456", "abc12", "请输入六至十二位密码~"}};
        for (String[] c : cases) {
            type(register, R.id.et_phone_number, c[0]);
            type(register, R.id.et_yanzhengma, c[1]);
            type(register, R.id.et_password, c[2]);
            register.findViewById(R.id.btn_confirm).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(register.findViewById(R.id.progressBar_res).isShown());
        }

        type(register, R.id.et_phone_number, mobile);
        register.findViewById(R.id.tv_huoqu).performClick();
        waitFor(() -> backEnd.lastCode(mobile) != null);
        // Chooses a six-digit code that always differs from the real one.
        String wrong = backEnd.lastCode(mobile).equals("000000") ? "111111" : "000000";
        type(register, R.id.et_yanzhengma, wrong);
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(register.findViewById(R.id.progressBar_res).isShown());
        // a failed request, or an answer that is no JSON, ends the loading with a notice
        offline(() -> {
            register.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(register.findViewById(R.id.progressBar_res).isShown());
        ShadowToast.reset();
        // Feeds a non-JSON body straight into the callback with flag 2. The screen must report it
        // like a network failure and store no userid.
        register.postCallBack("<html></html>", 2);
        idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("userid"));
        // None of the failed attempts may have created the account on the back end.
        assertEquals("手机号或密码错误", answer("UQ001", "mobile", mobile, "password", "abc123").getString("msg"));

        // A number the back end already knows closes the screen with a notice and opens login
        // without a code being recorded.
        type(register, R.id.et_phone_number, USER_MOBILE);
        register.findViewById(R.id.tv_huoqu).performClick();
        waitFor(register::isFinishing);
        assertEquals("用户已注册", ShadowToast.getTextOfLatestToast());
        assertNull(backEnd.lastCode(USER_MOBILE));
        nextIntent(register, LoginActivity.class);
    }

    /**
     * Opening the reset screen from login closes both login and main. A successful reset logs the
     * user in as account 302, and the new password becomes active on the back end.
     */
    @Test
    public void forgottenPasswordResetsAndLogsIn() throws Exception {
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.ll_login_register).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.tv_forget_psw).performClick();
        ForgetPswActivity forget = next(login, ForgetPswActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(main.isFinishing());

        String mobile = "13800138002";
        type(forget, R.id.et_forget_phone, mobile);
        forget.findViewById(R.id.tv_reset_huoqu).performClick();
        // Waiting for the success toast makes sure the back end has recorded the code before it is
        // read.
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_reset_yanzhengma, backEnd.lastCode(mobile));
        type(forget, R.id.et_reset_psw, "newpw789");
        forget.findViewById(R.id.btn_reset).performClick();
        waitFor(forget::isFinishing);
        nextIntent(forget, MainActivity.class);
        assertTrue(prefs().getBoolean("isAutoLogin"));
        assertEquals("302", prefs().getString("userid"));
        assertEquals("0", answer("UQ001", "mobile", mobile, "password", "newpw789").getString("res"));
        // The old password has to stop working after the reset.
        assertEquals("手机号或密码错误", answer("UQ001", "mobile", mobile, "password", "654321").getString("msg"));
    }

    /**
     * A bad phone number is flagged once focus leaves the phone field, and a reset without a code
     * is refused locally, so the stored password stays the same.
     */
    @Test
    public void resetChecksLeavePasswordAlone() throws Exception {
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class, intent(ForgetPswActivity.class)).setup().get();
        EditText phone = forget.findViewById(R.id.et_forget_phone);
        EditText psw = forget.findViewById(R.id.et_reset_psw);
        String[] malformed = {"", "手机号不能为空", "1380013800", "手机号格式不正确~"};
        // Pairs of input and expected toast. Moving focus from phone to password triggers the
        // check without pressing any button.
        for (int i = 0; i < malformed.length; i += 2) {
            phone.setText(malformed[i]);
            phone.requestFocus();
            psw.requestFocus();
            assertEquals(malformed[i + 1], ShadowToast.getTextOfLatestToast());
        }
        String mobile = "13800138003";
        type(forget, R.id.et_forget_phone, mobile);
        type(forget, R.id.et_reset_psw, "newpw789");
        // No code was typed, so the reset is refused before any request is sent.
        forget.findViewById(R.id.btn_reset).performClick();
        assertEquals("请完善需要修改的资料", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        assertFalse(prefs().getBoolean("isAutoLogin"));
        // The old password still logs in, which shows that the refused reset changed nothing.
        assertEquals("0", answer("UQ001", "mobile", mobile, "password", "654321").getString("res"));
    }

    /**
     * Logged in as 303, the test uploads an avatar from the album, renames through the change
     * screen and logs out, checking the main screen after each return.
     */
    @Test
    public void settingsUploadAvatarChangeNicknameAndLogOut() throws Exception {
        loggedIn("303");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = mineTab(controller);
        waitFor(() -> "小雨".equals(shown(main, R.id.tv_nickname)));
        main.findViewById(R.id.person_seeting).performClick();
        // Settings is opened for a result, so its exit result is later handed back to main.
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class, settingsIntent).setup().get();
        assertEquals("小雨", shown(settings, R.id.nickname_personset));

        settings.findViewById(R.id.avatar_personset).performClick();
        settings.findViewById(R.id.item_popupwindows_album).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ALBUM_PICK));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ALBUM_PICK, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // This crop returns the bitmap in the "data" extra instead of writing a file, and the
        // upload must still succeed.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatarUrl = answer("UQ030", "userid", "303").getJSONObject("info").getString("avatarUrl");
        assertTrue(avatarUrl, avatarUrl.contains("/uploads/"));

        settings.findViewById(R.id.rl_set_nickname).performClick();
        Intent changeIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, changeIntent).setup().get();
        // The change screen opens already filled with the current nickname.
        assertEquals("小雨", ((EditText) change.findViewById(R.id.et_change_data)).getText().toString());
        type(change, R.id.et_change_data, "雨过天晴");
        change.findViewById(R.id.change_right).performClick();
        ShadowActivity changed = shadowOf(change);
        assertTrue(change.isFinishing());
        // The two activities were built separately, so the change screen's result code and intent
        // are passed to settings by hand.
        shadowOf(settings).receiveResult(changeIntent, changed.getResultCode(), changed.getResultIntent());
        assertEquals("雨过天晴", shown(settings, R.id.nickname_personset));
        waitFor(() -> "雨过天晴".equals(prefs().getString("nickname")));
        assertEquals("雨过天晴", answer("UQ030", "userid", "303").getJSONObject("info").getString("nickname"));
        // After a pause and resume, main must show the new nickname without being rebuilt.
        controller.pause().resume();
        waitFor(() -> "雨过天晴".equals(shown(main, R.id.tv_nickname)));
        // The uploaded avatar URL is also stored under imgUrl.
        assertEquals(avatarUrl, prefs().getString("imgUrl"));

        settings.findViewById(R.id.tv_person_setting_exit).performClick();
        assertTrue(settings.isFinishing());
        ShadowActivity exited = shadowOf(settings);
        // Main receives the exit result. After a resume it must show the logged-out layout, with
        // userid and isAutoLogin cleared.
        shadowOf(main).receiveResult(settingsIntent, exited.getResultCode(), exited.getResultIntent());
        controller.pause().resume();
        assertNull(prefs().getString("userid"));
        assertFalse(prefs().getBoolean("isAutoLogin"));
        assertTrue(main.findViewById(R.id.ll_login_register).isShown());
        assertFalse(main.findViewById(R.id.rl_person_set).isShown());
        assertTrue(shownText(main.getWindow().getDecorView()).contains("登录/注册"));
    }

    /** Sets the activity up and opens its 我的 tab. */
    private static MainActivity mineTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Runs the pending work so that callers see the 我的 tab after the switch.
        idle();
        return main;
    }

    /** The intent the screen started last, checked to open that screen. */
    private static Intent nextIntent(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the entry it returns, so a second call for the same start
        // gets null and fails on getComponent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Builds and fully sets up the screen the previous one started, after checking its class.
        return Robolectric.buildActivity(screen, nextIntent(from, screen)).setup().get();
    }

    /**
     * Sets the text directly without moving focus, so checks that run on focus change need
     * explicit requestFocus calls, as in the reset test.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static SharedPreferencesUtils prefs() {
        // Reads through the same wrapper the app uses, so values the app committed are visible
        // here at once.
        return SharedPreferencesUtils.getInstance(app());
    }

    /** Asks the back end directly, to read what it holds. */
    private static JSONObject answer(String task, String... pairs) throws Exception {
        // post returns the back end's raw reply for a task code and key-value pairs; parsing it
        // lets tests read fields such as res, msg and info.
        return new JSONObject(post(task, pairs));
    }
}

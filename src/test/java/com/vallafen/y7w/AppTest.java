package com.vallafen.y7w;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.vallafen.y7w.activity.AliPayActivity;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.stub.BackEnd;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the back-end stand-in runs in-process for each test class and the app
 * is pointed at it; requests answer through Handlers on the main looper, so tests idle it until
 * the screen shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The registered user of the stand-in's data. */
    protected static final String USER_ID = "301";
    protected static final String USER_MOBILE = "13800138000";
    protected static final String USER_PASSWORD = "123456";

    protected static BackEnd backEnd;

    @BeforeClass
    public static void startBackEnd() {
        backEnd = BackEnd.start();
        System.setProperty("y7w.server", backEnd.baseUrl());
    }

    @AfterClass
    public static void stopBackEnd() {
        backEnd.stop();
        System.clearProperty("y7w.server");
    }

    /** Runs the steps while the app points at a back end that is gone, then points it back. */
    protected static void offline(Runnable steps) {
        BackEnd gone = BackEnd.start();
        gone.stop();
        System.setProperty("y7w.server", gone.baseUrl());
        try {
            steps.run();
        } finally {
            System.setProperty("y7w.server", backEnd.baseUrl());
        }
    }

    /** Posts a task to the back end as the app does; answers its JSON. */
    protected static String post(String task, String... pairs) {
        try {
            URLConnection c = new URL(backEnd.baseUrl() + "/app/RequestInterface/send/taskid/" + task).openConnection();
            c.setDoOutput(true);
            String body = "";
            for (int i = 0; i < pairs.length; i += 2) {
                body += "&" + pairs[i] + "=" + URLEncoder.encode(pairs[i + 1], "UTF-8");
            }
            c.getOutputStream().write(body.substring(1).getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A page of the back end, as text. */
    protected static String page(String path) throws Exception {
        try (InputStream in = new URL(backEnd.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most a few seconds), then asserts it. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Presses pay while the Alipay stand-in answers paid, which only a test may set, and waits
     * until the pay screen starts the next one.
     */
    protected static void payPaid(AliPayActivity pay) throws Exception {
        Field answer = PayTask.class.getDeclaredField("answerStatus");
        answer.setAccessible(true);
        Object unpaid = answer.get(null);
        answer.set(null, "9000");
        try {
            pay.findViewById(R.id.alipay_pay).performClick();
            waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        } finally {
            answer.set(null, unpaid);
        }
    }

    /** The state LoginActivity leaves after a login. */
    protected static void loggedIn(String userId) {
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(app());
        sp.saveBoolean("isAutoLogin", true);
        sp.saveString("userid", userId);
    }

    /** The device location MainActivity stores: the centre of the stand-in's listings in 上海. */
    protected static void located() {
        YqwApp.getInstance().setLatitude("31.2304");
        YqwApp.getInstance().setLongitude("121.4737");
    }

    protected static Location deviceLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }

    /** Every shown text under root, joined by newlines: what a user reads on the screen. */
    protected static String shownText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

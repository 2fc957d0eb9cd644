/*
 * Drives the app end to end in Robolectric against the in-process BackEnd, on a 360x640dp xhdpi
 * screen with native graphics so that drawing produces real pixels. The run has a fixed order: it
 * sets the server property and the last known GPS fix, then builds the activity, then polls the
 * main looper until the home list fills. Only after that does it read the views, dump their text
 * and render the decor view to a file.
 */
package com.vallafen.y7w;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.stub.BackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the host's part and no more. It starts the back-end stand-in on a
 * loopback port, points the app at it, gives the device a location near the data's listings,
 * launches MainActivity, waits for the home tab to fill, prints what it shows and writes
 * target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackEnd backEnd = BackEnd.start();
        System.setProperty("y7w.server", backEnd.baseUrl());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Through the shadow, getLastKnownLocation(GPS_PROVIDER) on this manager returns this fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // setup() takes the activity through create, start, postCreate, resume and visible before
        // get() returns it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        // The loop runs up to 500 rounds, about 5 s of sleep in all, and stops once the list has
        // an adapter with at least one row. The sleep gives work off the main thread time to post
        // results between idles.
        for (int i = 0; i < 500 && (listView.getAdapter() == null || listView.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever the last round posted, such as layout passes.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        ViewPager banners = (ViewPager) activity.findViewById(R.id.viewpage);
        System.out.println("banners: " + banners.getAdapter().getCount() + ", listings: " + listView.getAdapter().getCount());
        print(root);
        // The decor view fills a 360x640dp screen at xhdpi (2x), so this is a 720x1280 pixel
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if target/ does not exist in the working
        // directory.
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("wrote target/start.png");
        backEnd.stop();
    }

    /**
     * Walks the tree depth-first. isShown() is false when the view or any ancestor is not visible,
     * so a hidden subtree is skipped whole.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}

/*
 * Hosts the three bottom tabs and gets a one-off device location at start. initFragment adds the
 * home, ECA and mine fragments to one container; after that, tab clicks only swap visibility, and
 * currentFragment tracks the visible one. startLocation uses the last known GPS or network fix, or
 * else registers a listener that unregisters itself on the first fix. Either way, onLocation looks
 * up the city with Geocoder on a worker thread. It then posts latitude, longitude and city to the
 * handler, which stores them in YqwApp and passes them to the home fragment through
 * OnMainListener.
 */
package com.vallafen.y7w.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.fragment.ECAFragment;
import com.vallafen.y7w.fragment.MineFragment;
import com.vallafen.y7w.fragment.RentFragment;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 主页面：首页 / ECA / 我的 三个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 定位结果回调给首页
     */
    public interface OnMainListener {
        /**
         * Latitude and longitude arrive as decimal strings from String.valueOf; cityname is null
         * when no city could be found.
         */
        void onCallback(String latitude, String longitude, String cityname);
    }

    private static final int LOCATION = 1;

    TextView tab_home;
    TextView tab_eca;
    TextView tab_mine;

    RentFragment rentFragment;
    ECAFragment ecaFragment;
    MineFragment mineFragment;
    Fragment currentFragment;

    /**
     * Points at rentFragment after initFragment, so location results reach the home tab even while
     * that tab is hidden.
     */
    OnMainListener onMainListener;
    LocationManager locationManager;

    /**
     * Runs on the main thread; the geocoding thread only posts to it, so the YqwApp fields and the
     * fragment callback are always updated here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOCATION:
                    // The array order is fixed by onLocation: latitude, longitude, city.
                    String[] location = (String[]) msg.obj;
                    YqwApp yqwApp = YqwApp.getInstance();
                    yqwApp.setLatitude(location[0]);
                    yqwApp.setLongitude(location[1]);
                    // A null city leaves any previously stored city in YqwApp unchanged, while
                    // latitude and longitude are always overwritten.
                    if (location[2] != null) {
                        yqwApp.setLocationCity(location[2]);
                    }
                    if (onMainListener != null) {
                        onMainListener.onCallback(location[0], location[1], location[2]);
                    }
                    break;
            }
        }
    };

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unregistering on the first fix makes this a one-shot request, so later movement
            // triggers no new lookups.
            locationManager.removeUpdates(this);
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        YqwApp.addActivity(this);
        initView();
        initFragment();
        startLocation();
    }

    private void initView() {
        tab_home = (TextView) findViewById(R.id.tab_home);
        tab_eca = (TextView) findViewById(R.id.tab_eca);
        tab_mine = (TextView) findViewById(R.id.tab_mine);
        tab_home.setOnClickListener(this);
        tab_eca.setOnClickListener(this);
        tab_mine.setOnClickListener(this);
    }

    /**
     * 三个页面只添加一次，之后只做显示和隐藏
     */
    private void initFragment() {
        rentFragment = new RentFragment();
        ecaFragment = new ECAFragment();
        mineFragment = new MineFragment();
        // RentFragment must implement OnMainListener for this assignment to compile; it is the
        // only fragment that receives location.
        onMainListener = rentFragment;
        // All three fragments go into the same container in one transaction. Hiding two of them
        // leaves only the home tab visible, which matches currentFragment and the tab highlighted
        // below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, rentFragment)
                .add(R.id.main_container, ecaFragment)
                .add(R.id.main_container, mineFragment)
                .hide(ecaFragment)
                .hide(mineFragment)
                .commit();
        currentFragment = rentFragment;
        setTabSelected(tab_home);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showFragment(rentFragment);
                setTabSelected(tab_home);
                break;
            case R.id.tab_eca:
                showFragment(ecaFragment);
                setTabSelected(tab_eca);
                break;
            case R.id.tab_mine:
                showFragment(mineFragment);
                setTabSelected(tab_mine);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Tapping the tab already shown commits nothing. Otherwise the old fragment is hidden
        // rather than removed, so its view and state survive.
        if (fragment != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment).show(fragment).commit();
            currentFragment = fragment;
        }
    }

    private void setTabSelected(TextView tab) {
        // Colors are looked up on every call; exactly one tab gets the on color and the other two
        // get the off color.
        int on = getResources().getColor(R.color.screens_tab_on);
        int off = getResources().getColor(R.color.screens_tab_off);
        tab_home.setTextColor(tab == tab_home ? on : off);
        tab_eca.setTextColor(tab == tab_eca ? on : off);
        tab_mine.setTextColor(tab == tab_mine ? on : off);
    }

    /**
     * 定位：先取最近一次的位置，没有就请求一次定位
     */
    private void startLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first, then network; a live request is made only when neither has a
            // stored fix.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                onLocation(location);
            } else {
                // Network is used for the live request when it is enabled; otherwise the request
                // falls back to GPS.
                String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
                // Zero minimum time and distance ask for the first available fix; the listener
                // removes itself once that arrives.
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
            }
        } catch (SecurityException e) {
            // 没有定位权限
            e.printStackTrace();
        }
    }

    /**
     * 在子线程里用Geocoder查城市名，再回到主线程保存并通知首页
     */
    private void onLocation(Location location) {
        // Copied into final locals so the anonymous Runnable can capture them.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cityname = null;
                if (Geocoder.isPresent()) {
                    try {
                        // getFromLocation blocks during the lookup, which is why this runs off the
                        // main thread. At most one address is requested, and its locality becomes
                        // the city.
                        Geocoder geocoder = new Geocoder(MainActivity.this, Locale.CHINA);
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            cityname = addresses.get(0).getLocality();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Message message = handler.obtainMessage();
                message.what = LOCATION;
                // For example, a fix at 31.2, 121.5 with no city found posts {"31.2", "121.5",
                // null}.
                message.obj = new String[]{String.valueOf(latitude), String.valueOf(longitude), cityname};
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Covers the case where the activity closes before the live request delivered its fix.
            locationManager.removeUpdates(locationListener);
        }
    }
}

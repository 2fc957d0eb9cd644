/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the geocoder. reverseGeoCode answers
 * at once, on the caller's thread, with a result at the asked location.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location));
        }
    }

    /** Drops the listener; a destroyed geocoder answers nothing. */
    public void destroy() {
        listener = null;
    }
}

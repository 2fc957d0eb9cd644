/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the point a reverse geocode search
 * asks about.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}

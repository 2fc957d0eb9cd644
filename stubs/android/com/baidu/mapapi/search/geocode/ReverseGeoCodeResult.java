/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the result of a reverse geocode
 * search.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        error = ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return location;
    }
}

/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: a place found by a search.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;
}

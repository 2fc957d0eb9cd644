/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the order of a nearby search.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}

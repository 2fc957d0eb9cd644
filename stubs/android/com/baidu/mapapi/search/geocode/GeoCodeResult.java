/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the result of a geocode search.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

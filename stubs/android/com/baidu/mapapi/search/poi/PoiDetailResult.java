/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the details of one place (no
 * search here asks for them).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

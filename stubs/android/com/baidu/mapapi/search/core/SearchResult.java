/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the base of every search result.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}

/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: a marker's picture (nothing is drawn
 * here).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

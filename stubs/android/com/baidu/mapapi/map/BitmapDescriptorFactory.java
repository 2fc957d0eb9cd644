/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: makes BitmapDescriptors.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}

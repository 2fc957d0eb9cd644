/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the gesture settings of a map.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}

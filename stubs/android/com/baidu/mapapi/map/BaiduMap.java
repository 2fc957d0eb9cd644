/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the map of a TextureMapView.
 * It keeps the current status and the markers added; getMapStatus() and getOverlays() read them.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    private MapStatus mapStatus = new MapStatus.Builder().build();

    BaiduMap() {
    }

    public void clear() {
        overlays.clear();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public List<MarkerOptions> getOverlays() {
        return overlays;
    }
}

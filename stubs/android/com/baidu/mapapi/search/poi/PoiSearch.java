/*
 * Stand-in for the Baidu map SDK, which is not served here and is native on Android: the place
 * search. searchNearby looks in a small table of places in 上海 (around the back-end stand-in's
 * listings) and answers at once, on the caller's thread: the keyword's places within the radius of
 * the location, nearest first, or RESULT_NOT_FOUND with no list when there are none.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static final Object[][] PLACES = {
            {"地铁", "人民广场站", 31.2331, 121.4752},
            {"地铁", "南京东路站", 31.2381, 121.4843},
            {"地铁", "黄陂南路站", 31.2226, 121.4706},
            {"ATM", "中国工商银行ATM(西藏中路)", 31.2322, 121.4770},
            {"ATM", "中国银行ATM(淮海中路)", 31.2210, 121.4680},
            {"ATM", "招商银行ATM(南京西路)", 31.2362, 121.4620},
            {"酒店", "锦江之星(人民广场店)", 31.2289, 121.4785},
            {"酒店", "汉庭酒店(南京东路店)", 31.2365, 121.4810},
            {"酒店", "如家酒店(新天地店)", 31.2190, 121.4760},
            {"学校", "格致中学", 31.2350, 121.4810},
            {"学校", "黄浦区第一中心小学", 31.2268, 121.4830},
            {"学校", "向明中学", 31.2218, 121.4640},
            {"超市", "联华超市(福州路店)", 31.2338, 121.4800},
            {"超市", "华联超市(淮海路店)", 31.2230, 121.4760},
            {"超市", "好德便利(成都北路店)", 31.2395, 121.4660},
            {"医院", "仁济医院(西院)", 31.2280, 121.4830},
            {"医院", "黄浦区中心医院", 31.2395, 121.4890},
            {"医院", "瑞金医院", 31.2135, 121.4690},
    };

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (Object[] place : PLACES) {
            LatLng location = new LatLng((Double) place[2], (Double) place[3]);
            if (place[0].equals(option.keyword) && distance(center, location) <= option.radius) {
                PoiInfo info = new PoiInfo();
                info.name = (String) place[1];
                info.location = location;
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        if (listener != null) {
            listener.onGetPoiResult(new PoiResult(found.isEmpty() ? null : found));
        }
    }

    public void destroy() {
        listener = null;
    }

    // 两点间的球面距离(米)
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}

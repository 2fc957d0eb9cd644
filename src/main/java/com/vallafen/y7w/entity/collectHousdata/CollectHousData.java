/*
 * Wraps the favourites list that both queries return; getInfo hands back the stored list reference
 * itself.
 */
package com.vallafen.y7w.entity.collectHousdata;

import java.util.List;

/**
 * 我的收藏 (UQ015) 及删除收藏 (UD015) 后剩下的收藏。
 */
public class CollectHousData {

    private List<CollectHousActivityInfo> info;

    public List<CollectHousActivityInfo> getInfo() {
        return info;
    }
}

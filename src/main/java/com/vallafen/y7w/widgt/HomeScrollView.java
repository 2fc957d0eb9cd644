/*
 * Callback that passes a scroll height so implementers can update their UI as the view scrolls.
 */
package com.vallafen.y7w.widgt;

public interface HomeScrollView {
    /**
     *
     * @param scrollHeight 滑动的高度
     */
    void updateScrollUI(int scrollHeight);
}

/*
 * Two callbacks: one as drawer movement starts, one as it stops.
 */
package com.nortator.slidingdrawer;

public interface OnDrawerScrollListener {

    /**
     * 抽屉开始移动时 
     */
    void onScrollStarted();
    
    /**
     * 抽屉停止移动时
     */
    void onScrollEnded();
    
}

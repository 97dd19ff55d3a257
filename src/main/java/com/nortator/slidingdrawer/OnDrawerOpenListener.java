/*
 * Single-method callback interface for the drawer-opened event.
 */
package com.nortator.slidingdrawer;

public interface OnDrawerOpenListener {
    /**
     * 开启抽屉时触发此事件
     */
    public void onDrawerOpened();
}

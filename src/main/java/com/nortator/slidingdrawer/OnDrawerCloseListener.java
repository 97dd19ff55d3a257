/*
 * Single-method callback interface for the drawer-closed event.
 */
package com.nortator.slidingdrawer;

public interface OnDrawerCloseListener {
    /**
     * 关闭抽屉时触发此事件
     */
    public void onDrawerClosed();
}

/*
 * Adds getMinute and isActive as aliases of getMin and isEnabled, with no state of its own.
 */
package com.nortator.entity;

/**
 * 闹钟,ClockListAdapter所用的名称
 */
public class AlertInfo extends Alert {
	public int getMinute() {
		return getMin();
	}

	public boolean isActive() {
		return isEnabled();
	}
}

/*
 * A plain alarm record holding hour, minute and an enabled flag, stored with FinalDb.
 */
package com.nortator.entity;

/**
 * 闹钟,由FinalDb保存
 */
public class Alert {
	int id;
	int hour;
	int minute;
	boolean enabled;

	public Alert() {
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return minute;
	}

	/**
	 * The value is stored in minute. For 7:05, hour is 7 and min is 5.
	 */
	public void setMin(int minute) {
		this.minute = minute;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}

/*
 * Reuses the fan fields and parsing unchanged for a followed user.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 关注的人,与粉丝同样的字段
 */
public class User_follow extends User_fans {
	public User_follow(JSONObject obj) {
		super(obj);
	}
}

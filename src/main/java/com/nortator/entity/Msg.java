/*
 * Holds one message read from a JSON object: sender id, name and avatar, content, two forms of
 * time, and a status. Every value is kept as a string.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 私信或系统消息
 */
public class Msg {
	String id;
	String from_user_id;
	String from_user_name;
	String from_user_avator;
	String content;
	/* 显示用的时间 */
	String time;
	/* 毫秒时间戳 */
	String timestamp;
	/* 0未读,1已读,-1已删除 */
	String status;

	public Msg(JSONObject obj) {
		id = obj.optString("id");
		from_user_id = obj.optString("from_user_id");
		from_user_name = obj.optString("from_user_name");
		from_user_avator = obj.optString("from_user_avator");
		content = obj.optString("content");
		time = obj.optString("time");
		// Kept as text. Comparing two messages by time needs Long.parseLong, which throws
		// NumberFormatException on the "" that optString gives for a missing key.
		timestamp = obj.optString("timestamp");
		// Stored as the string itself, so a check against unread compares with "0", not the int 0.
		status = obj.optString("status");
	}

	public String getId() {
		return id;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public String getFrom_user_name() {
		return from_user_name;
	}

	public String getFrom_user_avator() {
		return from_user_avator;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getStatus() {
		return status;
	}
}

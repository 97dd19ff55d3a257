/*
 * UpgradeInfo reads the "data" object of an upgrade-check response into three values: whether an
 * upgrade is needed, the newest version, and its download URL.
 */
package com.nortator.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeInfo {
	boolean needUpgrade;
	String maxVer;
	String url;

	public UpgradeInfo(String result) throws JSONException {
		JSONObject obj = new JSONObject(result).getJSONObject("data");

		// Only the exact text "false" turns the flag off; any other value, including a missing
		// key, sets needUpgrade to true.
		if (obj.optString("upgrade").equals("false")) {
			needUpgrade = false;
		} else {
			needUpgrade = true;
		}

		maxVer = obj.optString("version");
		url = obj.optString("download_url");
	}

	public boolean isNeedUpgrade() {
		return needUpgrade;
	}

	public void setNeedUpgrade(boolean needUpgrade) {
		this.needUpgrade = needUpgrade;
	}

	public String getMaxVer() {
		return maxVer;
	}

	public void setMaxVer(String maxVer) {
		this.maxVer = maxVer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

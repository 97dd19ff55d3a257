/*
 * Stand-in for the Tencent (QQ) open SDK's IUiListener, which no registry serves: the answer to a
 * QQ sign-in or share, with the response as a JSONObject.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	public void onComplete(JSONObject response);

	public void onError(UiError e);

	public void onCancel();
}

/*
 * Stand-in for the Sina Weibo SDK's WeiboAuthListener, which no registry serves: the answer to a
 * Weibo sign-in, with the account in a Bundle.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	public void onComplete(Bundle values);

	public void onWeiboException(WeiboException e);

	public void onError(WeiboDialogError e);

	public void onCancel();
}

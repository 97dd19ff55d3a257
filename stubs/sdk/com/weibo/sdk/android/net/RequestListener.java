/*
 * Stand-in for the Sina Weibo SDK's RequestListener, which no registry serves: the answer to an
 * API call such as StatusesAPI.update.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	public void onComplete(String response);

	public void onIOException(IOException e);

	public void onError(WeiboException e);
}

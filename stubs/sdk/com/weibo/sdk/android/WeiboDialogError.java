/*
 * Stand-in for the Sina Weibo SDK's WeiboDialogError, which no registry serves: only a parameter
 * type of WeiboAuthListener.onError; the stand-in never fails, so none is made.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
}

/*
 * Stand-in for the Sina Weibo SDK's WeiboException, which no registry serves: only a parameter
 * type of the listeners; the stand-in never fails, so none is thrown.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}

/*
 * Stand-in for the Tencent (QQ) open SDK's UiError, which no registry serves: only the type of
 * IUiListener.onError; the stand-in never fails, so none is made.
 */
package com.tencent.tauth;

public class UiError {
}

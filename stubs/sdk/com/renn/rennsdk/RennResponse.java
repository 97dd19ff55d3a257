/*
 * Stand-in for the Renren SDK's RennResponse, which no registry serves: only the type of
 * RennExecutor.CallBack.onSuccess; the app reads nothing from it.
 */
package com.renn.rennsdk;

public class RennResponse {
}

/*
 * Stand-in for the Renren SDK's RennExecutor, which no registry serves: only its CallBack, the
 * answer to RennService.sendAsynRequest, is used.
 */
package com.renn.rennsdk;

public class RennExecutor {

	public interface CallBack {

		public void onSuccess(RennResponse response);

		public void onFailed(String errorCode, String errorMessage);
	}
}

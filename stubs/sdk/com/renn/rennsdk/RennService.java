/*
 * Stand-in for the Renren SDK's RennService, which no registry serves: a status update completes
 * with success and keeps the posted text in lastShared.
 */
package com.renn.rennsdk;

import android.os.Handler;
import android.os.Looper;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutStatusParam;

public class RennService {
	/**
	 * The text of the last status sent, or null when nothing was sent.
	 */
	public static String lastShared;

	/**
	 * Answers on the main thread. Declares RennException as the SDK does; the stand-in never
	 * throws it.
	 */
	public void sendAsynRequest(PutStatusParam param, final RennExecutor.CallBack callBack)
			throws RennException {
		lastShared = param.getContent();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new RennResponse());
			}
		});
	}
}

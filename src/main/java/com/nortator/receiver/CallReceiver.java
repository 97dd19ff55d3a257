/*
 * Pauses playback during phone calls and resumes it afterwards by broadcasting "nortator.action"
 * with type 5 or 6 through the app's activity. An outgoing call pauses at once. Any other action
 * registers a PhoneStateListener, whose ringing and off-hook states pause and whose idle state
 * resumes. Nothing is sent until App has a player.
 */
package com.nortator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.nortator.app.App;
import com.nortator.util.T;

public class CallReceiver extends BroadcastReceiver {
	Context context;
	/**
	 * Action-type codes carried in the "nortator.action.type" extra: 5 pauses, 6 resumes.
	 */
	static int pause = 5;
	static int play = 6;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so the listener's later callbacks can reach App through it.
		this.context = context;
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			T.log("去电");
			sendStop();
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				// Idle is also reported when a call ends, which is when playback resumes.
				case TelephonyManager.CALL_STATE_IDLE:
					sendPlay();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					sendStop();
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					sendStop();
					break;
				default:
					break;
			}
		}
	};

	private void sendStop() {
		T.log("准备发送广播暂停音乐播放");
		App app = (App) context.getApplicationContext();
		if (app.getPlayer() != null) {
			Intent intent = new Intent();
			intent.setAction("nortator.action");
			intent.putExtra("nortator.action.type", pause);
			// Sent through the activity, so getActivity must be non-null once a player exists.
			app.getActivity().sendBroadcast(intent);
		}
	}

	private void sendPlay() {
		T.log("准备发送广播恢复音乐播放");
		App app = (App) context.getApplicationContext();
		if (app.getPlayer() != null) {
			Intent intent = new Intent();
			intent.setAction("nortator.action");
			intent.putExtra("nortator.action.type", play);
			app.getActivity().sendBroadcast(intent);
		}
	}

}

package com.nortator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.nortator.app.App;

/**
 * Handles media-button key events on key release only, so each press acts once.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		App app = (App) context.getApplicationContext();
		if (intent.getAction().equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {

		} else {
			KeyEvent key = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
			if (key != null) {
				if (key.getAction() == KeyEvent.ACTION_UP) {
					int keycode = key.getKeyCode();
					// Key code 87 is next, 88 is previous and 85 is play/pause.
					if (keycode == 87) {
						app.blueTooth_next();
					} else if (keycode == 88) {
						app.blueTooth_pre();
					} else if (keycode == 85) {
						app.blueTooth_pause();
					}
				}
			}
		}

	}

}

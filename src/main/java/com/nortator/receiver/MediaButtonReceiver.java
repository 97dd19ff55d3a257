/*
 * Turns media key releases into App's blueTooth_next, blueTooth_pre and blueTooth_pause calls; a
 * Bluetooth disconnect broadcast is ignored.
 */
package com.nortator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.nortator.app.App;

public class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		App app = (App) context.getApplicationContext();
		if (intent.getAction().equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {

		} else {
			// Broadcasts without a key event are ignored.
			KeyEvent key = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
			if (key != null) {
				// Only the key release counts, so one press triggers one call rather than two.
				if (key.getAction() == KeyEvent.ACTION_UP) {
					int keycode = key.getKeyCode();
					if (keycode == KeyEvent.KEYCODE_MEDIA_NEXT) {
						app.blueTooth_next();
					} else if (keycode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
						app.blueTooth_pre();
					} else if (keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
						app.blueTooth_pause();
					}
				}
			}
		}

	}

}

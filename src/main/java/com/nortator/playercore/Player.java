/*
 * Plays songs from local files or URLs and keeps the app's playback clock in seconds. A Timer
 * started in the constructor ticks about every second. While playing, each tick adds one to app's
 * current time and sends message 9, and once app.scene_changed is set it posts the stored scene's
 * name to the activity. DLplayFav prepares a local mp3 on the calling thread. DLplay checks the
 * network first and prepares a URL on a new thread. UI changes go through app's handler.
 */
package com.nortator.playercore;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;

import com.nortator.R;
import com.nortator.activity.MainActivity;
import com.nortator.app.App;
import com.nortator.preference.Shap;
import com.nortator.util.T;

import java.util.Timer;
import java.util.TimerTask;

public class Player extends MediaPlayer {
	App app;
	Timer timer;
	MainActivity activity;

	public Player(App app) {
		super();
		this.app = app;
		this.setAudioStreamType(AudioManager.STREAM_MUSIC);

		timer = new Timer();
		activity = app.getActivity();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Exceptions are swallowed here because an uncaught one would end the Timer thread
				// and stop the clock for good.
				try {
					if (isPlaying()) {
						app.setCurrentTime(app.getCurrentTime() + 1);
						app.getHandler().sendEmptyMessage(9);
						if (app.scene_changed) {
							// Cleared before the lookup, so each change gives one update; the
							// scene id comes from the "scene_id" preference.
							app.scene_changed = false;
							final String name = app.getScenelist().getSceneById(new Shap(app).getValue("scene_id", "")).getScene_name();
							app.getHandler().post(new Runnable() {
								@Override
								public void run() {
									app.getActivity().changeSceneText("''" + name + "''");
								}
							});
						}
					}
				} catch (Exception e) {
				}
			}
		}, 100, 1000);
	}

	public void DLPause() {
		pause();
		app.getHandler().post(new Runnable() {
			@Override
			public void run() {
				app.getActivity().play_btn.setImageResource(R.drawable.play);
			}
		});
	}

	public void DLplayFav(String filename) {
		final String path = Environment.getExternalStorageDirectory().getPath() + "/多乐/音乐/" + filename + ".mp3";
		// stop then reset bring the player back to idle, the only state in which setDataSource is
		// allowed.
		stop();
		reset();
		app.getActivity().resetPlayInfo();
		try {
			setDataSource(path);
			prepare();
			start();
			app.totalPlayTime = 0;
			app.getHandler().post(new Runnable() {
				@Override
				public void run() {
					app.getActivity().play_btn.setImageResource(R.drawable.stop);
				}
			});
			app.getActivity().hideLoadingDialog();
			app.setCurrentTime(0);
			// Duration is in ms, so 215000 becomes 215 seconds.
			app.setTotalTime(getDuration() / 1000);
			app.getActivity().initSongInfo();
		} catch (Exception e) {
			e.printStackTrace();
			app.getHandler().sendEmptyMessage(-5);
			app.setCurrentIndex(0);
			T.log("本地缓存播放错误:" + e.toString());
		}
	}

	public void DLplay(final String url) {
		if (T.isWifiConnected(app.getActivity())) {

		} else {
			// Off Wi-Fi, with "3G_listen" at its default "0", message 7 is sent and current
			// playback is left untouched.
			if (new Shap(app.getActivity()).getValue("3G_listen", "0").equals("0")) {
				app.getHandler().sendEmptyMessage(7);
				return;
			} else {

			}
		}

		stop();
		reset();
		app.getActivity().resetPlayInfo();
		// prepare on a URL blocks until the stream is ready, so it runs on a new thread and UI
		// work is posted back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					app.getHandler().post(new Runnable() {
						@Override
						public void run() {
							app.getActivity().initSongInfo();
						}
					});
					setDataSource(url);
					prepare();
					start();
					app.totalPlayTime = 0;
					app.getHandler().post(new Runnable() {
						@Override
						public void run() {
							app.getActivity().play_btn.setImageResource(R.drawable.stop);
							app.getActivity().hideLoadingDialog();
							if (app.getFriendDialog() != null) {
								app.getFriendDialog().hide();
							}
						}
					});
					app.setCurrentTime(0);
					app.setTotalTime(getDuration() / 1000);
					app.getHandler().sendEmptyMessage(8);
				} catch (Exception e) {
					app.getHandler().post(new Runnable() {
						@Override
						public void run() {
							app.getActivity().resetPlayInfo();
							app.getActivity().hideLoadingDialog();
							if (app.getFriendDialog() != null) {
								app.getFriendDialog().hide();
							}
						}
					});
					app.getHandler().sendEmptyMessage(-2);
				}
			}
		}).start();
	}

}

/*
 * Login and startup screen that picks one of four routes on launch: straight into MainActivity
 * when a player already exists and the app has not exited, into GuideActivity on first launch, a
 * fade-in of the login buttons when started with the "isLogin" extra, or a cache clean followed by
 * MainActivity. Each of the Renren, Sina Weibo and QQ handlers fills the shared token fields from
 * its SDK callback. A worker thread then sends those fields to Conn.bindUser and saves the
 * returned gsid and user data in Shap. changeLoginState then marks the user as logged in before
 * MainActivity opens.
 */
package com.nortator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.api.Baidu;
import com.nortator.R;
import com.nortator.animation.Animation;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.conn.Conn;
import com.nortator.dialog.LoadingDialog;
import com.nortator.preference.Shap;
import com.nortator.scrolllayout.ScrollLayout;
import com.nortator.util.T;
import com.renn.rennsdk.RennClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.io.File;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends Activity {
	/**
	 * Set from the "isLogin" intent extra; it shows the close button and selects the branch that
	 * reveals the login buttons.
	 */
	private boolean isLogin = false;

	@Override
	public void onResume() {
		super.onResume();
		// Replays the title fade (titleShowTime, 1200 ms) every time the screen returns to the
		// foreground, not only on first creation.
		Animation.alphaAndShow(title, titleShowTime);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MobclickAgent.setDebugMode(true);
		
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		if(isLogin){
			findViewById(R.id.act_close).setVisibility(View.VISIBLE);
		}
		shap = new Shap(this);
		System.out.println("LoginActivity");
		handler = new Handler();
		dialog = new LoadingDialog(this);
		dialog.setLoadingText("用户登录中...");
		layout = (RelativeLayout) findViewById(R.id.login_layout);
		layout_360 = (RelativeLayout) findViewById(R.id.layout_360);
		// The login buttons stay hidden unless the isLogin branch below fades them in; the other
		// routes leave this screen without ever showing them.
		layout.setVisibility(RelativeLayout.INVISIBLE);
		title = (ScrollLayout) findViewById(R.id.titlelayout);
		T.createNoMedia();
		// An unset preference counts as "1", so a fresh install takes the guide branch.
		String firstlogin = shap.getValue("firstlogin", "1");
		// An existing player that has not exited wins over every other branch, so an app that is
		// still running skips the guide and login entirely.
		if (App.getInstance().getPlayer() != null
				&& !App.getInstance().isExit()) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (firstlogin.equals("1")) {
			// After a one-second pause the guide opens and this screen finishes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, GuideActivity.class);
					startActivity(intent);
					finish();
				}
			}).start();
		} else if(isLogin){
			// The sleep runs off the UI thread; the fade and scroll are posted back through
			// handler because views may only be touched on the UI thread.
			new Thread(new Runnable(){

				@Override
				public void run() {
					try {
						Thread.sleep(loadingTime);
						handler.post(new Runnable(){

							@Override
							public void run() {
								Animation.alphaAndShow(layout, buttonShowTime);
								// Scrolls the title 120 pixels over the same 1000 ms that the
								// buttons take to fade in, so both animations finish together.
								title.smoothScrollBy(0, 120, buttonShowTime);
							}
							
						});
					} catch (InterruptedException e) {
						System.out.println("InterruptedException e = " + e.toString());
						// An interrupted sleep still reveals the buttons, just sooner, so the
						// screen never stays empty.
						handler.post(new Runnable(){

							@Override
							public void run() {
								Animation.alphaAndShow(layout, buttonShowTime);
								title.smoothScrollBy(0, 120, buttonShowTime);
							}
							
						});
					}
				}
				
			}).start();
		} else {
			// Returning user: any exception from cleanCache is only logged, and the route to
			// MainActivity still runs.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						cleanCache();
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("Exception e = " + e.toString());
					}
					// Restores the id that changeLoginState saved under "userId"; "0" is used when
					// none was stored.
					App.userId = shap.getValue("userId", "0");
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					System.out.println("finish");
				}
			}).start();
		}
	}

	/**
	 * The token fields are written by each SDK callback and then read by the worker thread it
	 * starts, so a second login started before the first finishes would overwrite them.
	 */
	String expire_time;
	String access_token;
	String refresh_token;
	LoadingDialog dialog;
	String open_type;
	Handler handler;
	String open_uid;
	String platfrom;
	Baidu baiduClient;
	Weibo sinaClient;
	RennClient rennClient;
	Tencent mTencent;
	RelativeLayout layout, layout_360;
	Shap shap;
	/**
	 * Delays in milliseconds: loadingTime is the pause before the buttons appear, titleShowTime is
	 * the title fade and buttonShowTime is the button fade and title scroll.
	 */
	static int loadingTime = 1000;
	static int titleShowTime = 400 + 800;
	static int buttonShowTime = 1000;
	ScrollLayout title;

	/**
	 * Uses the View argument of a click handler; it configures the Renren client with the app keys
	 * and scopes, then starts the SDK login, whose success callback does the binding.
	 */
	public void login_renren(View v) {
		rennClient = RennClient.getInstance(this);
		rennClient.init(Var.AppId_RENREN, Var.AppKey_RENREN,
				Var.AppSecretKey_RENREN);
		rennClient
				.setScope("read_user_blog read_user_photo read_user_status read_user_album read_user_comment read_user_share publish_blog publish_share send_notification photo_upload status_update create_album publish_comment publish_feed");
		rennClient.setTokenType("bearer");
		rennClient.setLoginListener(new RennClient.LoginListener() {
			@Override
			public void onLoginSuccess() {
				// The uid is turned into a string by concatenation, and expiresIn is sent as the
				// SDK gives it, with no conversion.
				open_uid = rennClient.getUid() + "";
				access_token = rennClient.getAccessToken().accessToken;
				refresh_token = rennClient.getAccessToken().refreshToken;
				open_type = "renren";
				expire_time = rennClient.getAccessToken().expiresIn + "";
				platfrom = "Android";
				dialog.show();
				// Conn.bindUser runs off the UI thread; getJSONObject throws when "data" or "user"
				// is missing, which sends control to the catch block, while optString gives "" for
				// absent fields.
				new Thread(new Runnable() {
					public void run() {
						try {
							// 获取服务器返回参数
							JSONObject obj = Conn.bindUser(open_uid,
									access_token, refresh_token, open_type,
									expire_time);
							Shap shap = new Shap(LoginActivity.this);
							shap.putValue("gsid",
									obj.getJSONObject("data").optString("gsid"));
							String userId = obj.getJSONObject("data")
									.getJSONObject("user").optString("user_id");
							changeLoginState(userId);
							shap.putValue("user_id", userId);
							shap.putValue("user_name", obj.getJSONObject("data")
									.getJSONObject("user").optString("name"));
							shap.putValue("login_type", open_type);
							shap.putValue("login_time",
									System.currentTimeMillis() + "");

							// Only the dismiss is posted to the UI thread; the intent is started
							// from the worker thread right after.
							handler.post(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
								}
							});
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									T.show(LoginActivity.this, "登录错误,请重试");
									dialog.dismiss();
								}
							});
						}
					}
				}).start();
			}

			@Override
			public void onLoginCanceled() {
			}
		});
		rennClient.login(this);
	}

	public void login_sinaweibo(View v) {
		// Weibo authorization returns its values in a Bundle; errors and cancel are ignored, so
		// the dialog is only shown once authorization completes.
		sinaClient = Weibo.getInstance(Var.AppKey_SINA, Var.ReDirectUrl_SINA);
		sinaClient.authorize(this, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException arg0) {
			}

			@Override
			public void onError(WeiboDialogError arg0) {
			}

			@Override
			public void onComplete(Bundle values) {
				dialog.show();
				// The token object is built here only to read a refresh token; the access token
				// and expiry strings come straight from the Bundle.
				Oauth2AccessToken accessToken = new Oauth2AccessToken(
						values.getString("access_token"),
						values.getString("expires_in"));
				open_uid = values.getString("uid");
				access_token = values.getString("access_token");
				refresh_token = accessToken.getRefreshToken();
				open_type = "sina";
				expire_time = values.getString("expires_in");
				platfrom = "Android";
				new Thread(new Runnable() {
					public void run() {
						try {
							JSONObject obj = Conn.bindUser(open_uid,
									access_token, refresh_token, open_type,
									expire_time);
							Shap shap = new Shap(LoginActivity.this);
							shap.putValue("gsid",
									obj.getJSONObject("data").optString("gsid"));
							shap.putValue("login_type", open_type);
                            
							// Sina is the only provider whose raw access token and expiry are also
							// stored under their own keys.
							shap.putValue("login_sina_access_token",
									access_token);
							shap.putValue("login_sina_expires_in", expire_time);
							String userId = obj.getJSONObject("data")
									.getJSONObject("user").optString("user_id");
							changeLoginState(userId);
							shap.putValue("user_id", userId);
							shap.putValue("user_name", obj.getJSONObject("data")
									.getJSONObject("user").optString("name"));
							shap.putValue("login_time",
									System.currentTimeMillis() + "");

							dialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									T.show(LoginActivity.this, "登录错误,请重试");
									dialog.dismiss();
								}
							});
						}
					}
				}).start();
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * QQ login with scope "all"; the JSON from onComplete supplies openid, access_token and
	 * expires_in.
	 */
	public void login_qq(View v) {
		mTencent = Tencent.createInstance(Var.AppId_QQ,
				getApplicationContext());
		mTencent.login(this, "all", new IUiListener() {
			@Override
			public void onError(UiError arg0) {
			}

			@Override
			public void onComplete(JSONObject json) {
				dialog.show();

				open_uid = json.optString("openid");
				access_token = json.optString("access_token");
				// The refresh token is replaced only when QQ sends one, so otherwise the field
				// keeps whatever value an earlier login left in it.
				if (json.has("refresh_token")) {
					refresh_token = json.optString("refresh_token");
				}
				open_type = "qq";
				expire_time = json.optString("expires_in");
				platfrom = "Android";

				new Thread(new Runnable() {
					public void run() {
						try {
							// QQ gives a lifetime in seconds, which is turned into an absolute
							// time in milliseconds, e.g. "7776000" becomes 7776000000 plus the
							// current time; a missing expires_in makes optString return "", and
							// the parse failure ends in the catch block.
							Long l = Long.parseLong(expire_time);
							l = l * 1000 + System.currentTimeMillis();
							JSONObject obj = Conn.bindUser(open_uid,
									access_token, refresh_token, open_type,
									l + "");
							Shap shap = new Shap(LoginActivity.this);
							shap.putValue("login_type", open_type);
							shap.putValue("gsid",
									obj.getJSONObject("data").optString("gsid"));
							String userId = obj.getJSONObject("data")
									.getJSONObject("user").optString("user_id");
							changeLoginState(userId);
							shap.putValue("user_id", userId);
							shap.putValue("user_name", obj.getJSONObject("data")
									.getJSONObject("user").optString("name"));
							shap.putValue("login_time",
									System.currentTimeMillis() + "");

							dialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									T.show(LoginActivity.this, "登录错误,请重试");
								}
							});
						}
					}
				}).start();

			}

			@Override
			public void onCancel() {
			}
		});
	}

	/*
	 * @param requestCode The integer request code originally supplied to
	 * startActivityForResult(), allowing you to identify who this result came
	 * from.
	 * 
	 * @param resultCode The integer result code returned by the child activity
	 * through its setResult().
	 * 
	 * @param data An Intent, which can return result data to the caller
	 * (various data can be attached to Intent "extras").
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 清除缓存(3天)
	 */
	private void cleanCache() {
		// Deletes the cache, shared-image and background folders of the app directory on external
		// storage once more than three days have passed.
		Shap shap = new Shap(this);
		String laststr = shap.getValue("lastclean", "0");
		// The new timestamp is saved before the comparison, so the three-day test measures the gap
		// since the previous call, whether or not that call deleted anything.
		shap.putValue("lastclean", System.currentTimeMillis() + "");
		Long last = Long.parseLong(laststr);
		Long now = System.currentTimeMillis();
		// On the first call the stored value is the default "0", so nothing is deleted and only
		// the timestamp is recorded.
		if (last != 0) {
			Long interval = now - last;
			// Converts milliseconds to days, e.g. a gap of 345600000 ms gives
			// 345600000/1000/60/60/24 = 4.0, which passes the test below.
			float interv = interval.longValue() / 1000.0F / 60.0F / 60.0F / 24.0F;
			T.log("时间差为" + interv + "天");
			if (interv > 3) {
				File file = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/多乐/cache");
				// Each folder is only cleared if it exists as a directory, so a missing folder is
				// skipped.
				if (file.isDirectory()) {
					T.deleteAllFilesOfDir(file);
				}
				file = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/多乐/分享图片");
				if (file.isDirectory()) {
					T.deleteAllFilesOfDir(file);
				}
				file = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/多乐/背景");
				if (file.isDirectory()) {
					T.deleteAllFilesOfDir(file);
				}
			}

		}
	}

	public void closeClick(View view) {
		finish();
	}

	/**
	 * Called from each worker thread after a bind succeeds; it saves the id under "userId", which
	 * onCreate reads on later launches, clears the App exit flag and sets the shared App.userId.
	 */
	private void changeLoginState(String userId) {
		shap.putValue("userId", userId);
		App.getInstance().setExit(false);
		App.userId = userId;
	}
}

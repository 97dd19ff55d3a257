/*
 * Shows the current song's cover, name and singer with an editable share text, and posts that text
 * through the platform the user logged in with. onCreate reads the song from the same list and
 * index that App is playing. share() checks the text and the login, then picks a helper from the
 * stored login_type. Each helper shows the loading dialog first. Every SDK outcome is posted
 * through the handler built in onCreate, so the toast and the dialog dismissal run on the UI
 * thread's looper.
 */
package com.nortator.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.config.Var;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.Song;
import com.nortator.preference.Shap;
import com.nortator.util.DiaLoginUtil;
import com.nortator.util.LoginUtil;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.nortator.webimageview.WebImageView;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutStatusParam;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;

/**
 * 分享正在收听的歌曲：显示封面、歌名、歌手和一段可修改的文字，
 * 通过用户登录的平台(login_type: qq/sina/renren)发出去
 */
public class ShareActivity extends SwipeBackActivity {
	/**
	 * Filled with a default message in onCreate and read again by share(), so whatever the user
	 * has edited is what gets posted.
	 */
	EditText txt;
	Dialog dialog;
	Handler handler;
	Shap shap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		shap = new Shap(this);
		handler = new Handler();
		// One loading dialog serves all three share paths; it is shown at the start of each and
		// closed only by the result runnables, the QQ cancel callback or the Renren exception
		// branch.
		dialog = new LoadingDialog(this);
		BgImageView bg_img = (BgImageView) findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));
		WebImageView img = (WebImageView) findViewById(R.id.share_img);
		TextView songname = (TextView) findViewById(R.id.share_txt1);
		TextView singername = (TextView) findViewById(R.id.share_txt2);
		txt = (EditText) findViewById(R.id.share_content);
		// 当前歌曲：和MainActivity.initSongInfo一样，离线时取缓存列表，封面从本地封面目录取
		App app = App.getInstance();
		Song s;
		// In cache mode the index points into the local favourites list, and the cover is loaded
		// from the local cache by song id; otherwise it is loaded from the album_logo_400 address,
		// with load_error_bg as the fallback bitmap.
		if (app.isCache()) {
			s = app.getCachelist().getSong(app.getCurrentIndex());
			img.setImagePathWithFavCache(s.getId());
		} else {
			s = app.getSonglist().getSong(app.getCurrentIndex());
			img.setImageUrl(s.getAlbum_logo_400(), Var.CacheTag_CD_Cover,
					BitmapFactory.decodeResource(getResources(), R.drawable.load_error_bg));
		}
		songname.setText(s.getSong_name());
		singername.setText(s.getSinger_name());
		txt.setText("我正在 @多乐音乐电台 收听 " + s.getSinger_name() + " 的《" + s.getSong_name()
				+ "》，不论何时何地 何种心情 都能听到适合自己的音乐");
	}

	/**
	 * 分享按钮：内容为空时提示，否则按登录方式分享
	 */
	public void share(View v) {
		String content = txt.getText().toString();
		// Only an exactly empty text is rejected; text made only of spaces passes and is posted.
		if (content == null || content.equals("")) {
			T.show(this, "内容为空");
			return;
		}
		// With no login there is no platform to post to, so the login dialog is shown instead and
		// nothing is sent.
		if (!LoginUtil.isLogin()) {
			DiaLoginUtil.createDialog(this, App.getInstance()).show();
			return;
		}
		// A login_type other than qq, sina or renren, including the "-1" default, matches no
		// branch, so nothing is posted and the dialog is never shown.
		if (shap.getValue("login_type", "-1").equals("qq")) {
			shareQQ(content);
		}
		if (shap.getValue("login_type", "-1").equals("sina")) {
			shareSina(content);
		}
		if (shap.getValue("login_type", "-1").equals("renren")) {
			shareRenRen(content);
		}
	}

	public void perfrom_back(View v) {
		finish();
	}

	/* 分享的结果:提示并关闭等待框 */
	private final Runnable shared = new Runnable() {
		@Override
		public void run() {
			T.show(ShareActivity.this, "分享成功");
			dialog.dismiss();
		}
	};
	private final Runnable notShared = new Runnable() {
		@Override
		public void run() {
			T.show(ShareActivity.this, "分享错误,重新登录试试?");
			dialog.dismiss();
		}
	};

	/**
	 * Sends the text to the QQ SDK as the summary with req_type 2 and an app name, starting the
	 * call from a new thread. A cancel only closes the dialog and shows no toast.
	 */
	private void shareQQ(String content) {
		dialog.show();
		final Bundle params = new Bundle();
		params.putString("summary", content);
		params.putString("appName", "多乐");
		params.putInt("req_type", 2);
		final Tencent tencent = Tencent.createInstance(Var.AppId_QQ, this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQQ(ShareActivity.this, params, new IUiListener() {

					@Override
					public void onComplete(JSONObject response) {
						handler.post(shared);
					}

					@Override
					public void onError(UiError e) {
						handler.post(notShared);
					}

					@Override
					public void onCancel() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						});
					}
				});
			}
		}).start();
	}

	private void shareSina(String content) {
		dialog.show();
		// The token is rebuilt from the access token and expiry saved at Sina login; if they were
		// never saved, empty strings are used.
		Oauth2AccessToken accessToken = new Oauth2AccessToken(shap.getValue("login_sina_access_token", ""),
				shap.getValue("login_sina_expires_in", ""));
		StatusesAPI api = new StatusesAPI(accessToken);
		// Each of the three listener outcomes goes through the handler instead of touching views
		// directly, so the toast and dismiss stay on the UI looper.
		api.update(content, "0", "0", new RequestListener() {
			@Override
			public void onIOException(IOException arg0) {
				handler.post(notShared);
			}

			@Override
			public void onError(WeiboException arg0) {
				handler.post(notShared);
			}

			@Override
			public void onComplete(String arg0) {
				handler.post(shared);
			}
		});
	}

	private void shareRenRen(String content) {
		dialog.show();
		// The status update is sent asynchronously; success or failure arrives in the callback and
		// is forwarded to the handler like the other platforms.
		RennClient rennClient = RennClient.getInstance(this);
		PutStatusParam param = new PutStatusParam();
		param.setContent(content);
		try {
			rennClient.getRennService().sendAsynRequest(param, new RennExecutor.CallBack() {
				@Override
				public void onSuccess(RennResponse arg0) {
					handler.post(shared);
				}

				@Override
				public void onFailed(String arg0, String arg1) {
					handler.post(notShared);
				}
			});
		} catch (RennException e) {
			// When sendAsynRequest throws, no callback will run, so the dialog has to be closed
			// here or it would stay on screen.
			dialog.dismiss();
			T.show(this, "分享错误" + e.toString());
		}
	}
}

/*
 * Shows the installed version name and, when asked, checks a server for a newer version and offers
 * to download and install it. The check runs on a background thread, and its outcome is posted
 * back to the main thread through the Handler, which shows a toast or a confirmation dialog. On
 * confirmation over Wi-Fi, a second thread downloads the APK. It then checks that the file's
 * package name and signatures match the installed app before starting the installer. The version
 * string read in onCreate is what update sends to the server, so onCreate must have run first.
 */
package com.nortator.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.app.App;
import com.nortator.conn.BaseConn;
import com.nortator.conn.Conn;
import com.nortator.dialog.LoadingDialog;
import com.nortator.entity.UpgradeInfo;
import com.nortator.preference.Shap;
import com.nortator.util.T;
import com.nortator.webimageview.BgImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class UpdateActivity extends SwipeBackActivity {
	ImageView logoimg;
	TextView vertxt;
	/**
	 * Holds versionName from onCreate; it stays null if the package lookup fails, and is then
	 * passed as is to the version query.
	 */
	String ver;
	/**
	 * Assigned on the worker thread and read only inside the runnable posted after that
	 * assignment.
	 */
	UpgradeInfo info;
	/**
	 * Created in onCreate on the main thread, so runnables posted from worker threads run on the
	 * UI thread.
	 */
	Handler handler;
	/**
	 * Shown when update starts and dismissed on each outcome: upgrade offered, already current, or
	 * query failed.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_exit);
		setContentView(R.layout.activity_update);
		handler = new Handler();
		dialog = new LoadingDialog(this);
		Shap shap = new Shap(this);

		BgImageView bg_img = (BgImageView) this.findViewById(R.id.bg_img);
		bg_img.setImageUrl(shap.getValue("main_bg_name", ""));

		ImageView btn = (ImageView) this.findViewById(R.id.anim_button);
		logoimg = (ImageView) this.findViewById(R.id.logo_img);
		// The button animation starts only if the app's player reports it is playing when the
		// screen opens.
		if (App.getApp(this).getPlayer().isPlaying()) {
			T.startViewAnim(btn);
		}
		vertxt = (TextView) findViewById(R.id.versiontext);
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			// Flags 0 is enough here because only versionName is read.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			ver = packInfo.versionName;
			vertxt.setText("当前版本:" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			vertxt.setText("版本信息获取错误");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Its View parameter is unused; each call starts a new query thread and shows the loading
	 * dialog again.
	 */
	public void update(View v) {
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Any exception from the query, including a null or unreachable result, lands
					// in the outer catch, which posts a failure toast.
					info = Conn.GetVersionInfo(ver);
					handler.post(new Runnable() {
						public void run() {
							// 如果需要更新
							if (info.isNeedUpgrade()) {
								// Dismissed before the alert is built so the loading dialog does
								// not stay on screen behind it.
								dialog.dismiss();
								AlertDialog.Builder builder = new AlertDialog.Builder(
										UpdateActivity.this);
								builder.setTitle("版本更新");
								builder.setMessage("发现有新版本,是否升级?");
								builder.setPositiveButton("现在升级",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Without Wi-Fi only a warning is shown and the
												// alert closes, so nothing is downloaded; the user
												// can start the check again later.
												if (!T.isWifiConnected(UpdateActivity.this)) {
													T.show(UpdateActivity.this,
															"小心流量哦!请在WIFI环境下下载,(*^__^*)");
													dialog.dismiss();
													return;
												}
												T.showNotification(
														UpdateActivity.this,
														"安装文件下载中");
												// 下载 更新
												new Thread(new Runnable() {
													@Override
													public void run() {
														try {

															// The arguments are the server URL, a folder name
															// and a file name made from maxVer, so maxVer 2.0
															// gives "nortator_2.0".
															File f = BaseConn
																	.downloadByURL(
																			info.getUrl(),
																			"/多乐/版本备份",
																			"nortator_"
																					+ info.getMaxVer());
															// A file that fails the signature check is deleted
															// and reported with the same failure notification as
															// a download exception.
															if (!isSignedLikeThisApp(f)) {
																f.delete();
																T.showNotification(
																		UpdateActivity.this,
																		"下载失败");
																return;
															}
															T.showNotification(
																	UpdateActivity.this,
																	"下载完成");
															Intent intent = new Intent(
																	Intent.ACTION_VIEW);
															// The file URI with the APK MIME type lets the
															// system package installer handle the intent.
															intent.setDataAndType(
																	Uri.fromFile(f),
																	"application/vnd.android.package-archive");
															startActivity(intent);
														} catch (Exception e) {
															T.showNotification(
																	UpdateActivity.this,
																	"下载失败");

														}
													}
												}).start();
											}
										});
								builder.setNegativeButton("以后再说",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

								builder.create().show();

							} else {
								T.show(UpdateActivity.this,
										"已经是最新版本啦,继续保持哦");
								dialog.dismiss();
							}
						}
					});

				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							T.show(UpdateActivity.this, "版本信息获取失败,请检查网络连接");
							dialog.dismiss();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Returns false if the archive cannot be parsed, carries no signatures, or names another
	 * package. Otherwise it compares the installed app's signature array with the archive's using
	 * Arrays.equals, which needs the same length and equal signatures in the same order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void perfrom_back(View v) {
		this.finish();
	}

	/**
	 * Calls toggle(false) on the menu of the activity held by App before closing this screen.
	 */
	public void go_back(View v) {
		App app = App.getApp(this);
		app.getActivity().menu.toggle(false);
		this.finish();
	}
}

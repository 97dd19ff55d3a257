/*
 * Builds a dialog that asks the user to log in, but does not show it, so the caller must call
 * show(). Its login button closes the dialog, marks the app as exiting and opens LoginActivity
 * with isLogin set to true. Its cancel button only closes the dialog.
 */
package com.nortator.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.nortator.activity.LoginActivity;
import com.nortator.app.App;

/**
 * 未登录时提示登录的对话框
 */
public class DiaLoginUtil {
	public static Dialog createDialog(final Context context, final App app) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("此功能需要登录后才能使用,是否现在登录?");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 播放器仍在时LoginActivity会直接回到主界面,先标记退出才会显示登录按钮,登录成功后恢复
				app.setExit(true);
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("isLogin", true);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}

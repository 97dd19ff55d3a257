/*
 * A titleless loading dialog whose hint text can be changed after it is built.
 */
package com.nortator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.nortator.R;

/**
 * 加载中的对话框：一个转圈的进度条和一行提示文字
 */
public class LoadingDialog extends Dialog {
	TextView txt;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_loadingdialog);
		txt = (TextView) findViewById(R.id.loading_txt);
	}

	/**
	 * 设置提示文字
	 */
	public void setLoadingText(String text) {
		// txt is looked up in the constructor, so this works whether or not the dialog is showing.
		txt.setText(text);
	}
}

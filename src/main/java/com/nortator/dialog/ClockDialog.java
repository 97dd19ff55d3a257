/*
 * Lets the user pick an hour and minute, starting from the current time, then saves an enabled
 * Alert through FinalDb. After saving it has the alarm activity reload its list. Both the confirm
 * path and the cancel path end by calling the activity's toggleBtn once.
 */
package com.nortator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import com.nortator.R;
import com.nortator.activity.AlertClockActivity;
import com.nortator.entity.Alert;

import java.util.Calendar;

import net.tsz.afinal.FinalDb;

/**
 * 添加闹钟：选好小时和分钟后存一个开启的闹钟，再让闹钟界面重新加载。
 * 打开时闹钟界面隐藏了添加按钮，关闭时(确定或取消)都调用toggleBtn把它显示回来。
 */
public class ClockDialog extends Dialog {
	NumberPicker hour;
	NumberPicker min;

	public ClockDialog(final Context context, final AlertClockActivity activity) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_timepick);
		Calendar c = Calendar.getInstance();
		hour = (NumberPicker) findViewById(R.id.wheelView1);
		hour.setMinValue(0);
		hour.setMaxValue(23);
		// HOUR_OF_DAY is 0–23, matching the picker's range, so 3 pm starts at 15.
		hour.setValue(c.get(Calendar.HOUR_OF_DAY));
		min = (NumberPicker) findViewById(R.id.wheelView2);
		min.setMinValue(0);
		min.setMaxValue(59);
		// MINUTE is 0–59, matching the picker's range.
		min.setValue(c.get(Calendar.MINUTE));
		Button confirm = (Button) findViewById(R.id.confirm_btn);
		Button cancel = (Button) findViewById(R.id.cancel_btn);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alert alert = new Alert();
				alert.setHour(hour.getValue());
				alert.setMin(min.getValue());
				alert.setEnabled(true);
				FinalDb db = FinalDb.create(context, true);
				db.save(alert);
				// Runs after save, so the reloaded list already contains the new alarm.
				activity.load();
				// dismiss() does not trigger the OnCancelListener below, so this path calls
				// toggleBtn itself. Without this call the button would stay hidden after
				// confirming.
				activity.toggleBtn();
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the OnCancelListener, which restores the button.
				cancel();
			}
		});
		// 取消按钮和返回键都走这里
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.toggleBtn();
			}
		});
	}
}

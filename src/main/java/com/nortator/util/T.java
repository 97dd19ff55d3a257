/*
 * Static helpers used across the app: external-storage files, logging, bitmaps and toasts,
 * clock-based scene choice, time formatting, resource lookup, and network and re-login checks. The
 * class holds no state, and showNotification posts through the App singleton's handler.
 */
package com.nortator.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.app.App;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

public class T {

	// 创建.nomedia文件禁止扫描多媒体文件
	public static void createNoMedia() {
		File f = new File(Environment.getExternalStorageDirectory().getPath() + "/多乐/.nomedia");
		if (f.exists())
			log("文件存在");
		else {
			log("文件不存在需要创建");
			try {
				// Throws when the 多乐 folder doesn't exist yet, and the error is only printed.
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A drawable with no intrinsic size reports -1, and createBitmap rejects that size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) { // drawable
		// 转换成bitmap
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), // 取drawable的长宽
				drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 // 取drawable的颜色格式
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
		// Bounds must be set, since draw paints only inside them and a fresh drawable's bounds are
		// empty.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas); // 把drawable内容画到画布中
		return bitmap;
	}

	public static int getRandomInt(int max) {// 随机数 0~max的一个值
		// max itself is never returned: max 24 gives 0 to 23.
		return (int) (Math.random() * max);
	}

	public static int getStatusBarHeight(Context context) {// 获取状态条高度
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = 0;
		try {
			// Reads the hidden status_bar_height id by reflection; any failure leaves 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

	public static void deleteAllFilesOfDir(File path) {
		if (!path.exists())
			return;
		if (path.isFile()) {
			path.delete();
			return;
		}
		File[] files = path.listFiles();
		// Children are deleted first because a non-empty directory can't be deleted.
		for (int i = 0; i < files.length; i++) {
			deleteAllFilesOfDir(files[i]);
		}
		path.delete();
	}

	public static void log(String log) {
		// Logs every message at error level under one fixed tag.
		Log.e("多乐调试信息", log);
	}

	// 在整点切换情景的时刻返回对应的情景序号，其他时刻返回-1
	public static int isChangeTime() {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		int s = c.get(Calendar.SECOND);
		// Only the exact first second of those hours matches: 09:00:00 gives 1 and 09:00:01 gives
		// -1, so callers must poll at least once a second to catch it.
		if (m == 0 && s == 0) {
			if (h == 6)// 清晨
				return 0;
			else if (h == 9)// 上午
				return 1;
			else if (h == 12)// 中午
				return 2;
			else if (h == 14)// 下午
				return 3;
			else if (h == 18)// 傍晚
				return 4;
			else if (h == 23)// 晚上
				return 5;
		}
		return -1;
	}

	/**
	 * 获取当前的情景模式，切换当前的背景
	 */
	public static int getCurrentScenePage() {
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		log("当前的时间是" + h + "点");
		// Hour bands match isChangeTime's switch points; hour 13 gives 2 and hour 2 gives 5.
		if (h >= 6 && h < 9)
			return 0;
		else if (h >= 9 && h < 12)
			return 1;
		else if (h >= 12 && h < 14)
			return 2;
		else if (h >= 14 && h < 18)
			return 3;
		else if (h >= 18 && h < 23)
			return 4;
		else if (h >= 23 || h < 6)
			return 5;
		return 0;
	}

	/**
	 * 显示自定义Toast
	 * @param context 上下文
	 * @param text 吐司的文字
	 * @param imgResId 吐司的图标
	 */
	public static void show(Context context, String text, int imgResId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView img = new ImageView(context);
		img.setImageResource(imgResId);
		layout.addView(img);
		if (text != null) {
			TextView textView = new TextView(context);
			textView.setText(text);
			layout.addView(textView);
		}
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(layout);
		toast.setDuration(250);
		toast.show();
	}

	/**
	 * 显示自定义Toast
	 * @param context 上下文
	 * @param text 吐司的文字
	 * @param imgResId 吐司的图标
	 * @param duration 吐司提示信息的时长
	 */
	public static void show(Context context, String text, int imgResId, int duration) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView img = new ImageView(context);
		img.setImageResource(imgResId);
		layout.addView(img);
		if (text != null) {
			TextView textView = new TextView(context);
			textView.setText(text);
			layout.addView(textView);
		}
		Toast toast = new Toast(context);
		// Unlike the three-argument overload, no centre gravity is set.
		toast.setView(layout);
		toast.setDuration(duration);
		toast.show();
	}

	public static void log(int log) {
	}

	/**
	 * 判断当前是否是WIFI连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Checks only the Wi-Fi network, whichever network is active.
		return wifiNetworkInfo.isConnected();
	}

	/**
	 * 显示Toast消息
	 * @param context
	 * @param text
	 */
	public static void showNotification(final Context context, final String text) {
		// Posting lets background threads show a toast, which needs a Looper thread.
		App.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				T.show(context, text);
			}
		});
	}

	public static void show(Context context, String msg) {
		if (context == null)
			return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int msg) {
		if (context == null)
			return;
		// Appending "" makes the int show as text; the makeText int overload would treat it as a
		// string resource id.
		Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
	}

	public static boolean hasValue(String text) {
		// Both null and "" count as no value.
		if (text != null && !text.equals(""))
			return true;
		else
			return false;
	}
	
	/**
	 * s换为分秒
	 * @param total 单位秒
	 * @return 00:00格式
	 */
	public static String parseTime(int total) {
		String min;
		String second;
		int mintues = 0;
		// Repeated subtraction: 125 gives 2 minutes and 5 seconds, shown as "02:05". Minutes
		// aren't capped, so 6000 gives "100:00".
		while (total >= 60) {
			mintues++;
			total -= 60;
		}
		second = total + "";
		if (mintues >= 10)
			min = mintues + "";
		else
			min = "0" + mintues;

		if (total >= 10)
			second = total + "";
		else
			second = "0" + total;
		return (min + ":" + second);
	}

	public static String getUrlLast(String url) {
		String[] data = url.split("/");
		// split drops trailing empty strings, so "a/b/" gives b, and a URL without "/" comes back
		// whole.
		return data[data.length - 1];
	}

	public static int getRandomResourceID(Context context) {
		// Picks one of bg0 to bg23; a missing name yields 0 from getIdentifier.
		int t = T.getRandomInt(24);
		return getResourseIdByName(context, "bg" + t);
	}

	public static int getResourseIdByName(Context context, String name) {
		int i = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return i;
	}

	public static void startViewAnim(ImageView v) {
		// The ImageView's drawable must be an AnimationDrawable, otherwise the cast throws.
		AnimationDrawable d = (AnimationDrawable) v.getDrawable();
		d.start();
	}

	public static void stopViewAnim(ImageView v) {
		AnimationDrawable d = (AnimationDrawable) v.getDrawable();
		d.stop();
	}
	
	/**
	 * 检测是否需要重新登录
	 * @param context
	 * @param expire_time 失效时间
	 * @return 如果超过7天需要重新登录，小于7天则不需要
	 */
	public static boolean checkNeedReLogin(Context context,String expire_time){
		// An empty expire_time always requires re-login. Otherwise it is a millisecond timestamp
		// compared with now, and non-numeric text throws NumberFormatException.
		if(!expire_time.equals("")){
		Long time = Long.parseLong(expire_time);
		Long now = System.currentTimeMillis();
		
		T.log("检测是否需要重新登录,时间戳为"+time+"现在时间为"+now);
		Long interval = now - time;
		// days holds hours here (ms / 1000 / 3600), and 168 hours is seven days, so a timestamp 72
		// hours old returns false.
		float days = interval/1000f/3600f;
		if(days < 168)
			return false;
		else
			return true;
		}
		return true;
	}
	
	
	public static String getPhoneStatus(){
		// Builds a one-line device description from Build.MODEL and the SDK level.
		return "Product Model: " + android.os.Build.MODEL+",Android VER:"+android.os.Build.VERSION.SDK_INT;
	}
}

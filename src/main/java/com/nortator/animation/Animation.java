/*
 * Static helpers that start one-shot view animations: fades that also set visibility, a horizontal
 * slide that stays at its end point, and a shake of the main screen's delete button.
 */
package com.nortator.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.nortator.app.App;

/**
 * 常用的View动画
 */
public class Animation {
	/**
	 * 淡入并显示
	 */
	public static void alphaAndShow(View v, int duration) {
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(duration);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(anim);
	}

	/**
	 * 淡出并隐藏
	 */
	public static void alphaAndHide(View v, int duration) {
		AlphaAnimation anim = new AlphaAnimation(1f, 0f);
		anim.setDuration(duration);
		v.startAnimation(anim);
		v.setVisibility(View.INVISIBLE);
	}

	/**
	 * 横向从fromX移动到toX(像素),停在终点,clearAnimation后复位
	 */
	public static void moveX(Context context, View v, float fromX, float toX, int duration) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0f, 0f);
		anim.setDuration(duration);
		// fillAfter keeps the view drawn at toX once the animation ends, but its layout position
		// does not move, so touches still land where it started.
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	/**
	 * 删除按钮(垃圾桶)摇晃
	 */
	public static void TrashAnim() {
		RotateAnimation anim = new RotateAnimation(-15f, 15f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(80);
		anim.setRepeatCount(3);
		anim.setRepeatMode(android.view.animation.Animation.REVERSE);
		// App must already hold a MainActivity. With 80 ms per run and 3 REVERSE repeats, the
		// button swings from -15° to 15° and back over 4 × 80 = 320 ms.
		App.getInstance().getActivity().del_btn.startAnimation(anim);
	}
}

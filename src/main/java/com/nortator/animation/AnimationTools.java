/*
 * Builds the layout animation that a ListView applies to its rows as they first appear.
 */
package com.nortator.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

/**
 * 列表的布局动画
 */
public class AnimationTools {
	/**
	 * 列表各行依次由下方淡入
	 */
	public static LayoutAnimationController getListAnim(ListView list) {
		// Each row fades in while sliding up by its own height over 300 ms. The 0.2 delay is a
		// fraction of that duration, so each row starts 0.2 × 300 = 60 ms after the previous one.
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		set.addAnimation(alpha);
		TranslateAnimation move = new TranslateAnimation(
				android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 1f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		move.setDuration(300);
		set.addAnimation(move);
		return new LayoutAnimationController(set, 0.2f);
	}
}

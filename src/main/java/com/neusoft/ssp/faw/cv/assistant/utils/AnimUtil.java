/*
 * Builds rotation animations that pivot on the view's own centre (0.5, 0.5 relative to itself),
 * with linear interpolation and endless repeat. The spin keeps a constant speed until the
 * animation is cleared.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具类
 */
public class AnimUtil {
	
	/**
	 * 获取顺时针旋转动画
	 */
	public static Animation getClockwiseRoundAnim() {
		// 先定义一个动画
		LinearInterpolator lin = new LinearInterpolator(); // 设定插值器
		// 0 to 360 degrees in 2000 ms is one clockwise turn every two seconds.
		Animation round = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		round.setDuration(2000); // 设定动画时间
		round.setRepeatCount(Animation.INFINITE);
		round.setRepeatCount(Animation.INFINITE); // 设定重复次数
		round.setInterpolator(lin); // 设定插值器
		return round;
	}
	
	/**
	 * 获取逆时针旋转动画
	 */
	public static Animation getAnticlockwiseRoundAnim(float startAngle, float endAngle, int duration) {
		LinearInterpolator lin = new LinearInterpolator();
		// The direction comes from the arguments: it turns anticlockwise only when endAngle is
		// less than startAngle, for example 360 to 0. The duration is in milliseconds per cycle.
		Animation round = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		round.setDuration(duration);
		round.setRepeatCount(Animation.INFINITE);
		round.setRepeatCount(Animation.INFINITE);
		round.setInterpolator(lin); 
		return round;
	}
}

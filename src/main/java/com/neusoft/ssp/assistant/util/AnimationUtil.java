package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private static final long DURATION = 300;

    /** Fades the view from one alpha to another. */
    public static void setAlphaAnimation(View view, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /** Moves the view to the offset (x, y) and keeps it there. */
    public static void setTranslateAnimation(View view, float x, float y) {
        view.animate().translationX(x).translationY(y).setDuration(DURATION).start();
    }

    public static void inFromBottomAnimation(View view, Context context) {
        view.startAnimation(bottom(0f, 1f, 0f));
    }

    public static void outToBottomAnimation(View view, Context context) {
        view.startAnimation(bottom(0f, 0f, 1f));
    }

    private static Animation bottom(float x, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, x,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}

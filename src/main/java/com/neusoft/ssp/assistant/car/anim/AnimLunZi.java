/*
 * Clips the canvas to a pie slice that sweeps around the point (w/2, h/2) as percentage grows from
 * 0 to 1, so the drawing is revealed like a clock hand.
 */
package com.neusoft.ssp.assistant.car.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.neusoft.ssp.assistant.car.widget.EnterAnimLayout;

/**
 * 打开动画
 *
 */
public class AnimLunZi extends Anim {
    public AnimLunZi(EnterAnimLayout enterAnimLayout) {
        super(enterAnimLayout);

        // The radius is the hypotenuse of w and h. For example, w=300 and h=400 give 500, so the
        // circle around the centre reaches well past every corner.
        float radius = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
        oval = new RectF(w / 2.0F - radius, h / 2.0F - radius, radius + w - w / 2.0F,
                radius + h - h / 2.0F);
    }

    RectF oval;
    Path path = new Path();

    @Override
    public void handleCanvas(Canvas canvas, float percentage) {
        path.reset();
        // The arc starts at 270 degrees (straight up) and a positive sweep runs clockwise; 0.25
        // gives 90 degrees. The lineTo back to the centre turns the arc into a closed slice.
        float angle = percentage * 360;
        path.addArc(oval, 270, angle);
        path.lineTo(w / 2.0F, h / 2.0F);
        path.close();
        canvas.clipPath(path);
        canvas.save();
    }
}

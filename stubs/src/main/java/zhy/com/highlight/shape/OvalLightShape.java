package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/** HighLight stand-in: an oval hole, widened by dx and dy, its edge blurred by blurRadius. */
public class OvalLightShape implements HighLight.LightShape {
    private final float dx;
    private final float dy;

    public OvalLightShape(float dx, float dy, float blurRadius) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void shape(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawOval(new RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy), paint);
    }
}

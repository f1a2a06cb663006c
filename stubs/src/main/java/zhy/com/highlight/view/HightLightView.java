package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.FrameLayout;

import zhy.com.highlight.HighLight;

/** HighLight stand-in: the mask over the screen, with a hole at the current view and its tip. */
public class HightLightView extends FrameLayout {
    private final int maskColor;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HighLight.ViewPosInfo current;

    public HightLightView(Context context, int maskColor) {
        super(context);
        this.maskColor = maskColor;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show(HighLight.ViewPosInfo info) {
        current = info;
        removeAllViews();
        if (info.tipView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.marginInfo.leftMargin;
            lp.topMargin = (int) info.marginInfo.topMargin;
            lp.rightMargin = (int) info.marginInfo.rightMargin;
            lp.bottomMargin = (int) info.marginInfo.bottomMargin;
            addView(info.tipView, lp);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColor);
        if (current != null && current.shape != null) {
            current.shape.shape(canvas, current.rectF, clear);
        }
    }
}

package com.neusoft.ssp.assistant.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under a pager: one grey dot a page, and a white dot that follows the pager while it scrolls.
 */
public class AnimDianView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dianCount = 1;
    private int selectPosition;
    private float offset;

    public AnimDianView(Context context) {
        super(context);
    }

    public AnimDianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDianCount(int dianCount) {
        this.dianCount = dianCount;
        invalidate();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        offset = 0;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        selectPosition = position;
        offset = positionOffset;
        invalidate();
    }

    public void onPageScrollEnd() {
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        float gap = r * 4;
        float x0 = (getWidth() - gap * (dianCount - 1)) / 2f;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < dianCount; i++) {
            canvas.drawCircle(x0 + gap * i, r, r, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x0 + gap * (selectPosition + offset), r, r, paint);
    }
}

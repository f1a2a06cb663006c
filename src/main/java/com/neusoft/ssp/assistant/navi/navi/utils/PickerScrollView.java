package com.neusoft.ssp.assistant.navi.navi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动选择器: 选中项居中高亮, 上下拖动一行高度换一项, 松手时回调 onSelect
 */
public class PickerScrollView extends View {
    private List<Pickers> data = new ArrayList<Pickers>();
    private int selected;
    private int type;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downSelected;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /** type: 列表种类(调用方自定) */
    public void setData(List<Pickers> data, int type) {
        this.data = data;
        this.type = type;
        selected = 0;
        invalidate();
    }

    public void setSelected(int index, int type) {
        this.type = type;
        selected = Math.max(0, Math.min(index, data.size() - 1));
        invalidate();
    }

    public void setSelected(String content) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getShowConetnt().equals(content)) {
                setSelected(i, type);
                return;
            }
        }
    }

    private float rowHeight() {
        return Math.max(1, getHeight() / 5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centre = getHeight() / 2f;
        for (int i = Math.max(0, selected - 2); i <= Math.min(data.size() - 1, selected + 2); i++) {
            boolean current = i == selected;
            paint.setColor(current ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0x99, 0x99, 0x99));
            paint.setTextSize(current ? row * 0.5f : row * 0.4f);
            canvas.drawText(data.get(i).getShowConetnt(), getWidth() / 2f, centre + (i - selected) * row + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                int moved = Math.round((downY - event.getY()) / rowHeight());
                setSelected(downSelected + moved, type);
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}

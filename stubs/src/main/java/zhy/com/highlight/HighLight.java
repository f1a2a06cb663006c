package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.view.HightLightView;

/**
 * Stand-in for the HighLight guide library (zhy.com.highlight, not served by any registry): masks
 * the screen and shows one tip layout beside each highlighted view in turn.
 */
public class HighLight {

    public interface LightShape {
        void shape(Canvas canvas, RectF rect, Paint paint);
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public static class ViewPosInfo {
        public View target;
        public View tipView;
        public RectF rectF;
        public MarginInfo marginInfo = new MarginInfo();
        public LightShape shape;
    }

    private final Context context;
    private final List<ViewPosInfo> infos = new ArrayList<>();
    private View anchor;
    private int maskColor = 0xcc000000;
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean next;
    private int index = -1;
    private HightLightView view;
    private HighLightInterface.OnLayoutCallback layoutCallback;
    private HighLightInterface.OnClickCallback clickCallback;
    private HighLightInterface.OnRemoveCallback removeCallback;
    private HighLightInterface.OnShowCallback showCallback;
    private HighLightInterface.OnNextCallback nextCallback;

    public HighLight(Context context) {
        this.context = context;
        this.anchor = ((Activity) context).findViewById(android.R.id.content);
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        if (layoutCallback != null) postLayout();
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public HighLight maskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public HighLight setOnLayoutCallback(HighLightInterface.OnLayoutCallback callback) {
        layoutCallback = callback;
        postLayout();
        return this;
    }

    private void postLayout() {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                layoutCallback.onLayouted();
            }
        });
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        clickCallback = callback;
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback callback) {
        removeCallback = callback;
        return this;
    }

    public HighLight setOnShowCallback(HighLightInterface.OnShowCallback callback) {
        showCallback = callback;
        return this;
    }

    public HighLight setOnNextCallback(HighLightInterface.OnNextCallback callback) {
        nextCallback = callback;
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayout, OnPosCallback pos, LightShape shape) {
        return addHighLight(((ViewGroup) anchor).findViewById(viewId), tipLayout, pos, shape);
    }

    public HighLight addHighLight(View target, int tipLayout, OnPosCallback pos, LightShape shape) {
        ViewPosInfo info = new ViewPosInfo();
        info.target = target;
        info.shape = shape;
        info.tipView = LayoutInflater.from(context).inflate(tipLayout, null);
        int[] t = new int[2];
        int[] a = new int[2];
        target.getLocationInWindow(t);
        anchor.getLocationInWindow(a);
        info.rectF = new RectF(t[0] - a[0], t[1] - a[1], t[0] - a[0] + target.getWidth(), t[1] - a[1] + target.getHeight());
        if (pos != null) {
            pos.getPos(anchor.getWidth() - info.rectF.right, anchor.getHeight() - info.rectF.bottom, info.rectF, info.marginInfo);
        }
        infos.add(info);
        return this;
    }

    public HighLight show() {
        if (view == null) {
            view = new HightLightView(context, maskColor);
            view.setClickable(intercept);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) clickCallback.onClick();
                    if (autoRemove) remove();
                }
            });
            ((ViewGroup) anchor).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (showCallback != null) showCallback.onShow(view);
        }
        if (next) {
            next();
        } else if (!infos.isEmpty()) {
            view.show(infos.get(0));
        }
        return this;
    }

    /** Shows the next highlight; past the last one the overlay goes. */
    public HighLight next() {
        if (view == null) return this;
        index++;
        if (index >= infos.size()) {
            remove();
            return this;
        }
        ViewPosInfo info = infos.get(index);
        view.show(info);
        if (nextCallback != null) nextCallback.onNext(view, info.target, info.tipView);
        return this;
    }

    public void remove() {
        if (view == null) return;
        ((ViewGroup) anchor).removeView(view);
        view = null;
        if (removeCallback != null) removeCallback.onRemove();
    }
}

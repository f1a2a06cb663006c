package com.neusoft.ssp.assistant.social.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 具体的Action对象 
 * 
 */
public class ActionItem {
    /** 显示的图片 */
    public Drawable mDrawable;
    /** 显示的标题 */
    public CharSequence mTitle;
    /** 图片资源ID */
    public int imgId;

    /**
     * 构造函数
     * 
     * @param drawable
     *            :显示的图片
     * @param title
     *            :显示的标题
     */
    public ActionItem(Drawable drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }
    /**
     * Only this constructor stores imgId; the other constructors leave it at 0. The title and
     * image are both resolved through ctx's resources.
     */
    public ActionItem(Context ctx, int titleId, int imgId) {
        mTitle = ctx.getResources().getText(titleId);
        mDrawable = ctx.getResources().getDrawable(imgId);
        this.imgId = imgId;
    }
    /**
     * 构造函数
     * 
     * @param context
     *            :应用上下文
     * @param title
     *            :显示的标题
     * @param drawableId
     *            :显示的图片ID
     */
    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            :应用上下文
     * @param title
     *            :显示的标题
     */
    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
        // This item has no image, so any view reading mDrawable must handle null.
        this.mDrawable = null;
    }
}

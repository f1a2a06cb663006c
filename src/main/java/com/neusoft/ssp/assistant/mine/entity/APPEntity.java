package com.neusoft.ssp.assistant.mine.entity;

import android.graphics.drawable.Drawable;

/**
 * A phone app offered for quick launch: name, package, icon and whether the user chose it.
 * The icon is not saved with the chosen list.
 */
public class APPEntity {

    private String appName;
    private String packageName;
    private transient Drawable drawable;
    private int icon;
    private boolean selected;

    public APPEntity(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public APPEntity(String appName, String packageName, Drawable drawable) {
        this.appName = appName;
        this.packageName = packageName;
        this.drawable = drawable;
    }

    public APPEntity(String appName, String packageName, Drawable drawable, boolean selected) {
        this(appName, packageName, drawable);
        this.selected = selected;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

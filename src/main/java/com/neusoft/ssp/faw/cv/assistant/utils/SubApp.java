/*
 * Plain holder for one projected app: its package name, its icon as a Bitmap and a string form of
 * the icon bytes, each read and written through its own getter and setter.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.graphics.Bitmap;

public class SubApp {
    private String subapp_package; //投屏包名
    private Bitmap subappicon; //投屏图标
    private  String bitmapbyte;

    public String getSubapp_package() {
        return subapp_package;
    }

    public void setSubapp_package(String subapp_package) {
        this.subapp_package = subapp_package;
    }

    public Bitmap getSubappicon() {
        return subappicon;
    }

    public void setSubappicon(Bitmap subappicon) {
        this.subappicon = subappicon;
    }

    public String getBitmapbyte() {
        return bitmapbyte;
    }

    public void setBitmapbyte(String bitmapbyte) {
        this.bitmapbyte = bitmapbyte;
    }
}

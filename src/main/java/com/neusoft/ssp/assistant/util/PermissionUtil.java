package com.neusoft.ssp.assistant.util;

import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;

/** Asks for runtime permissions through RxPermissions and answers granted or refused. */
public class PermissionUtil {

    public interface PermissionListener {
        void okOnclick();

        void onRefusePermission();
    }

    public interface ViewPermissionListener {
        void okOnclick(View v);

        void onRefusePermission(View v);
    }

    public static void requestPermission(RxPermissions rxPermissions, final PermissionListener listener, String... permissions) {
        rxPermissions.request(new RxPermissions.Result() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    listener.okOnclick();
                } else {
                    listener.onRefusePermission();
                }
            }
        }, permissions);
    }

    /** A tap on the view asks for the permissions first. */
    public static void setPermissionOnclickLisstener(final RxPermissions rxPermissions, View view,
                                                     final ViewPermissionListener listener, final String... permissions) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                rxPermissions.request(new RxPermissions.Result() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            listener.okOnclick(v);
                        } else {
                            listener.onRefusePermission(v);
                        }
                    }
                }, permissions);
            }
        });
    }
}

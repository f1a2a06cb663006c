/*
 * Checks whether each of three packages is installed and sets a particular boolean in its manifest
 * meta-data. It does this through a lazily created shared instance that holds the Context used for
 * the lookups.
 */
package com.zenlara.subapputil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SubAppUtil {
    /**
     * Created in getInstance; the Context given on the first call is the one every later caller
     * gets.
     */
    private static SubAppUtil instance;
    /**
     * Each package name below is paired with a meta-data key that one of the check methods reads.
     */
    public static String KAOLA_PACKAGENAME = "com.itings.myradio.auto";
    public static String KAOLA_ACTION = "com.vehicle.action.playerneu.kaola";
    private String KAOLA_METADATA = "neukaola";

    public static String KAOLA_CLIENT_PACKAGENAME = "com.itings.myradio.neu";
    public static String KAOLA_CLIENT_ACTION = "com.vehicle.action.playerneu.client";
    private String KAOLA_CLIENT_METADATA = "neuclient";

    public static String QT_PACKAGENAME = "fm.qingting.qtradio";
    public String QT_METADATA = "neuqingting";


    Context context = null;

    public SubAppUtil(Context context) {
        this.context = context;
    }

    /**
     * The null test is repeated inside the lock so that two threads racing past the first test
     * still create only one instance; once an instance exists, the context argument is ignored.
     */
    public static SubAppUtil getInstance(Context context) {
        if (instance == null) {

            synchronized (SubAppUtil.class) {
                if (instance == null) {

                    instance = new SubAppUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the package in KAOLA_PACKAGENAME is installed, has a meta-data
     * bundle, and that bundle's KAOLA_METADATA boolean is true. A missing package throws
     * NameNotFoundException, which is logged and yields false; a missing key also yields false,
     * since Bundle.getBoolean defaults to false.
     */
    public boolean getKaolaMetaData() {
        String pkName = KAOLA_PACKAGENAME;
        if (context == null)
            return false;
        PackageManager p = context.getPackageManager();
        if (p != null) {
            try {
                if (pkName == null || pkName.equals("")) {
                    return false;
                }
                ApplicationInfo ai = p.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    if (ai.metaData.getBoolean(KAOLA_METADATA)) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same checks as getKaolaMetaData, for KAOLA_CLIENT_PACKAGENAME and the KAOLA_CLIENT_METADATA
     * key.
     */
    public boolean getKaolaClientMetaData() {
        String pkName = KAOLA_CLIENT_PACKAGENAME;
        if (context == null)
            return false;
        PackageManager p = context.getPackageManager();
        if (p != null) {
            try {
                if (pkName == null || pkName.equals("")) {
                    return false;
                }
                ApplicationInfo ai = p.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    if (ai.metaData.getBoolean(KAOLA_CLIENT_METADATA)) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same checks again, for QT_PACKAGENAME and the QT_METADATA key; QT_METADATA is a public
     * instance field, so a caller can change which key this method reads.
     */
    public boolean getQTMetaData() {
        String pkName = QT_PACKAGENAME;
        if (context == null)
            return false;
        PackageManager p = context.getPackageManager();
        if (p != null) {
            try {
                if (pkName == null || pkName.equals("")) {
                    return false;
                }
                ApplicationInfo ai = p.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    if (ai.metaData.getBoolean(QT_METADATA)) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}

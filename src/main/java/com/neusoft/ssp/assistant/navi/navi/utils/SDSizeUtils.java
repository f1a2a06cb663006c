package com.neusoft.ssp.assistant.navi.navi.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Free and total size of the external storage, as text for the offline-map screen.
 */
public class SDSizeUtils {

    public static SDSizeUtils newInstance() {
        return new SDSizeUtils();
    }

    public String getSDAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getAvailableBytes());
    }

    public String getSDTotalSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getTotalBytes());
    }
}

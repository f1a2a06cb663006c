package com.neusoft.ssp.assistant.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the link helper binaries out of the assets into the app's external cache. */
public class AdbCopyUtils {

    /** Copies the asset to dir/destName; false when the asset is missing or cannot be written. */
    public static boolean copyFileToSDcard(Context context, String assetName, String destName, String dir) {
        FileUtil.makeDir(dir);
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, destName))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bytes to folder/fileName, the folder taken inside the external cache directory
     * when inCache is set (else inside the files directory); append adds to the file.
     */
    public static boolean writeFileToSDCard(byte[] buffer, String folder, String fileName, boolean append,
                                            boolean inCache, Context context) {
        File base = inCache ? context.getExternalCacheDir() : context.getFilesDir();
        File dir = new File(base, folder);
        FileUtil.makeDir(dir.getAbsolutePath());
        try (OutputStream out = new FileOutputStream(new File(dir, fileName), append)) {
            out.write(buffer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

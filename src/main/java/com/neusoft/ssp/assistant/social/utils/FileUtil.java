package com.neusoft.ssp.assistant.social.utils;

import com.neusoft.ssp.assistant.social.LG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the social screens.
 */
public class FileUtil {

    /**
     * Writes the bytes to the file at path, making its folder first; a failure is logged.
     */
    public static void writeFile(byte[] data, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            LG.e("writeFile " + path + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

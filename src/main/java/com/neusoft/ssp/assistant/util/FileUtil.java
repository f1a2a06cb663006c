package com.neusoft.ssp.assistant.util;

import java.io.File;

public class FileUtil {

    public static boolean makeDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() || dir.mkdirs();
    }
}

package com.neusoft.sdk.iflytek.iflyteksdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 离线语音合成资源: 把 assets 中的文本模型和所选发音人的声音模型复制到应用目录,
 * 供合成引擎按文件名读取。发音人: F 女声, M 男声, X 情感男声, Y 情感儿童声。
 */
public class OfflineResource {

    public static final String VOICE_FEMALE = "F";
    public static final String VOICE_MALE = "M";
    public static final String VOICE_DUYY = "Y";
    public static final String VOICE_DUXY = "X";

    private static final String TEXT_MODEL = "tts_text.dat";

    private final String textFilename;
    private final String modelFilename;

    public OfflineResource(Context context, String voiceType) throws IOException {
        String model;
        if (VOICE_MALE.equals(voiceType)) {
            model = "tts_speech_male.dat";
        } else if (VOICE_DUYY.equals(voiceType)) {
            model = "tts_speech_child.dat";
        } else if (VOICE_DUXY.equals(voiceType)) {
            model = "tts_speech_emotion_male.dat";
        } else if (VOICE_FEMALE.equals(voiceType)) {
            model = "tts_speech_female.dat";
        } else {
            throw new IOException("voice type not supported: " + voiceType);
        }
        File dir = context.getFilesDir();
        textFilename = copyFromAssets(context.getAssets(), TEXT_MODEL, new File(dir, TEXT_MODEL));
        modelFilename = copyFromAssets(context.getAssets(), model, new File(dir, model));
    }

    public String getTextFilename() {
        return textFilename;
    }

    public String getModelFilename() {
        return modelFilename;
    }

    private static String copyFromAssets(AssetManager assets, String source, File dest) throws IOException {
        if (!dest.exists()) {
            InputStream in = assets.open(source);
            File tmp = new File(dest.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!tmp.renameTo(dest)) {
                throw new IOException("cannot rename " + tmp + " to " + dest);
            }
        }
        return dest.getAbsolutePath();
    }
}

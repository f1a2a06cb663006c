package com.neusoft.ssp.assistant.core;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.neusoft.ssp.api.SSP_ASSISTANT_QDRIVE_API;
import com.neusoft.ssp.qdrive.interfaces.QD_LinkManagerInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends a car app's package, read from the phone, to the head unit that asked for it. */
public class AssistantCoreApi {
    private static final String TAG = "AssistantCoreApi";
    private static AssistantCoreApi instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private SSP_ASSISTANT_QDRIVE_API api;

    public static synchronized AssistantCoreApi getInstance(Context context) {
        if (instance == null) {
            instance = new AssistantCoreApi();
        }
        return instance;
    }

    public void setAPI(SSP_ASSISTANT_QDRIVE_API api) {
        this.api = api;
    }

    /**
     * Reads filePath/fileName off the main thread and answers the request (info) with the file as
     * Base64: result 0 with the content, or 1 and no content when the file cannot be read.
     */
    public void getFileByteToCar(final String filePath, final String fileName, final Hashtable<String, Object> info,
                                 final String appId, final SSP_ASSISTANT_QDRIVE_API api, final QD_LinkManagerInterface lmif) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                String content;
                int rs;
                try {
                    content = Base64.encodeToString(read(new File(filePath, fileName)), Base64.NO_WRAP);
                    rs = 0;
                } catch (IOException e) {
                    Log.e(TAG, "no package " + filePath + "/" + fileName + ": " + e);
                    content = "";
                    rs = 1;
                }
                (api != null ? api : AssistantCoreApi.this.api).replyAppFileToCar(info, rs, content, 0, 0, "", appId);
            }
        });
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}

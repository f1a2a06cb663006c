/*
 * Appends timestamped log lines to a text file on external storage through one background writer
 * thread. fileLog stamps each message with the current time and queues it in a shared list.
 * LogThread, started once when the class loads, takes lines in arrival order and writes, ends and
 * flushes each one. Both sides lock the list. If the file could not be opened, fileLog returns
 * without queuing anything.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 记录log文件 作用：用来收集Faw车载助手产生的日志
 * 注:　需要确保　/mnt/sdcard/FawLog.txt　文件目录创建
 */
public class FileLogUtil {

    private static LinkedList<String> list = new LinkedList<String>();// 存储log日志
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Declared after list and dateFormat because static initializers run in order, so both exist
     * before the static block starts the thread.
     */
    private static LogThread logThread = new LogThread();

    static {
        logThread.start();
    }

    /**
     * 作用: 写入txt文件 注意: 在sdcard的某个文件夹下写文件需要android.permission.WRITE_EXTERNAL_STORAGE权限
     */
    public static void fileLog(String msg) {
        if (logThread.bw == null) {
            return;
        }
        String logList = null;// 加上时间的日志内容
        Date nowTime = new Date(System.currentTimeMillis());
        // Formatting happens inside the lock, so calls to the single shared SimpleDateFormat never
        // overlap.
        synchronized (list) {
            logList = dateFormat.format(nowTime) + "  " + msg;
            list.add(logList);
        }
    }

    private static class LogThread extends Thread {
        private BufferedWriter bw;
        /**
         * Opened in append mode. If the open fails, bw stays null and run() ends at once, so
         * fileLog drops messages instead of queuing them.
         */
        private String filePath = "/mnt/sdcard/FawLog.txt";

        public LogThread() {
            try {
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            String str = null;
            while (bw != null) {
            try {
                // bw is never set to null; after an IOException the loop goes on with the next line.
                while (bw != null) {
                    synchronized (list) {
                        if (list.size() <= 0) {
                            try {
                                // Nothing calls notify on list, so when the queue is empty a new
                                // line can wait up to three seconds before it is written.
                                list.wait(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        } else {
                            str = list.removeFirst();
                        }
                    }
                    // str still holds the last line taken, but the empty-queue branch skips this
                    // write with continue, so each line is written once.
                    if (str != null && bw != null) {
                        bw.write(str);
                        bw.newLine();
                        bw.flush();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

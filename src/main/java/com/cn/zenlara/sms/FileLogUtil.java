/*
 * Appends timestamped text lines to a log file on external storage through one background writer
 * thread. fileLog stamps each message and queues it on a shared list. LogThread, started in the
 * static initializer, takes lines from the head of the list and writes and flushes each one. The
 * list object is the lock for both the queue and the stopped flag.
 */
package com.cn.zenlara.sms;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class FileLogUtil {

	private static LinkedList<String> list = new LinkedList<String>();
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// Set under the list lock once LogThread has ended; later lines are dropped.
	private static boolean stopped = false;

	private static LogThread logThread = new LogThread();
	static {
		logThread.start();
	}

	public static void fileLog(String msg){
		StringBuilder builder = new StringBuilder();
		// SimpleDateFormat keeps mutable state, so concurrent fileLog callers format under a lock
		// on the shared instance.
		synchronized(dateFormat) {
			builder.append(dateFormat.format(new Date(System.currentTimeMillis())));
		}
		builder.append("  ");
		builder.append(msg);
		synchronized(list) {
			if (!stopped) {
				list.add(builder.toString());
			}
		}
	}

	private static class LogThread extends Thread {

		private String filePath = "/mnt/sdcard/MSG.txt";
		private BufferedWriter bw;

		public LogThread() {
			try{
				// The file is opened in append mode. If the open fails, bw stays null, run skips
				// both loops and sets stopped at once.
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			while (bw != null) {
			try {
				while (bw != null) {
					String info = null;
					synchronized(list) {
						if (list.size() > 0) {
							info = (String) list.removeFirst();
						} else {
							try {
								// fileLog never notifies, so a waiting writer picks up new lines
								// only when this three-second wait ends.
								list.wait(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					}
					if (info != null && bw != null) {
						bw.write(info);
						bw.newLine();
						bw.flush();
					}
				}
			} catch (IOException e) {
				// A failed write is printed and the outer loop resumes reading, so the line that
				// failed is lost.
				e.printStackTrace();
			}
			}
			if (bw != null){
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			synchronized(list) {
				stopped = true;
				list.clear();
			}
		}
	}
}

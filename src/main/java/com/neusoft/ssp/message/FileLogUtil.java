package com.neusoft.ssp.message;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * Callers only queue lines. A single background thread, started when the class loads, writes them
 * to the file.
 */
class FileLogUtil {
	private static String Version = "1.102001";
	private static LinkedList<String> list = new LinkedList<String>();
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static LogThread logThread = new LogThread();

	static {
		logThread.start();
	}

	public static void fileLog(String info) {
		if (logThread.bw == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		synchronized (df) {
			sb.append(df.format(new Date(System.currentTimeMillis())));
		}
		sb.append("  ");
		sb.append(info);

		// The queue is shared with LogThread. Every access holds the list's monitor.
		synchronized (list) {
			list.add(sb.toString());
		}
	}

	public static String getVersion() {
		return Version;
	}

	private static class LogThread extends Thread {
		private String filePath = "/mnt/sdcard/HostLog.txt";
		private BufferedWriter bw;

		public LogThread() {
			try {
				// The file opens in append mode, so earlier lines are kept. If it cannot be
				// opened, bw stays null, run() exits at once and fileLog drops lines.
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}

		public void run() {
			// a write error is printed and the loop goes on with the next line
			while (bw != null) {
			try {
				while (true) {
					String str = null;
					if (bw == null) {
						break;
					}

					synchronized (list) {
						if (list.size() <= 0) {
							try {
								// With nothing queued, the thread waits up to 3 seconds before
								// checking again. fileLog never notifies, so a new line can wait
								// that long.
								list.wait(3000);
								continue;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							str = list.removeFirst();
						}
					}

					if (str != null && bw != null) {
						bw.write(str);
						bw.newLine();
						// The writer is flushed after each line so every entry reaches the file
						// right away.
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

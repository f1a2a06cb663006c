/*
 * Appends timestamped lines to a text file on external storage. fileLog only queues a line in the
 * shared list, and one writer thread, started when the class loads, takes lines from the front in
 * arrival order, then writes and flushes each.
 */
package com.cn.dormeza.ssp.weather.common;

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
	
	private static LogThread logThread = new LogThread();
	static{
		logThread.start();
	}
	
	public static void fileLog(String log){
		
		if(logThread.bw == null){
			return;
		}
		// The writer thread takes this same lock, and SimpleDateFormat is used only here, so the
		// lock also keeps its calls one at a time.
		synchronized (list) {
			StringBuilder sb = new StringBuilder(dateFormat.format(new Date(System.currentTimeMillis()))).append("  ").append(log);
			list.add(sb.toString());
		}
	}
	
	private static class LogThread extends Thread{
		
		private BufferedWriter bw ;
		private String filePath = "/mnt/sdcard/WeatherLog.txt";
		
		public LogThread(){
			try {
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void run(){
			while(bw != null){
			try {
				// If the file could not be opened, bw is null and the thread ends at once; fileLog
				// then drops lines instead of queueing them.
				while(bw != null){
					String log = null;
					synchronized (list) {
						if(list.size()>0){
							log = list.removeFirst();
						}else{
							try {
								// fileLog never notifies, so a newly queued line can wait up to
								// three seconds before this returns and the loop takes it.
								list.wait(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					if(log != null && bw != null ){
						bw.write(log);
						bw.newLine();
						bw.flush();
					}
				}
				
			} catch (IOException e) {
				// A failed write is printed, and the outer loop goes back to reading the queue
				// with the same writer.
				e.printStackTrace();
			}
			}
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

package com.neusoft.ssp.download.http;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.downloadfile.DownLoadListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one telemetry message to the telemetry server over TCP, as one line of JSON, and hands
 * the server's one-line answer to the listener. Runs off the calling thread.
 */
public class TcpClient {

	public static final String HOST = HostSetting.host("203.0.113.10");
	public static final int PORT = 9999;

	public static void sendMsg(final NettyBean bean, final DownLoadListener listener) throws Exception {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(HOST, PORT), 5000);
					socket.setSoTimeout(5000);
					OutputStream out = socket.getOutputStream();
					out.write((new Gson().toJson(bean) + "\n").getBytes("UTF-8"));
					out.flush();
					String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
					if (listener != null) {
						listener.onSuccess(answer);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onFailure(String.valueOf(e.getMessage()));
					}
				} finally {
					try {
						socket.close();
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}
}

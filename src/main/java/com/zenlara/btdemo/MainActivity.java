/*
 * Remote-control screen: each button click builds one 7-byte command frame and writes it to the
 * static socket of BtListActivity. Frames use the same layout and values as CtrlCarAPI: 0xAD, a
 * type byte, three value bytes and a CRC16 split into high and low bytes. readThread reads from
 * that same socket and posts the bytes to handler, which shows them as a Toast on the main thread.
 * The video and audio mode buttons also turn on their matching source buttons.
 */
package com.zenlara.btdemo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button search_front, search_back;// 搜索
	private Button voice_add, voice_down, voice_sclience;// 音量
	private Button screen_on, screen_off;// 屏幕控制
	private Button audio_btn, video, fm;// 模式切换
	private Button audio_local, audio_u, vedio_local, vedio_u;// 音视频源
	int conflag;
	// 与蓝牙模块链接
	BluetoothAdapter btAdapt;
	UUID uuid;
	final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btdemo_remote);

		search_front = (Button) findViewById(R.id.search_front);// 搜索下一首
		search_back = (Button) findViewById(R.id.search_back);// 搜索上一首

		voice_add = (Button) findViewById(R.id.voice_add);// 音量加
		voice_down = (Button) findViewById(R.id.voice_down);// 音量减
		voice_sclience = (Button) findViewById(R.id.voice_sclience);// 静音

		screen_on = (Button) findViewById(R.id.screen_on);// 屏幕开
		screen_off = (Button) findViewById(R.id.screen_off);// 屏幕关

		audio_btn = (Button) findViewById(R.id.audio_btn);// 音频模式
		video = (Button) findViewById(R.id.video);// 视频模式
		fm = (Button) findViewById(R.id.fm);// FM模式

		audio_local = (Button) findViewById(R.id.audio_local);
		audio_u = (Button) findViewById(R.id.audio_u);

		vedio_local = (Button) findViewById(R.id.vedio_local);
		vedio_u = (Button) findViewById(R.id.vedio_u);
		search_front.setOnClickListener(this);
		search_back.setOnClickListener(this);

		voice_add.setOnClickListener(this);
		voice_down.setOnClickListener(this);
		voice_sclience.setOnClickListener(this);
		screen_on.setOnClickListener(this);
		screen_off.setOnClickListener(this);
		audio_btn.setOnClickListener(this);
		video.setOnClickListener(this);
		fm.setOnClickListener(this);

		audio_local.setOnClickListener(this);
		audio_u.setOnClickListener(this);
		vedio_local.setOnClickListener(this);
		vedio_u.setOnClickListener(this);

	}

	/**
	 * Created on the main thread without a Looper argument, so it binds to the main looper and
	 * handleMessage runs there. what=1 carries the received byte array, decoded with the default
	 * charset for the Toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				byte[] buf_data = (byte[]) msg.obj;
				String data2 = new String(buf_data);
				Toast.makeText(MainActivity.this, data2, Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}
	};

	private void sendMessage(byte data[]) {

		// The Toast here needs the main thread, which holds because only onClick calls this
		// method. The write also blocks that thread, and an IOException is only printed.
		if (BtListActivity.mmSocket == null) {
			Toast.makeText(this, "没有连接", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			BtListActivity.mmSocket.getOutputStream().write(data);
			Log.e("test", "发送模块" + new String(data));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		// Each case sends the frame for one button. For example, voice_down sends type 0x02 with
		// value 00 00 01, the same bytes as CtrlCarAPI.setVoiceDown. Cases in braces declare their
		// own commandValue; the others pass a fresh zero array.
		switch (view.getId()) {
		case R.id.search_back: {
			// 搜索上一首
			byte[] commandValue = new byte[3];
			commandValue[2] = 0x01;
			sendMessage(makeSendData((byte) 0x01, commandValue));

			break;
		}
		case R.id.search_front:
			// 搜索下一首
			sendMessage(makeSendData((byte) 0x01, new byte[3]));
			break;
		case R.id.screen_off: {
			// 屏幕关
			byte[] commandValue = new byte[3];
			commandValue[2] = 0x01;
			sendMessage(makeSendData((byte) 0x03, commandValue));

			break;
		}
		case R.id.screen_on:
			// 屏幕开
			sendMessage(makeSendData((byte) 0x03, new byte[3]));
			break;
		case R.id.voice_sclience: {
			// 音量静音
			byte[] commandValue = new byte[3];
			commandValue[2] = 0x02;
			sendMessage(makeSendData((byte) 0x02, commandValue));

			break;
		}
		case R.id.voice_add:
			// 音量加
			sendMessage(makeSendData((byte) 0x02, new byte[3]));
			break;
		case R.id.voice_down: {
			// 音量减
			byte[] commandValue = new byte[3];
			commandValue[2] = 0x01;
			sendMessage(makeSendData((byte) 0x02, commandValue));
			break;
		}

		case R.id.video: {
			// 视频模式
			vedio_local.setEnabled(true);
			vedio_u.setEnabled(true);

			byte[] commandValue = new byte[3];
			commandValue[2] = 0x01;
			sendMessage(makeSendData((byte) 0x04, commandValue));
			break;
		}

		case R.id.fm: {
			// FM模式
			byte[] commandValue = new byte[3];
			commandValue[2] = 0x03;
			sendMessage(makeSendData((byte) 0x04, commandValue));
			break;
		}

		case R.id.audio_btn:
			// 音频模式
			audio_local.setEnabled(true);
			audio_u.setEnabled(true);

			sendMessage(makeSendData((byte) 0x04, new byte[3]));
			break;
		case R.id.vedio_local: {
			// 内部视频
			byte[] commandValue = new byte[3];
			// Source frames use type 0x0D with value[1] 0x01 for video and value[2] 0x01 for USB,
			// so vedio_u sends 0D 00 01 01 and audio_local sends 0D 00 00 00.
			commandValue[1] = 0x01;
			sendMessage(makeSendData((byte) 0x0D, commandValue));
			break;
		}
		case R.id.vedio_u: {
			// USB视频
			byte[] commandValue = new byte[3];
			commandValue[1] = 0x01;
			commandValue[2] = 0x01;
			sendMessage(makeSendData((byte) 0x0D, commandValue));
			break;
		}
		case R.id.audio_local:
			// 内部音频
			sendMessage(makeSendData((byte) 0x0D, new byte[3]));
			break;
		case R.id.audio_u: {
			// USB音频
			byte[] commandValue = new byte[3];
			commandValue[2] = 0x01;
			sendMessage(makeSendData((byte) 0x0D, commandValue));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 通信存在数据完整性校验模块
	 */
	private static byte[] makeSendData(byte type, byte value[]) {

		// Same frame builder as in CtrlCarAPI. value needs at least three elements, and the hex
		// split of the checksum holds for results in 0..0xFFFF.
		byte crcconnect[] = new byte[] { (byte) 0xAD, type, value[0], value[1],
				value[2] };
		int crcchk = CRC16.crcProcess(crcconnect);
		String crcHigh = String.format("%04x", crcchk).substring(0, 2);
		String crcLow = String.format("%04x", crcchk).substring(2, 4);
		System.out.println(crcHigh + crcLow);
		byte crcfianl[] = new byte[] { (byte) 0xAD, type, value[0], value[1],
				value[2], (byte) (Integer.parseInt(crcHigh, 16)),
				(byte) (Integer.parseInt(crcLow, 16)) };
		return crcfianl;
	}

	/**
	 * 读取蓝牙模块返回的数据并交给handler显示
	 */
	private class readThread extends Thread {
		/**
		 * Reads from BtListActivity.mmSocket as it is when the thread starts. Each chunk is copied
		 * into its own array so the 1024-byte buffer can be reused by the next read.
		 */
		public void run() {
			Log.e("test", "进入读取数据线程");
			byte[] buffer = new byte[1024];
			int bytes;

			InputStream mmInStream = null;

			try {
				mmInStream = BtListActivity.mmSocket.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Log.e("test", "开始循环读取");
			while (true) {
				try {
					Log.e("test", "判断多少个字节");
					if ((bytes = mmInStream.read(buffer)) > 0) {
						Log.e("test", String.valueOf(bytes));
						byte[] buf_data = new byte[bytes];

						for (int i = 0; i < bytes; i++) {
							buf_data[i] = buffer[i];
						}
						Log.e("test", "发送到ui");
						String info = new String(buf_data);
						Log.e("test", info);
						Message msg = new Message();
						msg.obj = buf_data;
						msg.what = 1;
						// The copy travels in msg.obj, so the next read cannot overwrite what the
						// Toast shows. The loop ends when read throws IOException, such as after
						// the socket closes.
						handler.sendMessage(msg);

						Log.e("test", "发送完成");
					}
				} catch (IOException e) {
					break;
				}
			}
			try {
				mmInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

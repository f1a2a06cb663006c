/*
 * Test screen for the netty client. Its static initializer sets the client's global settings when
 * the class loads: timeout flag, a 20 000 ms timeout, host, port and debug logging. MyNettyClient
 * copies host and port in its constructor, so these values must be set before the first
 * MyNettyClient.getInstance(). One button sends a GPS record filled with placeholder values. The
 * other starts NettyService, and onDestroy stops that service again.
 */
package com.zenlara.renvetix.netty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.neusoft.ssp.assistant.netty.R;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.zenlara.renvetix.netty.bean.AliGpsInfo;

public class MainActivity extends Activity implements android.view.View.OnClickListener {

	static {
		// netty 连接是否设置超时标志
		MyNettyClient.TIME_OUT = true;
		// netty 连接设置超时时间
		NettyTimer.TIME_SIZE = 20 * 1000;
		// netty ip
		MyNettyClient.NETTY_HOST = HostSetting.host("203.0.113.10");
		// netty 端口
		MyNettyClient.NETTY_PORT = 9999;
		//打印netty日志
		NLog.DEBUG = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netty_main);
		findViewById(R.id.gps).setOnClickListener(this);
		findViewById(R.id.startNettyService).setOnClickListener(this);

		NLog.DEBUG = true;
	}

	@Override
	public void onClick(View v) {
		// Fills every field with the placeholder "123" and sends it; the callback has an empty
		// onSuccess and keeps CallbackImpl's no-op onFailure.
		if (v.getId() == R.id.gps) {
			AliGpsInfo aliGpsInfo = new AliGpsInfo();
			
			aliGpsInfo.Altitude = "123";
			aliGpsInfo.IMEI = "123";
			aliGpsInfo.Bearing = "123";
			aliGpsInfo.Longitude = "123";
			aliGpsInfo.Latitude = "123";
			aliGpsInfo.Speed = "123";
			aliGpsInfo.Altitude = "123";
			aliGpsInfo.time = "123";
			aliGpsInfo.province = "123";
			aliGpsInfo.city = "123";
			aliGpsInfo.district = "123";
			aliGpsInfo.remainT = "123";
			aliGpsInfo.remainD = "123";
			RenveTixNettyClient.getInstance().gpsUpload(aliGpsInfo, new CallbackImpl<String>() {

				@Override
				public void onSuccess(String t) {
				}
				
			});
		} else 		if (v.getId() == R.id.startNettyService) {
			// Starting the service runs NettyService.onCreate, which begins the first connect.
			startService(new Intent(this, NettyService.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The literal 1 is the value of Toast.LENGTH_LONG.
		Toast.makeText(this, "destory", 1).show();
		// Stopping the service runs NettyService.onDestroy, which unregisters its network
		// receiver.
		stopService(new Intent(this, NettyService.class));
	};



	
}

/*
 * A test screen for the Link_ShxNavi_API navigation link. On creation it binds to a navigation
 * service, registers a listener that sends every incoming traffic-data message straight back, and
 * starts the API. A button sends a fixed 441-byte payload through the same API. Another button
 * closes the screen. The autoApi field is shared by the button handler and the listener. The
 * context field is assigned in onCreate before LINKTransDataApi passes it to the API. Destroying
 * the activity ends the whole process.
 */
package com.example.shxnavisdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.neusoft.link.shxnavi.api.Link_ShxNavi_API;
import com.neusoft.link.shxnavi.api.ShxNaviRequestListener;

public class MainActivity extends Activity {

	/**
	 * The one API object used both for the send-button reply and for the listener registered in
	 * LINKTransDataApi, so both go through the same context and listener setup.
	 */
	private Link_ShxNavi_API autoApi = Link_ShxNavi_API.getInstance();
	private Button exit;
	private Button trafficdata;
	private Button wakeup;
	private static final String TAG = "Shx test";
	/**
	 * Null until onCreate assigns it. After that it is the activity itself, used for the toast and
	 * handed to the API by setContext.
	 */
	private Context context;
	        
	/**
	 * Only logs binding events. Nothing here stores the IBinder, so the binding is kept only to
	 * connect to the service, and all traffic goes through autoApi instead. Connects log at error
	 * level and disconnects at verbose level.
	 */
	private ServiceConnection shxConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v(TAG, "shxConnection onServiceDisconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "shxConnection onServiceConnected");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shxnavisdk_main);
		
		// Must be assigned before LINKTransDataApi runs at the end of onCreate, otherwise
		// setContext would receive null.
		context = this;
		// BIND_AUTO_CREATE starts the service if it is not running. The intent names the action and
		// the package of the service's app (Android 5+ binds explicit intents only).
		bindService(new Intent("com.link.h21.navi.ShxNaviService").setPackage("com.link.h21.navi"),
				shxConnection, Context.BIND_AUTO_CREATE);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toast text is the Chinese word for request plus "exit". finish() then leads
				// to onDestroy, which ends the process.
				Toast.makeText(context, "请求" + "exit", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		
		trafficdata = (Button) findViewById(R.id.trafficdata);
		trafficdata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Java zero-fills a new array, so every index not assigned below stays 0. The
				// payload length is therefore always 441, whatever values are written.
				byte[] data = new byte[441];
				data[0] = 8;
				data[1] = 1;
				data[2] = 18;
				data[3] = -76;
				data[4] = 3;
				data[5] = 10;
				data[6] = 7;
				data[7] = 8;
				data[8] = 9;
				data[9] = 16;
				data[10] = -110;
				data[11] = 36;
				data[12] = 32;
				data[14] = 18;
				data[15] = 59;
				data[16] = 10;
				data[17] = 22;
				data[18] = 50;
				data[19] = 67;
				data[20] = 49;
				data[21] = 51;
				data[22] = 48;
				data[23] = 49;
				data[24] = 55;
				data[25] = 70;
				data[26] = 57;
				data[27] = 65;
				data[28] = 53;
				data[29] = 70;
				data[30] = 52;
				data[31] = 65;
				data[32] = 48;
				data[33] = 65;
				data[34] = 50;
				data[35] = 53;
				data[36] = 70;
				data[37] = 49;
				data[38] = 48;
				data[39] = 54;
				data[40] = 16;
				data[41] = -55;
				data[42] = -85;
				data[43] = -103;
				data[44] = -59;
				data[45] = 5;
				data[46] = 24;
				data[47] = 2;
				data[48] = 32;
				data[50] = 40;
				data[51] = 1;
				data[52] = 49;
				data[53] = -82;
				data[54] = 62;
				data[55] = -12;
				data[56] = 22;
				data[57] = 113;
				data[58] = -102;
				data[59] = -56;
				data[60] = 67;
				data[61] = 56;
				data[62] = 5;
				data[63] = 72;
				data[64] = 2;
				data[65] = 80;
				data[66] = -125;
				data[67] = 2;
				data[68] = 88;
				data[69] = -2;
				data[70] = -29;
				data[71] = 12;
				data[72] = -128;
				data[73] = 1;
				data[75] = 26;
				data[76] = 18;
				data[77] = 10;
				data[78] = 16;
				data[79] = -26;
				data[80] = 35;
				data[81] = -126;
				data[82] = 88;
				data[83] = 96;
				data[84] = -64;
				data[85] = -64;
				data[86] = 42;
				data[87] = 104;
				data[88] = 74;
				data[89] = 8;
				data[90] = 70;
				data[91] = 51;
				data[92] = 94;
				data[93] = 82;
				data[94] = -1;
				data[95] = 34;
				data[96] = -61;
				data[97] = 2;
				data[98] = 10;
				data[99] = -64;
				data[100] = 2;
				data[101] = -45;
				data[102] = -46;
				data[103] = 99;
				data[104] = -118;
				data[105] = -63;
				data[106] = -74;
				data[107] = -60;
				data[108] = 70;
				data[109] = 45;
				data[110] = 54;
				data[111] = -104;
				data[112] = -18;
				data[113] = 114;
				data[114] = -67;
				data[115] = 33;
				data[116] = -100;
				data[117] = -113;
				data[118] = 3;
				data[119] = 66;
				data[120] = 120;
				data[121] = -43;
				data[122] = -12;
				data[123] = 91;
				data[124] = -29;
				data[125] = -122;
				data[126] = -48;
				data[128] = -28;
				data[129] = -118;
				data[130] = 41;
				data[131] = 25;
				data[132] = -84;
				data[133] = -76;
				data[134] = 28;
				data[135] = 35;
				data[136] = -25;
				data[137] = 100;
				data[138] = 39;
				data[139] = -9;
				data[140] = 77;
				data[141] = -117;
				data[142] = -76;
				data[143] = -95;
				data[144] = -62;
				data[145] = 61;
				data[146] = -1;
				data[147] = 119;
				data[148] = 124;
				data[149] = -9;
				data[150] = 120;
				data[151] = 87;
				data[152] = -26;
				data[153] = -5;
				data[154] = 90;
				data[155] = 118;
				data[156] = 85;
				data[157] = 127;
				data[158] = -88;
				data[159] = 85;
				data[160] = -86;
				data[161] = -32;
				data[162] = 80;
				data[163] = -106;
				data[164] = 34;
				data[165] = 52;
				data[166] = -42;
				data[167] = -93;
				data[168] = 121;
				data[169] = -73;
				data[170] = -119;
				data[171] = -107;
				data[172] = 100;
				data[173] = 61;
				data[174] = 120;
				data[175] = -35;
				data[176] = 8;
				data[177] = 115;
				data[178] = -82;
				data[179] = -106;
				data[180] = -5;
				data[181] = 82;
				data[182] = 119;
				data[183] = 5;
				data[184] = 23;
				data[185] = -61;
				data[186] = 83;
				data[187] = 113;
				data[188] = 123;
				data[189] = 17;
				data[190] = 115;
				data[191] = -73;
				data[192] = 38;
				data[193] = 110;
				data[194] = 108;
				data[195] = -108;
				data[196] = -14;
				data[197] = 74;
				data[198] = 15;
				data[199] = 28;
				data[200] = -92;
				data[201] = 81;
				data[202] = 5;
				data[203] = -24;
				data[204] = 74;
				data[205] = -42;
				data[206] = 43;
				data[207] = -109;
				data[208] = 38;
				data[209] = 125;
				data[210] = 115;
				data[211] = 86;
				data[212] = -32;
				data[213] = 37;
				data[214] = 106;
				data[215] = 122;
				data[216] = 98;
				data[217] = -46;
				data[218] = -34;
				data[219] = -50;
				data[220] = 20;
				data[221] = -48;
				data[222] = -81;
				data[223] = -84;
				data[224] = 97;
				data[225] = -116;
				data[226] = 37;
				data[227] = 43;
				data[228] = 32;
				data[229] = -20;
				data[230] = 115;
				data[231] = 17;
				data[232] = 72;
				data[233] = -32;
				data[234] = 11;
				data[235] = -75;
				data[236] = 107;
				data[237] = 12;
				data[238] = -124;
				data[239] = -73;
				data[240] = -84;
				data[241] = 117;
				data[242] = 46;
				data[243] = -91;
				data[244] = 61;
				data[245] = -26;
				data[246] = -36;
				data[247] = -81;
				data[248] = 3;
				data[249] = -113;
				data[250] = -89;
				data[251] = -125;
				data[252] = 73;
				data[253] = -128;
				data[254] = 48;
				data[255] = -95;
				data[256] = 83;
				data[257] = 74;
				data[258] = 53;
				data[259] = -54;
				data[260] = -96;
				data[261] = 101;
				data[262] = -99;
				data[263] = -65;
				data[264] = 53;
				data[265] = -101;
				data[266] = -16;
				data[267] = 17;
				data[268] = 52;
				data[269] = -114;
				data[270] = -76;
				data[271] = -117;
				data[272] = -112;
				data[273] = 100;
				data[274] = 84;
				data[275] = 82;
				data[276] = -104;
				data[277] = 86;
				data[278] = -79;
				data[279] = -6;
				data[280] = 37;
				data[281] = -40;
				data[282] = -98;
				data[283] = 16;
				data[284] = -114;
				data[285] = -17;
				data[286] = -121;
				data[287] = 72;
				data[288] = -89;
				data[289] = 2;
				data[290] = 96;
				data[291] = 101;
				data[292] = 15;
				data[293] = -57;
				data[294] = -56;
				data[295] = -95;
				data[296] = 51;
				data[297] = -16;
				data[298] = -81;
				data[299] = 7;
				data[300] = -19;
				data[301] = 94;
				data[302] = -68;
				data[303] = 77;
				data[304] = 27;
				data[305] = -90;
				data[306] = 1;
				data[307] = 73;
				data[308] = 35;
				data[309] = -108;
				data[310] = -21;
				data[311] = 38;
				data[312] = -64;
				data[313] = 114;
				data[314] = -121;
				data[315] = 114;
				data[316] = -90;
				data[317] = -3;
				data[318] = -1;
				data[319] = -34;
				data[320] = -76;
				data[321] = -7;
				data[322] = -2;
				data[323] = 6;
				data[324] = -39;
				data[325] = 97;
				data[326] = 19;
				data[327] = 10;
				data[328] = 2;
				data[329] = 81;
				data[330] = 8;
				data[331] = -123;
				data[332] = 10;
				data[333] = -5;
				data[334] = -1;
				data[335] = -67;
				data[336] = 66;
				data[337] = -92;
				data[338] = -124;
				data[339] = -111;
				data[340] = -105;
				data[341] = 116;
				data[342] = 38;
				data[343] = -26;
				data[344] = -48;
				data[345] = -49;
				data[346] = -37;
				data[347] = -24;
				data[348] = -90;
				data[349] = 32;
				data[350] = -9;
				data[351] = 40;
				data[352] = -122;
				data[353] = -96;
				data[354] = -10;
				data[355] = 20;
				data[356] = 41;
				data[357] = -9;
				data[358] = -125;
				data[359] = -37;
				data[360] = 113;
				data[361] = 16;
				data[362] = 49;
				data[363] = -52;
				data[364] = -60;
				data[365] = -68;
				data[366] = -7;
				data[367] = 119;
				data[368] = -23;
				data[369] = -115;
				data[370] = 32;
				data[371] = 78;
				data[372] = -35;
				data[373] = -125;
				data[374] = 38;
				data[375] = -56;
				data[376] = 35;
				data[377] = 64;
				data[378] = -77;
				data[379] = -116;
				data[380] = 115;
				data[381] = 101;
				data[382] = 68;
				data[383] = -86;
				data[384] = -75;
				data[385] = 76;
				data[386] = -37;
				data[387] = -103;
				data[388] = 27;
				data[389] = -23;
				data[390] = -53;
				data[391] = -113;
				data[392] = -119;
				data[393] = -78;
				data[394] = -9;
				data[395] = 80;
				data[396] = 69;
				data[397] = -10;
				data[398] = -84;
				data[399] = -99;
				data[400] = 71;
				data[401] = 86;
				data[402] = -72;
				data[403] = -10;
				data[404] = -91;
				data[405] = -15;
				data[406] = 108;
				data[407] = 9;
				data[408] = 101;
				data[409] = 9;
				data[410] = -68;
				data[411] = -71;
				data[412] = 40;
				data[413] = -98;
				data[414] = 75;
				data[415] = 14;
				data[416] = -53;
				data[417] = -22;
				data[418] = 75;
				data[419] = 122;
				data[420] = 98;
				data[421] = 42;
				data[422] = 18;
				data[423] = 10;
				data[424] = 16;
				data[425] = 32;
				data[426] = -108;
				data[427] = 46;
				data[428] = -21;
				data[429] = -113;
				data[430] = -121;
				data[431] = -54;
				data[432] = 74;
				data[433] = -18;
				data[434] = 47;
				data[435] = 97;
				data[436] = -124;
				data[437] = 6;
				data[438] = -4;
				data[439] = 111;
				data[440] = -28;
				// The label is "test:" plus the current time in milliseconds. For example, at 1700
				// ms it becomes "test:1700", and with the length appended it becomes
				// "test:1700:441".
				long timeMillis = System.currentTimeMillis();
				String string = "test:" + timeMillis;
				// Sends the fixed payload with first argument 0, the fixed tag "phonetestdata",
				// and the timestamped label ending in the byte count. This is the opposite of the
				// first argument 1 used when echoing received data.
				autoApi.replyTransData_GPS(0, "phonetestdata", string + ":" + data.length, data);
			}
		});
		// Runs last in onCreate, after the context field is set and the buttons are wired, so the
		// API receives a non-null context.
		LINKTransDataApi();

	}
	
	/**
	 * 注册监听，将收到的数据回传
	 */
	private void LINKTransDataApi() {

		// The context and listener are both set before startWork() is called, so both are already
		// in place when the API starts working.
		autoApi.setContext(context); // 设置上下文
		// Anonymous listener, so its callbacks can reach autoApi to reply on the same API object
		// that delivered the data.
		autoApi.setListener(new ShxNaviRequestListener() {

			@Override
			public void notifyTrafficData(String service, String dataType,
					String CarID, byte[] CarData) {
				long startTimeMillis = System.currentTimeMillis();
				// Echoes the received bytes back unchanged with first argument 1, appending
				// ":phone" to both the data type and the car ID. For example, dataType "gps" and
				// CarID "c7" go back as "gps:phone" and "c7:phone", so the sender can tell the
				// copy returned by this app from its own data.
				autoApi.replyTransData(1, dataType + ":phone", CarID
						+ ":phone", CarData);
			}

			// Connection status changes are ignored, and so is the exit notice below. Only traffic
			// data gets a response.
			@Override
			public void notifyConnectStatus(int status) {
			}

			@Override
			public void notifyAppExit() {

			}
		});
		// Called once per onCreate after setup. A recreated activity calls setContext, setListener
		// and startWork again on the same instance returned by getInstance().
		autoApi.startWork();
	}
	
	/**
	 * Logs a byte array at error level as comma-separated two-digit lowercase hex in square
	 * brackets. For example, {10, -1} is logged as "byte:[0a,ff]".
	 */
	public static void printHexString( byte[] b) {
	    // Null or empty input logs nothing at all, not even "[]".
	    if (b==null|| b.length<=0) {
	      return;
	    }
	    StringBuffer sb=new StringBuffer();
	    sb.append("[");
	    for (int i = 0; i < b.length; i++) {
	    	if (i != 0) {
            sb.append(",");
	    	}
	    	// The mask turns the signed byte into 0 to 255 before formatting. Without it, -1 would
	    	// print as ffffffff instead of ff.
	    	String hex = Integer.toHexString(b[i] & 0xFF);
	    	// Values below 16 give one hex digit, so a leading zero keeps every entry two
	    	// characters wide. For example, 10 becomes "a" and then "0a".
	    	if (hex.length() == 1) {
	           hex= '0' + hex;
	       }
	    	sb.append(hex);
	    }	sb.append("]");
	    Log.e(TAG, "byte:" + sb.toString());
	}
	@Override
	protected void onDestroy() {

		// Ends the whole process when the activity is destroyed, which also ends the service
		// binding and the API work started in onCreate.
		System.exit(0);
		super.onDestroy();

	}
}

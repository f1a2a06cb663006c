/*
 * Drives a car-side music player linked to a phone music app through the QPlayAuto native layer.
 * Binding the PCM playback service starts the native link; phone events, playback states, pictures
 * and lyrics then arrive as messages on DeviceHandler. Song lists come in pages and build up in
 * SongItems, and the list view shows their names at the same positions. Taps and phone commands
 * play a song from a copied list (PlayItems) or from a radio queue, while SongQueue holds list IDs
 * for Back. A one-second timer redraws progress, play time and the current lyric line from the
 * service.
 */
package com.neusoft.ssp.qqmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.qqmusic.common.QMusicLog;
import com.neusoft.ssp.qqmusic.service.PlayPCMService;
import com.neusoft.ssp.qqmusic.view.moudle.Lyric;
import com.neusoft.ssp.qqmusic.view.moudle.LyricLine;
import com.neusoft.ssp.qqmusic.view.moudle.ParsingLrc;
import com.tencent.qplayauto.device.QPlayAutoArguments;
import com.tencent.qplayauto.device.QPlayAutoDeviceInfos;
import com.tencent.qplayauto.device.QPlayAutoJNI;
import com.tencent.qplayauto.device.QPlayAutoMobileDeviceInfos;
import com.tencent.qplayauto.device.QPlayAutoSongListItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivity extends Activity {
	private static final String TAG="QPlayAutoActivity";
	
	private Activity act=null;
	
	/**
	 * Filled in onCreate; handler and timer code reaches them through these static references.
	 */
	private static TextView txtResult,txtSongInfos,txtPlayTimes,txtLyric,txtPlayBuff;
	private static ProgressBar ProgressPaly = null ;
	private Button btnPlayPre=null,btnPlayPause=null,btnPlayNext=null;
	
	private Lyric mLyric;
	
	private static ImageView SongPic;
	
	private PlayPCMService Player=null;
	
	/**
	 * Backs the list adapter; UpdateListData rebuilds it so that row i names SongItems[i], which
	 * is how a click position indexes SongItems.
	 */
	private LinkedList<String> ListData=new LinkedList<String>();
	/**
	 * Stack of the list IDs browsed, for Back; "-1" is the root list requested once the phone
	 * connects, and "-2" marks search results.
	 */
	private Stack<String> SongQueue=new Stack<String>();
	
	private ArrayAdapter arrayAdapter;
	private ListView listView;
	/**
	 * Items of the list on screen, built up page by page in ParseMobileCommand.
	 */
	private ArrayList SongItems = new ArrayList();
	// The list the playing song was chosen from; next and previous step through it, not the list shown later.
	private ArrayList PlayItems = new ArrayList();
	
	
	
	/**
	 * Position in PlayItems of the song playing; PlayType tells which next/previous rules apply (1
	 * song list, 3 radio).
	 */
	private volatile int PlayIndex=0;
	private volatile int PlayType=0;

	/**
	 * Name and ID of the radio chosen last; PlaySong shows the name, and PlayNext refills the
	 * queue by the ID.
	 */
	private volatile String PlayRadioName="";
	private volatile String PlayRadioID="";
	
	private WifiManager.MulticastLock multicastLock;
	
	/**
	 * Returns null for an empty array; BitmapFactory also gives null for bytes it cannot decode,
	 * and the caller shows an error for both.
	 */
	public static Bitmap Bytes2Bitmap(byte[] b) {  
	     if (b.length != 0) {  
	         return BitmapFactory.decodeByteArray(b, 0, b.length);  
	     }  
	     else {  
	         return null;  
	     }  
	 }
	/**
	 * Runs on the main thread. The native layer sends phone events here once SetHandler is called
	 * in onServiceConnected, and the service gets it through initPCM.
	 */
	private Handler DeviceHandler=new Handler()	{
		@Override
		public void handleMessage(Message msg_) {
			switch(msg_.what)
			{
			// Link state: 0 means connected, so the phone's device info is requested next; 1
			// (failed) and 2 (broken) stop the native link.
			case 4:
				if(msg_.arg1==0)
				{
					txtResult.setText("与手机QQ音乐连接成功，正在获取移动设备信息...");
					QPlayAutoJNI.RequestMobileDeviceInfos();
				}
				else if(msg_.arg1==1)
				{
					txtResult.setText("与手机连接失败!");		
					QPlayAutoJNI.Stop();
				}
				else if(msg_.arg1==2)
				{
					txtResult.setText("与手机连接中断!");
					QPlayAutoJNI.Stop();
				}
			break;
			// Status text comes in obj with arg1 1; arg1 2 carries the play buffer size in arg2.
			case 5:
				if(msg_.arg1==1)
				{
					if(msg_.obj!=null)
						txtResult.setText(msg_.obj.toString());
				}
				else if(msg_.arg1==2)
				{
					txtPlayBuff.setText("播放缓冲区大小:" + msg_.arg2);
				}
			break;
			// Playback end or error. With arg1 0, arg2 values 0, 105, 106, 109 and 110 send a
			// message to the phone and stop here, and 2 stops silently, as does arg1 1 with arg2
			// 1. Other values fall through: arg1 1 with arg2 0 sends "playback finished" and arg1
			// 0 with arg2 7 sends "playback failed", and both go on to the next song.
			case 11:
				if(msg_.arg1==0) 
				{
					if(msg_.arg2==0)
					{
						QPlayAutoJNI.SendInfo(1,TAG, "无法播放，读取PCM数据错误!");
						break;
					}
					else if(msg_.arg2==2)
					{
						break;
					}
					else if(msg_.arg2==105)
					{
						QPlayAutoJNI.SendInfo(1,TAG, "无法播放，歌曲不存在!");
						break;
					}
					else if(msg_.arg2==106)
					{
						QPlayAutoJNI.SendInfo(1,TAG, "无法播放，读取数据错误!");
						break;
					}
					else if(msg_.arg2==109)
					{
						QPlayAutoJNI.SendInfo(1,TAG, "无法播放，没有版权!");
						break;
					}
					else if(msg_.arg2==110)
					{
						QPlayAutoJNI.SendInfo(1,TAG, "QQ音乐没有登录，请先登陆!");
						break;
					}
				}
				else if(msg_.arg1==1 && msg_.arg2==1)
				{
					break;
				}
				
				QPlayAutoJNI.SendInfo(1,TAG, msg_.arg1==1 ? "播放完成!" : "播放失败!");
				PlayNext(null);
			break;
			case 12:
				QPlayAutoJNI.SendInfo(1,TAG, "正在缓冲数据...");
				break;
			// The code treats play state 3 as playing (PlayPause pauses on it), so the button then
			// shows the pause sign.
			case 13:
				if(msg_.arg1==3)
				{
					btnPlayPause.setText("||");
				}
				else
				{
					btnPlayPause.setText(">");
				}
			break;
			case 6:
				QPlayAutoJNI.SendInfo(1,TAG, "出现错误:" + msg_.obj.toString());
			break;
			case 1:
				ParseMobileCommand(msg_.arg1,msg_.arg2,msg_.obj);
				break;
			// Media data for the current song: arg1 2 carries picture bytes, arg1 3 lyric bytes.
			// If parsing throws, mLyric keeps the lyric it had.
			case 2:
				if(msg_.arg1==2)
				{
					Bitmap bitmap = Bytes2Bitmap((byte[])msg_.obj);
					if(bitmap==null)
						txtResult.setText("Create bitmap error!");
					else
						SongPic.setImageBitmap(bitmap);
				}
				else if(msg_.arg1==3)
				{
					//歌词
					String lrcStr=new String((byte[])msg_.obj);
					QMusicLog.i(TAG, "lrc:" + lrcStr);
					
					ParsingLrc parseLrc = new ParsingLrc();
					ByteArrayInputStream ins = new ByteArrayInputStream(lrcStr.getBytes());
					try {
						mLyric = parseLrc.parser(ins);
						QMusicLog.i(TAG, "lrcInfo:" + mLyric.getTitle());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			super.handleMessage(msg_);
		}		
	};
    // =========================================播放器的Service连接
    ServiceConnection mPlayerServiceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        	QMusicLog.i(TAG, "PlayPCMService onServiceDisconnected");
        	Player=null;
        }


        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
        	QMusicLog.i(TAG, "PlayPCMService onServiceConnected");
        	// Player must be set before anything else here, since the list and button code calls
        	// it.
        	PlayPCMService.PlayerServiceBinder binder=(PlayPCMService.PlayerServiceBinder)service;
			Player=binder.getService();
			// Both handlers are handed over before Start, so the first link events already have
			// somewhere to go.
			Player.initPCM(DeviceHandler);
			QPlayAutoJNI.SetHandler(DeviceHandler,Player.PlayHandler);
			
			int ret =QPlayAutoJNI.Start(1,4,"Mazda","马自达5");
			QMusicLog.i(TAG, "PlayPCMService onServiceConnected:" + ret);
			// A negative result from Start stops the link again and tells the user to check that
			// the car unit is on a network and restart.
			if(ret<0)
			{
				QPlayAutoJNI.Stop();
				txtResult.setText("启动失败!请确认车机已经连接网络.请重新启动!");
			}
			else
			{
				txtResult.setText("正在连接手机...");
			}
		}
    };
	
    private int TIME =1000;
    Handler handler=new Handler();
    // Refreshes progress, play time and the current lyric line every TIME ms
    Runnable runnable=new Runnable() {
		@Override
		public void run() {
			 try {
					// The next tick is posted first, so the timer keeps running even when a later
					// line throws, for example while Player is still null before the service
					// connects.
					handler.postDelayed(this,TIME);
					ProgressPaly.setMax(Player.GetTotalTimes());
					ProgressPaly.setProgress(Player.GetPlayPosition());
					txtPlayTimes.setText("播放时间:"+getTimeFormat(Player.GetPlayPosition())+"/"+getTimeFormat(Player.GetTotalTimes()));
					String lyricHead ="";
					lyricHead = lyricHead + mLyric.getTitle()+" ";
					lyricHead = lyricHead + mLyric.getArtist()+" ";
					lyricHead = lyricHead + mLyric.getAlbum()+" ";
					lyricHead = lyricHead + mLyric.getBySomeBody()+" ";
					QMusicLog.i(TAG, "lyricHead:" + lyricHead);
					QMusicLog.i(TAG, "mLyric.getListCount():" + mLyric.getListCount());
					
					Map mapbuf = mLyric.getLyricMap();
					mLyric.getLyricList();
					
					// The lyric map is looked up by the player's current position; only an exact
					// key match changes the text, otherwise the line shown earlier stays.
					LyricLine lyricline =  (LyricLine) mapbuf.get(Player.GetCurrentPosition());
					if(lyricline!=null)
					{
						QMusicLog.e(TAG, "cuurentline is:" + lyricline.getLineContent());
						txtLyric.setText(lyricline.getLineContent());
					}
					
					QMusicLog.i(TAG, "lyricLine start time:" + "  Player.GetCurrentPosition()*1000:"+Player.GetCurrentPosition());
					
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("exception...");
				}
		}
	};
	
	/**
	 * The typed text is sent as a search starting at page 0; the results come back as command 14.
	 */
	private void showInputDialog() 
	{
		final EditText editText = new EditText(this);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
		inputDialog.setTitle("请输入要搜索的歌曲/歌手/专辑名称:").setView(editText);
		inputDialog.setPositiveButton("确定",
		new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which)
			{
				QPlayAutoJNI.RequestSearch(editText.getText().toString(),0);
				QMusicLog.i(TAG, "QPlaySearch:"+editText.getText().toString());
			}
		}).show();
	}
	
	/**
	 * Treats src as seconds. An hours part is added only above 3600: 3725 goes to "1:" then 125/60
	 * = 2 as "02" and 5 as "05", giving "1:02:05". At exactly 3600 the result is "60:00", and a
	 * negative src gives an empty string.
	 */
	private static String getTimeFormat(long src)
	{
		StringBuilder sb = new StringBuilder();
		
		if(src>3600)
		{
			sb.append(src/3600);
			sb.append(':');
		}
		
		if(src>=0)
		{
			long v=(src>3600 ? src%3600 : src)/60;
			if(v<10)
				sb.append(0);
			sb.append(v);
			sb.append(':');
			v=src%60;
			if(v<10)
				sb.append(0);
			sb.append(v);
		}
		
		return sb.toString();
	}
	
	/**
	 * Songs waiting to play on the current radio; filled from radio list pages and used up by
	 * PlaySong in PlayNext.
	 */
	public static ConcurrentLinkedQueue<QPlayAutoSongListItem> RadioQueue=new ConcurrentLinkedQueue<QPlayAutoSongListItem>();
	private void addSongToRadio(ArrayList list_)
	{
		if(list_==null || list_.size()<=0)
			return;
		
		for(int i=0;i<list_.size();i++)
		{
			RadioQueue.add((QPlayAutoSongListItem)list_.get(i));
		}
	}
	
	/**
	 * Asks the phone for the song's picture and lyrics, whose replies come in as message 2, then
	 * shows its details and has the service play its ID. Type 3 adds the radio name.
	 */
	private void PlaySong(int type,QPlayAutoSongListItem item_)
	{ 
		QPlayAutoJNI.RequestAlbumData(item_.ID,0);
		QPlayAutoJNI.RequestLyricData(item_.ID,0,0);
		if(type==3)
		{
			txtSongInfos.setText("电台:"+PlayRadioName+"\n歌曲:"+item_.Name+"\n歌手:"+item_.Artist+"\n专辑:"+item_.Album);
		}
		else
		{
			txtSongInfos.setText("歌曲:"+item_.Name+"\n歌手:"+item_.Artist+"\n专辑:"+item_.Album);
		}
		Player.Play(item_.ID);
	}
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqmusic_main);
		QMusicLog.d("QPlayAutoActivity", "Create active!!!");
		
        allowMulticast();

		mLyric = new Lyric();
		txtResult=(TextView)this.findViewById(R.id.txtResult);
		txtSongInfos=(TextView)this.findViewById(R.id.txtSongInfos);
		txtPlayTimes=(TextView)this.findViewById(R.id.txtPlayTimes);
		txtLyric=(TextView)this.findViewById(R.id.txtLyric);
		txtPlayBuff=(TextView)this.findViewById(R.id.txtPlayBuff);
		SongPic=(ImageView)this.findViewById(R.id.SongPic);
		btnPlayPre=(Button)this.findViewById(R.id.btnPlayPre);
		btnPlayPause=(Button)this.findViewById(R.id.btnPlayPause);
		btnPlayNext=(Button)this.findViewById(R.id.btnPlayNext);
		btnPlayPre.setText("|<<");
		btnPlayNext.setText(">>|");
		ProgressPaly=(ProgressBar)this.findViewById(R.id.ProgressPlay);
		listView = (ListView)this.findViewById(R.id.SongInfo);
		// The adapter holds ListData itself, so UpdateListData only has to change that list and
		// notify.
		arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1, ListData);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent_, View view_, int position_, long id_) {
			// Songs (type 1) play at once; lists (type 2) and radios (type 3) are opened by asking
			// the phone for their first page.
			QPlayAutoSongListItem item=(QPlayAutoSongListItem)SongItems.get(position_);
			
			if(item.Type==1)
			{
				PlaySong(1,item);
				// A copy is taken so that opening another list later does not change what next and
				// previous step through.
				PlayItems=new ArrayList(SongItems);
				PlayIndex=position_;
				PlayType=item.Type;
			}
			else if(item.Type==2)
			{ 
				// On the search entry: from the root list ("-1" on top) a dialog asks for a term;
				// from search results the term kept in Artist is searched again at page 1.
				if(item.ID.equals("-2"))
				{
					if(SongQueue.peek().equals("-1"))
					{
						showInputDialog();
					}
					else
					{
						QPlayAutoJNI.RequestSearch(item.Artist,1);
					}
				}
				else
				{
					QMusicLog.i(TAG, "RequestPlayList:"+item.ID);
				}
				QPlayAutoJNI.RequestPlayList(item.ID,0,QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);
			}
			else if(item.Type==3)
			{
				// Stale songs of another radio are dropped; the page requested here refills the
				// queue and starts playback in ParseMobileCommand.
				RadioQueue.clear();
				PlayRadioName=item.Name;
				PlayRadioID=item.ID;
				PlayIndex=position_;
				PlayType=item.Type;
				QPlayAutoJNI.RequestPlayList(item.ID,0,QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);
			}
		}});
		
		QMusicLog.i(TAG, "start player Service");
		Intent serviceIntent = new Intent(this, PlayPCMService.class);
		// Playback and the native link start in onServiceConnected, not here, as they need the
		// bound service.
		bindService(serviceIntent, mPlayerServiceConnection, Context.BIND_AUTO_CREATE);
		handler.postDelayed(runnable, TIME);
		act=this;
		QMusicLog.i(TAG, "onCreate end");
	}
	
	/**
	 * Returns "" when the package lookup fails, so the device info still goes out.
	 */
	private String GetAppVer()
	{
		try
		{
			String pkName = getPackageName();
			String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
			return versionName;
		}catch(Exception e)
		{
			return "";
		}
	}
	/**
	 * Handles phone commands from message 1; obj holds the reply object whose type depends on the
	 * command. Any exception is caught and printed, which leaves that command unhandled.
	 */
	private void ParseMobileCommand(int command_,int param_,Object obj_)
	{
		try
		{
			// The phone asks for this unit's info. The reply carries buffer sizes in bytes; after
			// it, play-state events are registered and the root list "-1" is requested.
			if(command_==1)
			{
				QPlayAutoDeviceInfos DeviceInfos=new QPlayAutoDeviceInfos();
				DeviceInfos.AppVer=GetAppVer();
				DeviceInfos.Network=1;
				DeviceInfos.Brand="车机品牌";
				DeviceInfos.Models="车机型号";
				DeviceInfos.OS="Android";
				DeviceInfos.OSVer=Build.VERSION.RELEASE;
				DeviceInfos.Ver="1.3";
				DeviceInfos.LRCBufSize=204800;
				DeviceInfos.PCMBufSize=1048576;
				DeviceInfos.PICBufSize=512000;
				QPlayAutoJNI.ResponseDeviceInfos(param_, DeviceInfos);
				txtResult.setText("与QQ音乐连接成功");
				QMusicLog.d(TAG,"RegisterPlayState:"+QPlayAutoJNI.RequestRegisterPlayState(0));	
				QPlayAutoJNI.RequestPlayList("-1",0,QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);
			}
			else if(command_==21)
			{
				QPlayAutoMobileDeviceInfos MobileDeviceInfos=(QPlayAutoMobileDeviceInfos)obj_;
				QMusicLog.d(TAG,"Receive mobile device infos,Brand:"+MobileDeviceInfos.Brand+" Models:"+MobileDeviceInfos.Models+" Mac:"+MobileDeviceInfos.Mac);
			}
			else if(command_==2)
			{
				QPlayAutoArguments.ResponsePlayList playList=(QPlayAutoArguments.ResponsePlayList)obj_;
				// Rounds the page count up: with page size P, a Count of 2P+1 gives 2 + 1 = 3
				// pages.
				int tPageCount = playList.Count / QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT
						+ (playList.Count % QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT == 0 ? 0
								: 1);
				txtResult.setText("正在读取歌曲列表第" + (playList.PageIndex + 1) + "页(总共" + tPageCount + "页)，请稍等...");
				if(playList.Count==0)
				{
					Toast.makeText(act, "歌曲列表0个", Toast.LENGTH_LONG).show();
					return;
				}
				else if(playList.PageIndex==0)
				{
					SongItems.clear();
					if(playList.ParentID.equals("-1"))
					{
						QPlayAutoSongListItem info=new QPlayAutoSongListItem();
						info.Name="搜索歌曲";
						info.Type=2;
						info.ID="-2";
						SongItems.add(info);
					}
					String qid=playList.ParentID;
					if(SongQueue.empty() ||  !SongQueue.peek().equals(qid))
					{
						SongQueue.push(qid);
					}
				}
				
				for (int i = 0; i < playList.PlayList.length; i++) 
					SongItems.add(playList.PlayList[i]);
				// The first item's type decides the kind: a radio list is shown after its first
				// page, its songs are queued, and play starts only if the player is idle.
				if (playList.PlayList[0].Type == 3)
				{
					addSongToRadio(SongItems);
					if(Player.IsPlay() == false && RadioQueue.size() > 0)
					{
						QPlayAutoJNI.SendInfo(1,TAG, "Play radio rueue size:"+RadioQueue.size());
						PlaySong(3,RadioQueue.poll());
					}
					
					txtResult.setText("读取电台列表完成");
					UpdateListData(SongItems);
				}
				else
				{
					// Pages are fetched one after another until PageIndex+1 pages cover Count; the
					// list is shown only once all of them are in SongItems.
					if (playList.Count <=(playList.PageIndex + 1)* QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT) 
					{
						UpdateListData(SongItems);
						txtResult.setText("读取歌曲列表完成");
					}
					else 
					{
						QPlayAutoJNI.RequestPlayList(playList.ParentID,playList.PageIndex + 1,QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);
					}
				}
			}
			else if(command_==14)
			{
				// Search results replace the list. The first entry keeps the search term in Artist
				// so that a tap on it fetches the next page of results.
				QPlayAutoArguments.ResponseSearch searchlist=(QPlayAutoArguments.ResponseSearch)obj_;
				SongItems.clear();
				QPlayAutoSongListItem info=new QPlayAutoSongListItem();
				info.Name="搜索下一页";
				info.Type=2;
				info.ID="-2";
				info.Artist=searchlist.key;
				SongItems.add(info);
				if(SongQueue.empty() ||  !SongQueue.peek().equals("-2"))
				{
					SongQueue.push("-2");
				}
				
				for (int i = 0; i < searchlist.searchList.length; i++) 
					SongItems.add(searchlist.searchList[i]);
				UpdateListData(SongItems);
			}
			else if(command_ == 15)
			{
				// The phone asks to quit; finish leads to onDestroy, which ends the process.
				this.act.finish();
			}
			else if(command_==10)
			{			
				PlayPre(null);
			}
			else if(command_==11)
			{
				PlayNext(null);
			}
			else if(command_==8)
			{
				// Play unless already in state 3, pause unless already in state 2, matching the
				// states PlayPause tests.
				if(Player.GetPlayState() != 3)
					Player.Play();
			}
			else if(command_==9)
			{
				if(Player.GetPlayState() != 2)
					Player.Pause();
			}
			else if(command_==23||command_==22)
			{
				QPlayAutoArguments.CommandError err=(QPlayAutoArguments.CommandError)obj_;
				// Error 110 means the phone app is not logged in, as in message 11; other error
				// numbers are shown as they are.
				if(err.ErrorNo == 110)
				{
					Toast.makeText(this, "QQ音乐没有登录，请到QQ音乐登录!", Toast.LENGTH_LONG).show();
				}
				else 
				{
					Toast.makeText(this, "出现错误:" + err.ErrorNo, Toast.LENGTH_LONG).show();
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void allowMulticast()
	{
		// Android filters multicast packets on Wi-Fi unless a multicast lock is held; onDestroy
		// releases this one.
		WifiManager wm=(WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		multicastLock=wm.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}
	private void UpdateListData(ArrayList list_)
	{
		ListData.clear();;
		for(int i=0;i<list_.size();i++)
		{
			QPlayAutoSongListItem item=(QPlayAutoSongListItem)list_.get(i);
			ListData.add(item.Name);
		}
		arrayAdapter.notifyDataSetChanged();		
	}
	
	/**
	 * Only plain song lists (type 1) step backwards. At index 0, or below an entry that is no song
	 * (the search entry heading search results), the index stays, and nothing is played.
	 */
	public void PlayPre(View view)
	{
		if(PlayType==1)
		{
			PlayIndex--;
			if(PlayIndex<0 || ((QPlayAutoSongListItem)PlayItems.get(PlayIndex)).Type!=1)
			{
				PlayIndex++;
				return;
			}
			if(PlayItems.size()<=PlayIndex)
				return;
			QPlayAutoSongListItem item=(QPlayAutoSongListItem)PlayItems.get(PlayIndex);
			this.PlaySong(PlayType, item);		
		}
	}

	public void PlayPause(View view)
	{
		if(Player.GetPlayState() == 3)
			Player.Pause();
		else
			Player.Play();
	}
	
	/**
	 * Song lists step forward in PlayItems; at the last item the index is put back and nothing
	 * plays. Radio takes the next queued song instead.
	 */
	public void PlayNext(View view)
	{		
		if(PlayType==1)
		{
			PlayIndex++;
			if(PlayItems.size()<=PlayIndex)
			{
				PlayIndex--;
				return;
			}
			QPlayAutoSongListItem item=(QPlayAutoSongListItem)PlayItems.get(PlayIndex);
			this.PlaySong(PlayType, item);
		}
		else if(PlayType==3)
		{
			QPlayAutoJNI.SendInfo(1,TAG, "Play radio rueue size:"+RadioQueue.size());
			// With one song or none left, page 0 of the radio is asked for again. The reply
			// refills RadioQueue, but it plays a song only when the player is idle, so the song
			// polled next still plays now: a queue of 1 both requests more and plays its last
			// song.
			if(RadioQueue.size()<=1)
			{
				QPlayAutoJNI.RequestPlayList(PlayRadioID, 0, QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);
			}
			if(RadioQueue.size()>0)
			{
				PlaySong(PlayType,RadioQueue.poll());
			}
		}
	}
	
	public void BackClick(View view)
	{
		// Before any list is loaded there is nothing to go back to. The bottom entry is never
		// popped, so Back on the root list reloads that list.
		if(SongQueue.empty())
			return;
		if(SongQueue.size() > 1 )
			SongQueue.pop();
		QPlayAutoJNI.RequestPlayList(SongQueue.peek(), 0, QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);		
	}

	public void StopPlayClick(View view)
	{
		// Playback is stopped on the phone side and in the local service.
		QPlayAutoJNI.StopPlay();
		Player.Stop();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The multicast lock taken in onCreate is released. The phone is told to disconnect before the
	 * native link stops; System.exit then ends the whole process, including the bound service.
	 */
	@Override
	protected void onDestroy() {
		QMusicLog.d(TAG, "Activity onDestroy!");
		multicastLock.release();
		QPlayAutoJNI.RequestDisconnect();
		QPlayAutoJNI.Stop();
		super.onDestroy();
		System.exit(0);
	}
	
	
}

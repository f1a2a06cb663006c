package com.neusoft.hclink.aoa;

import android.content.Context;

import com.neusoft.hclink.aoa.message.AdbCopy;
import com.neusoft.hclink.aoa.message.DriveMode;
import com.neusoft.hclink.aoa.message.HeartBeatMsg;
import com.neusoft.hclink.aoa.message.KeyFrameReq;
import com.neusoft.hclink.aoa.message.LandMode;
import com.neusoft.hclink.aoa.message.License;
import com.neusoft.hclink.aoa.message.LockScreen;
import com.neusoft.hclink.aoa.message.PhoneClickMirrOff;
import com.neusoft.hclink.aoa.message.PkgNameInfo;
import com.neusoft.hclink.aoa.message.PlayStatus;
import com.neusoft.hclink.aoa.message.ResetCapture;
import com.neusoft.hclink.aoa.message.SourceSwitch;
import com.neusoft.hclink.aoa.message.StartApp;
import com.neusoft.hclink.aoa.message.Upgrade;
import com.neusoft.hclink.aoa.message.UsbAudio;
import com.neusoft.hclink.aoa.message.Version;

/**
 * One mirror session on the USB link: the control messages of the head unit (each writing its
 * answer through the AccessoryManager), the capture arguments, the frame pacing (sleepTime, ms
 * between frames) and the remote input that runs while the mirror plays.
 */
public class Scmanager {
	/** 1 while the mirror runs. */
	public static int linkStatus = 0;

	public License license = new License();
	public Version version = new Version();
	public DriveMode driveMode = new DriveMode();
	public Upgrade upgrade = new Upgrade();
	public LockScreen lockScreen = new LockScreen();
	public UsbAudio usbAudio = new UsbAudio();
	public StartApp startApp = new StartApp();
	public SourceSwitch sourceSwitch = new SourceSwitch();
	public ResetCapture resetCapture = new ResetCapture();
	public PlayStatus playStatus = new PlayStatus();
	public PkgNameInfo pkgNameInfo = new PkgNameInfo();
	public LandMode landMode = new LandMode();
	public HeartBeatMsg heartBeatMsg = new HeartBeatMsg();
	public AdbCopy adbCopy = new AdbCopy();
	public KeyFrameReq keyFrameReq = new KeyFrameReq();
	public PhoneClickMirrOff phoneClickMirrOff = new PhoneClickMirrOff();

	public int sleepTime = 10;
	public boolean isStartMonitor = false;
	public InputControl myinputControl;
	public HCLinkApplication hcLinkApplication;
	public Context context;
	private ScreenHeader screenHeader;

	public Scmanager() {
	}

	public Scmanager(Context context, AccessoryManager am) {
		this.context = context;
		this.hcLinkApplication = HCLinkApplication.getInstance(context);
		license.setAccessoryManager(am);
		version.setAccessoryManager(am);
		driveMode.setAccessoryManager(am);
		upgrade.setAccessoryManager(am);
		lockScreen.setAccessoryManager(am);
		usbAudio.setAccessoryManager(am);
		startApp.setAccessoryManager(am);
		sourceSwitch.setAccessoryManager(am);
		playStatus.setAccessoryManager(am);
		pkgNameInfo.setAccessoryManager(am);
		landMode.setAccessoryManager(am);
		heartBeatMsg.setAccessoryManager(am);
		adbCopy.setAccessoryManager(am);
		keyFrameReq.setAccessoryManager(am);
		phoneClickMirrOff.setAccessoryManager(am);
	}

	public void SetSceenCapArgs(ScreenHeader header) {
		this.screenHeader = header;
	}

	/** Starts the mirror session: remote input from the head unit goes to the input helper. */
	public void start(MirrorType mirrorType) {
		linkStatus = 1;
		if (myinputControl != null) {
			myinputControl.start(mirrorType);
		}
	}

	public void stop() {
		linkStatus = 0;
		if (myinputControl != null) {
			myinputControl.stop();
		}
	}

	public void mypause() {
		if (myinputControl != null) {
			myinputControl.pauseEvent();
		}
	}

	public void mycontinue() {
		if (myinputControl != null) {
			myinputControl.continueEvent();
		}
	}
}

/*
 * Bound service whose onBind makes a new MusicBinder each time. The binder builds a MusicModelImpl
 * from the service context and exposes it, along with getService, to clients.
 */
package com.renvetix.sdkplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class MusicService extends Service {

	private MusicBinder musicBinder;
	public class MusicBinder extends Binder {
		public MusicModelImpl musicModel = null;
		/**
		 * Not assigned anywhere in this class.
		 */
		public MusicModelImpl musicModel2 = null;
		public MusicBinder (Context context) {
			if (musicModel == null) {
				musicModel = new MusicModelImpl(context);
			}
		}
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		musicBinder=new MusicBinder(this);
		return musicBinder;
	}
}

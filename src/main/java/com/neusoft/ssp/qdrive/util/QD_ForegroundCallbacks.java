package com.neusoft.ssp.qdrive.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the app's first activity starts and when its last one stops. */
public class QD_ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

	public interface Listener {
		void onBecameForeground();

		void onBecameBackground();
	}

	private static QD_ForegroundCallbacks instance;
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private int started;

	public static QD_ForegroundCallbacks init(Application application) {
		if (instance == null) {
			instance = new QD_ForegroundCallbacks();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public static QD_ForegroundCallbacks get() {
		if (instance == null) {
			throw new IllegalStateException("QD_ForegroundCallbacks is not initialised");
		}
		return instance;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (started++ == 0) {
			for (Listener l : listeners) {
				l.onBecameForeground();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (--started == 0) {
			for (Listener l : listeners) {
				l.onBecameBackground();
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}

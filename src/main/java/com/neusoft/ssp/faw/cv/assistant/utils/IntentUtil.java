package com.neusoft.ssp.faw.cv.assistant.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen of the app.
 */
public class IntentUtil {

	/** Starts cls with the extras; finishes the calling screen when finishSelf. */
	public static void toNewActivity(Activity activity, Class<?> cls, Bundle extras, boolean finishSelf) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
		if (finishSelf) {
			activity.finish();
		}
	}
}

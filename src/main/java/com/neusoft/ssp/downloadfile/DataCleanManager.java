package com.neusoft.ssp.downloadfile;

import android.content.Context;

import java.io.File;

/**
 * Clears what the app keeps: its caches, databases, shared preferences and files.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
		File data = context.getFilesDir().getParentFile();
		deleteChildren(new File(data, "databases"));
		deleteChildren(new File(data, "shared_prefs"));
		deleteChildren(context.getFilesDir());
	}

	private static void deleteChildren(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteChildren(child);
			child.delete();
		}
	}
}

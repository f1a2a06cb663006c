/*
 * Keeps the app's file locations on external storage and a cache folder, and offers size, cleanup
 * and move helpers over them. Loading the class builds the path strings from the external storage
 * root and creates the car and app download and link folders. The first getInstance call picks the
 * cache folder, which getFile, getCacheFileSize, clearCacheFile and clear then read. getFileSize
 * finds sizes by recursing through folders, and formatFileSize turns them into text. moveFileToDir
 * copies a file byte by byte into a folder and deletes the source only after the copy ends.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.os.Environment;

import com.neusoft.ssp.faw.cv.assistant.common.Constants;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 关于文件的操作工具类
 */
public class FileCacheUtil {

	/**
	 * Set only by the constructor, so it stays null until getInstance has run once; it is static,
	 * so every caller of the instance methods shares it.
	 */
	private static File cacheDir;

	public static String sdFawAssistantPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/FawAssistantj";// 根目录

	public static String sdrootPath = Environment
			.getExternalStorageDirectory().getAbsolutePath();// 根目录
	private static String sdCarDownloadPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/FawAssistantj/Download/Car";
	private static String sdAppDownloadPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/FawAssistantj/Download/Apk";
	private static String sdCarLinkPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/FawAssistantj/Link/Car";
	private static String sdAppLinkPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/FawAssistantj/Link/Apk";
	// 文件路径
	private static String sdLinkPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/FawAssistantj/Link";
	static {
		// Runs once when the class loads, after the path fields above, so the four folders are
		// requested before any getter hands out their paths; mkdirs also creates missing parents
		// such as the FawAssistantj root.
		File sdCarDownloadFile = new File(sdCarDownloadPath);
		File sdAppDownloadFile = new File(sdAppDownloadPath);
		File sdCarLinkFile = new File(sdCarLinkPath);
		File sdAppLinkFile = new File(sdAppLinkPath);
		if (!sdCarDownloadFile.exists()) {
			sdCarDownloadFile.mkdirs();
		}
		if (!sdAppDownloadFile.exists()) {
			sdAppDownloadFile.mkdirs();
		}
		if (!sdCarLinkFile.exists()) {
			sdCarLinkFile.mkdirs();
		}
		if (!sdAppLinkFile.exists()) {
			sdAppLinkFile.mkdirs();
		}
	}
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static FileCacheUtil fileCache;

	private Context context;

	private FileCacheUtil(Context ctx) {
		this.context = ctx;
		try {
			// Mounted external storage uses the CARZIP_PATH folder; otherwise the app's internal
			// cache folder is used. Exceptions are only logged, which leaves cacheDir as it was.
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(Constants.CARZIP_PATH);
			} else {
				cacheDir = context.getCacheDir();
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static FileCacheUtil getInstance(Context ctx) {
		// Only the first call builds the instance, so the Context from that call is the one kept
		// and later ctx arguments are ignored.
		if (fileCache == null) {
			fileCache = new FileCacheUtil(ctx);
		}
		return fileCache;
	}

	/**
	 * 获取缓存目录文件
	 * 
	 * @return
	 */
	public File getCacheFile() {
		return cacheDir;
	}

	/**
	 * 获取到缓存路径
	 * 
	 * @return
	 */
	public String getCachePathName() {
		return getCacheFile().getAbsolutePath();
	}

	/**
	 * 获取到车载app下载包路径
	 * 
	 * @return
	 */
	public String getDownloadCarPathName() {
		return sdCarDownloadPath;
	}

	/**
	 * 获取应用app下载包路径
	 * 
	 * @return
	 */
	public String getDownloadAppPathName() {
		return sdAppDownloadPath;
	}

	/**
	 * 获取到车载app安装包路径
	 * 
	 * @return
	 */
	public String getLinkCarPathName() {
		return sdCarLinkPath;
	}

	/**
	 * 获取应用app安装包路径
	 * 
	 * @return
	 */
	public String getLinkAppPathName() {
		return sdAppLinkPath;
	}

	public String getLinkPathName() {
		return sdLinkPath;
	}

	/**
	 * 检查是否存在sdcard
	 * 
	 * @return
	 */
	public static boolean hasSDCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据url 获取文件名
	 * 
	 * @return
	 */
	public File getFile(String url) {

		// The name is the decimal hashCode of the URL, e.g. "a" becomes file "97" in cacheDir;
		// URLs with equal hash codes share one file, and a null url throws.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f;

	}

	/**
	 * 获取指定目录内所有文件大小
	 * 
	 * @param strFilePath
	 * @return
	 */
	public String getCacheFileSizeByFolder(String strFilePath) {
		try {
			// Any failure, including a path that is not a readable folder, is logged and reported
			// as an empty string.
			return formatFileSize(getFileSize(new File(strFilePath)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取缓存目录内所有文件大小
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getCacheFileSize() throws Exception {
		return formatFileSize(getFileSize(cacheDir));
	}

	/**
	 * 获取指定文件夹文件列表
	 * 
	 * @param folder
	 * @return
	 */
	public File[] getFilesByFolder(File folder) {
		File flist[] = folder.listFiles();
		return flist;
	}

	/**
	 * 递算文件大小
	 * 
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public long getFileSize(File f) throws Exception {
		long size = 0;
		// listFiles returns null for a plain file or an unreadable folder, so the length read then
		// throws and the exception goes to the caller.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				// Folders add the recursive total of their contents, and plain files add their
				// byte length.
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public String formatFileSize(long fileS) {
		// Zero and negative sizes both give "0k". Otherwise the largest unit not above the size is
		// used: 1536 is under 1048576, so 1536/1024 = 1.5 is formatted with "#.00" as "1.50K", and
		// 500 bytes gives "500.00B".
		if (fileS <= 0) {
			return "0k";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			String fileSizeString = "";
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "K";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "M";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "G";
			}
			return fileSizeString;
		}
	}

	/**
	 * 清空车载相关文件
	 */
	public void clearCarFile() {
		try {
			File carDownloadFile = new File(sdCarDownloadPath);
			File files[] = carDownloadFile.listFiles();

			// A missing folder makes listFiles return null, and then nothing is deleted.
			if (files == null)
				return;
			for (File f : files) {
				// Only direct children are removed; a subfolder goes only if it is already empty,
				// because File.delete does not remove non-empty folders.
				f.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearCacheFile(String fileName) {
		try {
			// fileName names a subfolder of cacheDir, whose direct children are removed the same
			// way as in clearCarFile.
			File r = new File(cacheDir.getAbsolutePath() + "/" + fileName);
			File files[] = r.listFiles();

			if (files == null)
				return;
			for (File f : files) {
				f.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		// Unlike the two methods above, this has no catch, so a null cacheDir throws to the
		// caller.
		File files[] = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			f.delete();
		}
	}

	/**
	 * 移动文件到指定目录
	 */
	public static boolean moveFileToDir(String sourcePathName,
			String destination) {
		File file = new File(destination);
		File sourceFile = new File(sourcePathName);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file keeps its name inside the target folder: moving "/a/b.apk" to "/x" writes
		// "/x/b.apk".
		destination += "/" + sourceFile.getName();
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(sourcePathName);
			outputStream = new FileOutputStream(destination);
			byte buffer[] = new byte[1024];
			int byteCount;
			// read returns -1 at end of file, which ends the loop.
			while ((byteCount = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, byteCount);
			}
			// Both streams are closed before the source is deleted; the closeQuietly calls in
			// finally close them a second time, which has no effect on an already closed stream.
			inputStream.close();
			outputStream.close();
			// The source is deleted only after the whole copy, so on any exception false is
			// returned and the source stays in place.
			sourceFile.delete(); // 删除源文件
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
		return false;
	}

	public static void closeQuietly(Closeable c) {
		// A null stream, as when opening failed, is skipped; close errors are only logged.
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Backs a list of installed apps whose count, items and rows all come from the shared
 * Config.InstallList. Each row gets its icon through BitmapLoaderUtil and its name as text. Once a
 * row's icon has finished loading, getView also wraps it in a SubApp keyed by the package name
 * found in appPackageList. That SubApp goes into Config.SubAppIconMap and, when the package is
 * known, into the database through Dao.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.utils.BitmapLoaderUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.SubApp;
import com.zenlara.subapputil.SubAppUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已安装应用适配
 */
public class InstallAdp extends BaseAdapter {

	private LayoutInflater mInflater;
	private BitmapLoaderUtil bitLoader;
	private Activity activity;
	private ArrayList<AppInfoBean> list;
	private Cache cache;
	private ImageView imgApp;
	private TextView txtAppName;
	/**
	 * Maps display names to package names and is filled by setAppPackageList from the constructor.
	 * getView looks names up by exact match, so a name not listed gives a null package.
	 */
	HashMap<String, String> appPackageList = new HashMap<String, String>();

	public InstallAdp(ArrayList<AppInfoBean> arr, Activity activity) {
		list = arr;
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		bitLoader = new BitmapLoaderUtil(activity);
		bitLoader.setDefaultLoadingImage(R.drawable.fail_bitmap);
		setAppPackageList();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (null == Config.InstallList) ? 0 : Config.InstallList.size();
	}

	@Override
	public Object getItem(int i) {
		return (null == Config.InstallList) ? null : Config.InstallList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View referView, ViewGroup viewGroup) {

		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag.
		if (null == referView) {
			referView = mInflater.inflate(R.layout.app_installed_item, null);
			imgApp = (ImageView) referView.findViewById(R.id.appIMG_ins_item);
			txtAppName = (TextView) referView.findViewById(R.id.appText_ins_tem);
			cache = new Cache();
			cache.imgApp = imgApp;
			cache.txtAppName = txtAppName;
			referView.setTag(cache);
		} else {
			cache = (Cache) referView.getTag();
		}
		AppInfoBean appInfoBean = Config.InstallList.get(i);
		// A load starts only when the view's tag differs from this row's path, so a row already
		// showing its own icon is not reloaded on every bind.
		if (!appInfoBean.getIconPath().getPhone().equals(cache.imgApp.getTag())) {
			bitLoader.display(cache.imgApp, appInfoBean.getIconPath().getPhone());
		}
		String packageName = appPackageList.get(appInfoBean.getName());
		Bitmap bitmap = null;
		// Only this row's own icon, once loaded, is stored: the loader tags the view with its path
		// when done and shows the loaded bitmap as the top layer of its fade-in. Until then the view
		// holds the loading picture or, when recycled, another row's icon (a view recycled while
		// loading keeps its old tag under the loading picture).
		if (appInfoBean.getIconPath().getPhone().equals(cache.imgApp.getTag())
				&& cache.imgApp.getDrawable() instanceof TransitionDrawable) {
			bitmap = ((BitmapDrawable) ((TransitionDrawable) cache.imgApp.getDrawable()).getDrawable(1)).getBitmap();
		}
		Log.e("jiang", "bm start");
		// This runs on each bind of a row whose icon has loaded. Scrolling back over that row
		// repeats the PNG encoding, the map put and the database insert.
		if (bitmap != null) {
			Log.e("jiang", "bm not null");
			SubApp subApp = new SubApp();
			subApp.setSubapp_package(packageName);
			subApp.setSubappicon(bitmap);
			// The bitmap is kept twice: as the object itself and as Base64 text of its PNG bytes.
			subApp.setBitmapbyte(Base64.encodeToString(bitmapToBytes(bitmap), Base64.DEFAULT));
			Config.SubAppIconMap.put(packageName, subApp);
			// A name missing from appPackageList leaves the package null; in that case only the
			// database write is skipped.
			if (subApp.getSubapp_package() != null) {
				Dao dao = Dao.getInstance(AppTabActivity.getInstance());
				dao.insertSubApp(subApp);
			}
		}

		cache.txtAppName.setText(appInfoBean.getName());
		return referView;
	}

	@Override
	public int getItemViewType(int i) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return Config.InstallList.isEmpty();
	}

	private static byte[] bitmapToBytes(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; a null bitmap returns null
		// before this point.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		return bytes;
	}

	/**
	 * 将View 转为Bitmap
	 */
	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED mode ignores the size of 50, so the view is measured at its natural size.
		// The drawing cache can be null, and it belongs to the view, which redraws into it.
		view.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.UNSPECIFIED));
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * Row holder kept in each row view's tag, so getView reaches the ImageView and TextView
	 * without calling findViewById again.
	 */
	class Cache {
		private ImageView imgApp;
		private TextView txtAppName;
	}

	/**
	 * Calling this again just overwrites the same seven keys. Each key must match
	 * AppInfoBean.getName() exactly, Chinese text included.
	 */
	public void setAppPackageList() {
		appPackageList.put("考拉车载电台", SubAppUtil.KAOLA_PACKAGENAME);
		appPackageList.put("蜻蜓FM", SubAppUtil.QT_PACKAGENAME);
		appPackageList.put("短信", "com.android.mms");
		appPackageList.put("日历", "com.android.calendar");
		appPackageList.put("虾米音乐", "com.zenlara.xiami");
		appPackageList.put("天气", "com.android");
		appPackageList.put("萌驾地图", "com.qdrive.navi");
	}

}

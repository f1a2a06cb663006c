package com.neusoft.ssp.assistant.navi.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.DataBase.MyContextWrapper;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.utils.JudgeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviDataTest {

	/** History keeps one row a name (the newest last); server favourites are kept by address id. */
	@Test
	public void historyAndFavourites() {
		DataBase db = DataBase.getInstance(RuntimeEnvironment.getApplication());
		int histories = db.getSearchHistoryList().size();
		db.insertSearchHistoryList(history("历史甲", 41.79));
		db.insertSearchHistoryList(history("历史乙", 41.80));
		db.insertSearchHistoryList(history("历史甲", 41.78));
		List<SearchHistory> list = db.getSearchHistoryList();
		assertEquals(histories + 2, list.size());
		assertEquals("历史甲", list.get(list.size() - 1).getName());
		assertEquals(41.78, list.get(list.size() - 1).getLatitude(), 1e-9);

		int favourites = db.getCollectionList_web().size();
		db.insertCollectionList_web(collection("9007", "家乐福"));
		db.insertCollectionList_web(collection("9007", "家乐福(北站店)"));
		db.insertCollectionList_web(collection("9008", "北陵公园"));
		List<CollectionInfo> web = db.getCollectionList_web();
		assertEquals(favourites + 2, web.size());
		assertEquals("家乐福(北站店)", web.get(favourites).getName());
	}

	/** Without a mounted SD card the database opens in the app's own folder. */
	@Test
	public void databaseWithoutSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		SQLiteDatabase db = new MyContextWrapper(RuntimeEnvironment.getApplication(), "nav").openOrCreateDatabase("t.db", 0, null);
		assertTrue(db.isOpen());
		db.close();
	}

	@Test
	public void insuranceFormRules() {
		assertTrue(JudgeUtils.is18ByteIdCardComplex("11010519491231002X"));
		assertFalse(JudgeUtils.is18ByteIdCardComplex("110105194912310021"));
		assertFalse(JudgeUtils.is18ByteIdCardComplex("11010519491331002X"));
		assertTrue(JudgeUtils.checkCellphone("13912345678"));
		assertFalse(JudgeUtils.checkCellphone("1391234567"));
		assertTrue(JudgeUtils.isCar("辽A12345"));
		assertFalse(JudgeUtils.isCar("A12345"));
		assertTrue(JudgeUtils.isCarjao("LSYKF7B661K034581"));
		assertFalse(JudgeUtils.isCarjao("LSYKF7B661K03458O"));
	}

	private static SearchHistory history(String name, double lat) {
		SearchHistory h = new SearchHistory();
		h.setName(name);
		h.setCity("沈阳");
		h.setLatitude(lat);
		h.setLongitude(123.4);
		return h;
	}

	private static CollectionInfo collection(String id, String name) {
		CollectionInfo c = new CollectionInfo();
		c.setAddressid(id);
		c.setName(name);
		c.setCity("沈阳");
		c.setLatitude("41.8");
		c.setLongitude("123.4");
		return c;
	}
}

package com.neusoft.ssp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Base64;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import standin.link.HeadUnitStandIn;
import standin.phone.PhoneProviders;

/** The contacts service, bound as the FAW screens bind it, sends the head unit the contacts database with the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class AddressListServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	@Test
	public void contactsDatabaseIsSent() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		Application app = RuntimeEnvironment.getApplication();
		PhoneProviders.addContact(app, "Li Si", "13900000002");
		app.bindService(new Intent("com.neusoft.ssp.AddressListService").setPackage(app.getPackageName()),
				new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
				}, Context.BIND_AUTO_CREATE);
		ShadowLooper.idleMainLooper();

		wifi.send(DataParser.createData(8, "ADDRESSLIST", "ADDRESSLIST"));
		DataParser reply = LinkStart.await(wifi, "ADDRESSLIST", "ADDRESSLIST");
		Object[] v = SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "(is)");
		assertEquals(0, v[0]);
		byte[] db = Base64.decode((String) v[1], Base64.NO_WRAP);
		File file = File.createTempFile("contacts", ".db");
		Files.write(file.toPath(), db);
		SQLiteDatabase contacts = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = contacts.rawQuery("SELECT Name, Number_Phone FROM Contact JOIN Contact_Data USING (ID)", null);
		assertTrue(c.moveToFirst());
		assertEquals("Li Si", c.getString(0));
		assertEquals("13900000002", c.getString(1));
		assertEquals(1, c.getCount());
		contacts.close();
	}
}

package com.neusoft.ssp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Base64;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.link.HeadUnitStandIn;
import standin.phone.PhoneProviders;

/** SMS for the head unit: the service, bound at the app's start, builds the contacts and recent-messages databases when asked and sends a message. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	/** The phone's Base64 database (the reply's "(is)": status 0, file) with the rows a query reads, a row's columns joined by "|". */
	static List<String> rows(DataParser reply, String sql) throws Exception {
		Object[] v = SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "(is)");
		assertEquals(0, v[0]);
		File file = File.createTempFile("reply", ".db");
		Files.write(file.toPath(), Base64.decode((String) v[1], Base64.NO_WRAP));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<String>();
		for (Cursor c = db.rawQuery(sql, null); c.moveToNext(); ) {
			rows.add(c.getString(0) + "|" + c.getString(1));
		}
		db.close();
		return rows;
	}

	/** Contacts named in Latin letters (with a space) and in Chinese: the head unit's contact list holds them all. */
	@Test
	public void contactsStartIsAnswered() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		PhoneProviders.addContact(RuntimeEnvironment.getApplication(), "Li Lei", "13900000001");
		PhoneProviders.addContact(RuntimeEnvironment.getApplication(), "王芳", "13900000002");

		wifi.send(DataParser.createData(9, "MESSAGE", "MSG_ADDRESSLIST_START"));
		DataParser reply = LinkStart.await(wifi, "MESSAGE", "MSG_ADDRESSLIST_START");
		assertEquals(9, reply.getFlowID());
		// 0: the contacts database was built
		assertEquals(0, SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "i")[0]);
		wifi.send(DataParser.createData(10, "MESSAGE", "MSG_ADDRESSLIST"));
		assertEquals(Arrays.asList("Li Lei|13900000001", "王芳|13900000002"), rows(LinkStart.await(wifi, "MESSAGE", "MSG_ADDRESSLIST"),
				"SELECT Name, Number_Phone FROM Contact JOIN Contact_Data USING (ID) ORDER BY ID"));
	}

	/** The inbox holds messages of two senders, one a contact: the head unit's recent messages name them, the newest first. */
	@Test
	public void recentMessagesAreSent() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		Application app = RuntimeEnvironment.getApplication();
		PhoneProviders.addContact(app, "Li Lei", "13900000001");
		String[][] inbox = {{"13900000001", "See you at six"}, {"13900000003", "Parcel delivered"}};
		for (int i = 0; i < inbox.length; i++) {
			ContentValues sms = new ContentValues();
			sms.put("address", inbox[i][0]);
			sms.put("body", inbox[i][1]);
			sms.put("date", 1700000000000L + i * 60000);
			sms.put("type", 1);
			app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		}

		wifi.send(DataParser.createData(13, "MESSAGE", "MSG_RECENT_DB"));
		assertEquals(Arrays.asList("13900000003|Parcel delivered", "Li Lei|See you at six"),
				rows(LinkStart.await(wifi, "MESSAGE", "MSG_RECENT_DB"), "SELECT name, information FROM Mymessage ORDER BY Rank"));
	}

	/** The head unit sends a message to a number the phone keeps as a contact: the phone sends it and answers with the contact's name. */
	@Test
	public void messageIsSentAndItsContactNamed() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		PhoneProviders.addContact(RuntimeEnvironment.getApplication(), "Zhang San", "138 0000 0001");
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 numbers = p.sspDataNewArrayType_x64();
		p.dataAddArrayType_x64(numbers, p.sspDataNewBaseType_x64("s", "13800000001"));

		wifi.send(DataParser.createData(11, "MESSAGE", "MSG_SEND", p.getStr_x64(p.sspDataNewBaseType_x64("(vs)", numbers, "On my way"))));
		DataParser reply = LinkStart.await(wifi, "MESSAGE", "MSG_SEND");
		Object[] v = p.sspDataGetBaseType_x64(reply.getData()[0], "(iv)");
		assertEquals(1, v[0]);
		Object[] sent = p.sspDataIterLoop_x64(new Handle_x64((String) v[1]), 0, "(sssii)");
		assertEquals("13800000001", sent[0]);
		assertEquals("Zhang San", sent[2]);
		assertEquals(1, sent[4]); // handed to the phone's SMS
		assertEquals("On my way", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// the head unit's next frame is still read
		wifi.send(DataParser.createData(12, "MESSAGE", "MSG_ADDRESSLIST_START"));
		assertEquals(12, LinkStart.await(wifi, "MESSAGE", "MSG_ADDRESSLIST_START").getFlowID());
	}

	/** The head unit asks for the photo of a contact that has one: the phone answers with it. */
	@Test
	public void aContactsPhotoIsSent() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		Robolectric.buildContentProvider(ContactsWithPhotos.class).create("com.android.contacts");
		PhoneProviders.addContact(RuntimeEnvironment.getApplication(), "Li Lei", "13900000001");
		SSPProtocol p = SSPProtocol.getInstance();

		wifi.send(DataParser.createData(14, "MESSAGE", "MSG_CONT_SINGLE_ICON", p.getStr_x64(p.sspDataNewBaseType_x64("s", "1"))));
		Object[] v = p.sspDataGetBaseType_x64(LinkStart.await(wifi, "MESSAGE", "MSG_CONT_SINGLE_ICON").getData()[0], "(iss)");
		assertEquals(0, v[0]);
		assertEquals("1", v[1]);
		byte[] png = Base64.decode((String) v[2], Base64.NO_WRAP);
		assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	/** The phone's contacts, each with a photo the user took. */
	public static class ContactsWithPhotos extends PhoneProviders.Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if (!ContactsContract.Contacts.Photo.CONTENT_DIRECTORY.equals(uri.getLastPathSegment())) {
				return super.query(uri, projection, selection, selectionArgs, sortOrder);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			MatrixCursor photo = new MatrixCursor(new String[] {ContactsContract.Contacts.Photo.PHOTO});
			photo.addRow(new Object[] {png.toByteArray()});
			return photo;
		}
	}

	/** A message of 150 characters goes out in three parts: they carry the message's id and the two after it, and the head unit is told the message's id. */
	@Test
	public void aLongMessageKeepsItsId() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 numbers = p.sspDataNewArrayType_x64();
		p.dataAddArrayType_x64(numbers, p.sspDataNewBaseType_x64("s", "13800000001"));
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < 15; i++) {
			body.append("On my way ");
		}

		wifi.send(DataParser.createData(11, "MESSAGE", "MSG_SEND", p.getStr_x64(p.sspDataNewBaseType_x64("(vs)", numbers, body.toString()))));
		Object[] v = p.sspDataGetBaseType_x64(LinkStart.await(wifi, "MESSAGE", "MSG_SEND").getData()[0], "(iv)");
		Object[] sent = p.sspDataIterLoop_x64(new Handle_x64((String) v[1]), 0, "(sssii)");
		// no message is stored yet: this one is number 1, its parts 1 to 3
		assertEquals("1", sent[1]);
		assertEquals("SMS_SEND_ACTIOIN-13800000001-3", shadowOf(shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams().getSentIntent()).getSavedIntent().getAction());
	}

	/** A message that comes while no listener is set is skipped, and the next one reaches the listener set then. */
	@Test
	public void aMessageAfterOneWithoutListenerIsHeard() {
		// an SMS-DELIVER from +84130000001 saying "hi"
		byte[] pdu = {0, 4, 11, (byte) 0x91, 0x48, 0x31, 0, 0, 0, (byte) 0xF1, 0, 0, 0x52, 0x10, 0x72, 1, 0, 0, 0, 2, (byte) 0xE8, 0x34};
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu});
		SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
		receiver.setOnReceivedMessageListener(null);
		receiver.onReceive(RuntimeEnvironment.getApplication(), sms);
		final List<String> heard = new ArrayList<String>();
		receiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void OnReceived(String strCachePK, String strAddress, String strHead, String strDate) {
				heard.add(strAddress + " " + strHead);
			}
		});
		receiver.onReceive(RuntimeEnvironment.getApplication(), sms);
		assertEquals(Arrays.asList("+84130000001 hi"), heard);
	}
}

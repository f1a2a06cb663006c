package com.neusoft.ssp.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.neusoft.hclink.aoa.Utilities;
import com.neusoft.parse.DataParser;

import org.junit.Test;

import java.nio.charset.Charset;

/** The SSP frame, the typed-value codec and the "!BIN" byte codec. */
public class SspCodecTest {

	@Test
	public void frameCarriesIdsFlowAndDataAndCountsBytes() {
		String frame = DataParser.createData(7, "QDRIVE_ASSISTANT", "HUINFO", "{\"V\":\"长安\"}", "");
		byte[] bytes = frame.getBytes(Charset.forName("UTF-8"));
		assertEquals(bytes.length, Integer.parseInt(frame.substring(6, 14), 16));
		DataParser parser = new DataParser();
		assertTrue(parser.parse(bytes));
		assertEquals("QDRIVE_ASSISTANT", parser.getAppID());
		assertEquals("HUINFO", parser.getLogicID());
		assertEquals(7, parser.getFlowID());
		assertArrayEquals(new String[] {"{\"V\":\"长安\"}", ""}, parser.getData());
		byte[] cut = new byte[bytes.length - 1];
		System.arraycopy(bytes, 0, cut, 0, cut.length);
		assertFalse(parser.parse(cut));
		assertFalse(parser.parse("B6B6".getBytes()));
	}

	@Test
	public void tupleWithArrayReadsBack() {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 list = p.sspDataNewArrayType_x64();
		p.dataAddArrayType_x64(list, p.sspDataNewBaseType_x64("(sisss)", "app", 1, "Nav", "nav.exe", "1.0"));
		String text = p.getStr_x64(p.sspDataNewBaseType_x64("(iiv)", 3, 1, list));
		Object[] top = p.sspDataGetBaseType_x64(text, "(iiv)");
		assertEquals(3, top[0]);
		Object[] item = p.sspDataIterLoop_x64(new Handle_x64((String) top[2]), 0, "(sisss)");
		assertArrayEquals(new Object[] {"app", 1, "Nav", "nav.exe", "1.0"}, item);
		assertNull(p.sspDataIterLoop_x64(new Handle_x64((String) top[2]), 1, "(sisss)"));
		// a plain id does not read as "(iv)", so callers fall back to "s"
		String id = p.getStr_x64(p.sspDataNewBaseType_x64("s", "app"));
		assertNull(p.sspDataGetBaseType_x64(id, "(iv)"));
		assertEquals("app", p.sspDataGetBaseType_x64(id, "s")[0]);
		assertNull(p.sspDataGetBaseType_x64(id, "i"));
		Handle legacy = p.sspTrans(text);
		assertTrue(legacy.getAddress() != 0);
		assertEquals(1, p.sspDataGetBaseType(legacy, "(iiv)")[1]);
		p.sspDataRelease(legacy);
		assertEquals(0, legacy.getAddress());
	}

	@Test
	public void binCodecIsLittleEndian() throws Exception {
		byte[] b = new byte[16];
		assertEquals(4, Utilities.intToByteArray(0x01020304, b, 0));
		assertArrayEquals(new byte[] {4, 3, 2, 1}, new byte[] {b[0], b[1], b[2], b[3]});
		assertEquals(0x01020304, Utilities.byteArrayToInt(b, 0));
		Utilities.shortToByteArray((short) -2, b, 4);
		assertEquals(-2, Utilities.byteArrayToShort(b, 4));
		Utilities.stringToByteArray("abcdef", b, 8, 4);
		assertEquals("abcd", Utilities.byteArrayToString(b, 8, 8));
		assertEquals("ab", Utilities.byteArray2String(b, 2, 8));
	}
}

package standin.apps;

import com.zenlara.btdemo.CRC16;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the head unit at the other end of the Bluetooth remote's RFCOMM (SPP) stream: reads
 * the phone's 7-byte frames (0xAD, type, three value bytes, CRC16 high and low byte), keeps each
 * whose check holds as "type v0 v1 v2" (hex), and answers "OK type" on the stream, or "CRC" for a
 * frame whose check fails.
 */
public class BtHeadUnit implements Runnable {

	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	private final InputStream fromPhone;
	private final OutputStream toPhone;

	public BtHeadUnit(InputStream fromPhone, OutputStream toPhone) {
		this.fromPhone = fromPhone;
		this.toPhone = toPhone;
		Thread thread = new Thread(this, "bt-head-unit");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		byte[] frame = new byte[7];
		try {
			while (true) {
				int b = fromPhone.read();
				if (b < 0) {
					return;
				}
				if ((byte) b != (byte) 0xAD) {
					continue;
				}
				frame[0] = (byte) b;
				for (int i = 1; i < 7; i++) {
					int next = fromPhone.read();
					if (next < 0) {
						return;
					}
					frame[i] = (byte) next;
				}
				int crc = CRC16.crcProcess(new byte[] {frame[0], frame[1], frame[2], frame[3], frame[4]});
				String answer;
				if (((crc >> 8) & 0xFF) == (frame[5] & 0xFF) && (crc & 0xFF) == (frame[6] & 0xFF)) {
					commands.add(String.format("%02x %02x %02x %02x", frame[1], frame[2], frame[3], frame[4]));
					answer = String.format("OK %02x", frame[1]);
				} else {
					answer = "CRC";
				}
				toPhone.write(answer.getBytes("UTF-8"));
				toPhone.flush();
			}
		} catch (IOException e) {
			// stream closed
		}
	}
}

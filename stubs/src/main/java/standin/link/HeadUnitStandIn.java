package standin.link;

import com.neusoft.hclink.aoa.Config;
import com.neusoft.hclink.aoa.Utilities;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the car's head unit (a device): plays the head unit's side of the link protocol
 * on this machine, over loopback. usb(): "!BIN" 512-byte packets on a stream pair plugged into
 * Config in place of the accessory's streams. wifi(): the UDP discovery on 18463/18464, then the
 * control (A6A6 text frames) and mirror connections. helper(): the shell-side input helper on
 * 127.0.0.1:1234 (STSV/STOK) and :1235 (input events). A link upgrade package sent over USB is
 * kept and checked against the MD5 sent after it. Everything received is kept for asserts.
 */
public class HeadUnitStandIn implements Closeable {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final List<Closeable> open = new ArrayList<Closeable>();
	/** The port of the link DB's row that the ids of the head unit's last HUINFO name (0 before one). */
	private int rowPort;

	public Usb usb() throws IOException {
		return new Usb();
	}

	public Wifi wifi() {
		return new Wifi();
	}

	public Helper helper() throws IOException {
		return new Helper();
	}

	@Override
	public void close() {
		for (Closeable c : open) {
			try {
				c.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
		open.clear();
	}

	private static Thread daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	static String md5Hex(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A "!BIN" packet the phone sent: its 512-byte header and the body after it. */
	public static class Packet {
		public final byte[] header;
		public final byte[] body;

		Packet(byte[] header, byte[] body) {
			this.header = header;
			this.body = body;
		}

		public int dataType() {
			return Utilities.byteArrayToInt(header, 4);
		}

		public int action() {
			return Utilities.byteArrayToInt(header, 28);
		}

		public int cmd() {
			return Utilities.byteArrayToInt(header, 68);
		}

		public int intAt(int offset) {
			return Utilities.byteArrayToInt(header, offset);
		}

		/** The SSP text of a dataType-3 packet. */
		public String text() {
			return new String(body, 0, intAt(64), UTF8);
		}
	}

	/** The USB accessory side: a loopback stream pair plugged into Config. */
	public class Usb {
		private final Socket phoneEnd;
		private final Socket unitEnd;
		private final OutputStream out;
		public final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
		/** The link upgrade package the phone sent, its blocks in order. */
		public final ByteArrayOutputStream upgradePackage = new ByteArrayOutputStream();

		Usb() throws IOException {
			ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			phoneEnd = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			unitEnd = server.accept();
			server.close();
			open.add(phoneEnd);
			open.add(unitEnd);
			out = unitEnd.getOutputStream();
			final DataInputStream in = new DataInputStream(unitEnd.getInputStream());
			daemon("hu-usb-read", new Runnable() {
				@Override
				public void run() {
					try {
						while (true) {
							byte[] header = new byte[512];
							in.readFully(header);
							int total = Utilities.byteArrayToInt(header, 8);
							byte[] body = new byte[Math.max(0, total - 512)];
							in.readFully(body);
							Packet packet = new Packet(header, body);
							if (packet.dataType() == 5) {
								upgradeData(packet);
							}
							received.add(packet);
						}
					} catch (IOException e) {
						// link closed
					}
				}
			});
		}

		/** Puts this pair where the accessory's streams were: the phone now talks to us. */
		public void plugIn() throws IOException {
			Config.mAccessoryInput = phoneEnd.getInputStream();
			Config.mAccessoryOutput = phoneEnd.getOutputStream();
		}

		public void unplug() throws IOException {
			unitEnd.close();
		}

		/** A control request (dataType 0, action 1) with value at 72 and further ints after it. */
		public void sendControl(int cmd, int... values) throws IOException {
			byte[] p = header(0, 1, 512);
			Utilities.intToByteArray(cmd, p, 68);
			int pos = 72;
			for (int v : values) {
				pos = Utilities.intToByteArray(v, p, pos);
			}
			write(p);
		}

		/** A key or touch event for the phone's input helper (dataType 2): code@64, x@68, y@72. */
		public void sendInput(int code, int x, int y) throws IOException {
			byte[] p = header(2, 1, 512);
			Utilities.intToByteArray(code, p, 64);
			Utilities.intToByteArray(x, p, 68);
			Utilities.intToByteArray(y, p, 72);
			write(p);
		}

		/** A screen-capture request (dataType 1): width@64, height@68, encodingType@80 (3 = H.264). */
		public void sendScreen(int action, int width, int height, int encodingType) throws IOException {
			byte[] p = header(1, action, 512);
			Utilities.intToByteArray(width, p, 64);
			Utilities.intToByteArray(height, p, 68);
			Utilities.intToByteArray(encodingType, p, 80);
			write(p);
		}

		/** The head unit's version (cmd 3): version[32]@72, type[16]@104, isSleep@120, isOldSSPVER@124. */
		public void sendVersion(String version, String type, int isSleep, int isOldSSPVER) throws IOException {
			byte[] p = header(0, 1, 512);
			Utilities.intToByteArray(3, p, 68);
			Utilities.stringToByteArray(version, p, 72, 32);
			Utilities.stringToByteArray(type, p, 104, 16);
			Utilities.intToByteArray(isSleep, p, 120);
			Utilities.intToByteArray(isOldSSPVER, p, 124);
			write(p);
		}

		/** An app package for the phone's list (dataType 7): type@64 (0 add), length@68, name@72. */
		public void sendPkgName(int type, String pkgName) throws IOException {
			byte[] p = header(7, 1, 512);
			Utilities.intToByteArray(type, p, 64);
			Utilities.intToByteArray(pkgName.length(), p, 68);
			Utilities.stringToByteArray(pkgName, p, 72, 100);
			write(p);
		}

		/** Flow control for the phone's SSP text (dataType 3, action 2): 0 ready, else busy. */
		public void sendStatus(int status) throws IOException {
			byte[] p = header(3, 2, 512);
			Utilities.intToByteArray(status, p, 68);
			write(p);
		}

		/** SSP text to the phone (dataType 3): dataSize@64, the text padded to 512. */
		public void sendText(String frame) throws IOException {
			byte[] text = frame.getBytes(UTF8);
			int body = (text.length + 511) / 512 * 512;
			byte[] p = new byte[512 + body];
			System.arraycopy(header(3, 1, 512 + body), 0, p, 0, 512);
			Utilities.intToByteArray(text.length, p, 64);
			System.arraycopy(text, 0, p, 512, text.length);
			write(p);
		}

		/** The head unit's answer to the phone's upgrade offer (control 13, action 2): ret@192, 1 agree, 2 refuse. */
		public void answerUpgrade(int ret) throws IOException {
			byte[] p = header(0, 2, 512);
			Utilities.intToByteArray(13, p, 68);
			Utilities.intToByteArray(ret, p, 192);
			write(p);
		}

		/**
		 * A link upgrade from the phone (dataType 5): a block ([0][size] bytes) is kept; the MD5
		 * ([1][n][0][size] md5) is checked against the blocks kept, and the verdict goes back
		 * (status@68: 2 check ok, 3 check failed).
		 */
		private void upgradeData(Packet p) throws IOException {
			if (Utilities.byteArrayToInt(p.body, 0) == 0) {
				upgradePackage.write(p.body, 8, Utilities.byteArrayToInt(p.body, 4));
				return;
			}
			String md5 = new String(p.body, 16, Utilities.byteArrayToInt(p.body, 12), UTF8);
			byte[] status = header(5, 2, 512);
			Utilities.intToByteArray(md5.equalsIgnoreCase(md5Hex(upgradePackage.toByteArray())) ? 2 : 3, status, 68);
			write(status);
		}

		/** The next packet of the phone with this dataType and cmd (cmd -1: any), or null. */
		public Packet await(int dataType, int cmd, long timeoutMs) throws InterruptedException {
			long end = System.currentTimeMillis() + timeoutMs;
			long left;
			while ((left = end - System.currentTimeMillis()) > 0) {
				Packet p = received.poll(left, TimeUnit.MILLISECONDS);
				if (p != null && p.dataType() == dataType && (cmd < 0 || p.cmd() == cmd)) {
					return p;
				}
			}
			return null;
		}

		private synchronized void write(byte[] p) throws IOException {
			out.write(p);
			out.flush();
		}

		private byte[] header(int dataType, int action, int total) {
			byte[] p = new byte[512];
			p[0] = '!';
			p[1] = 'B';
			p[2] = 'I';
			p[3] = 'N';
			Utilities.intToByteArray(dataType, p, 4);
			Utilities.intToByteArray(total, p, 8);
			Utilities.intToByteArray(512, p, 12);
			Utilities.intToByteArray(64, p, 16);
			Utilities.intToByteArray(128, p, 20);
			Utilities.intToByteArray(128, p, 24);
			Utilities.intToByteArray(action, p, 28);
			for (int i = 0; i < 32; i++) {
				p[32 + i] = (byte) (0x20 + i);
			}
			return p;
		}
	}

	/** The Wi-Fi side: discovery, then the control and mirror connections to the phone. */
	public class Wifi {
		private static final String HEADER = "QDrive_DalsaBex_UDP_MSG";
		private static final int PHONE_PORT = 18463;
		private static final int UNIT_PORT = 18464;
		public int controlPort;
		public int mirrorPort;
		private Socket control;
		private OutputStream controlOut;
		public final BlockingQueue<DataParser> received = new LinkedBlockingQueue<DataParser>();
		public final BlockingQueue<Packet> frames = new LinkedBlockingQueue<Packet>();

		/** Broadcast, ask for the system info and read the ports; false if the phone did not answer. */
		public boolean discover(long timeoutMs) throws IOException {
			DatagramSocket udp = new DatagramSocket(null);
			udp.setReuseAddress(true);
			udp.bind(new InetSocketAddress(UNIT_PORT));
			open.add(udp);
			udp.setSoTimeout(300);
			long end = System.currentTimeMillis() + timeoutMs;
			boolean acked = false;
			byte[] buf = new byte[1024];
			while (System.currentTimeMillis() < end) {
				send(udp, acked ? "System_Info_REQ" : "Connect_Broadcast", "");
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					udp.receive(p);
					String msg = new String(p.getData(), 0, p.getLength(), UTF8);
					if (msg.contains("Broadcast_ACK")) {
						acked = true;
					} else if (msg.contains("System_Info_RSP")) {
						controlPort = port(msg, "ControlPort");
						mirrorPort = port(msg, "MirrorPort");
						udp.close();
						return true;
					}
				} catch (java.net.SocketTimeoutException e) {
					// ask again
				}
			}
			udp.close();
			return false;
		}

		private void send(DatagramSocket udp, String name, String payload) throws IOException {
			int total = HEADER.length() + 4 + 2 + name.length() + 4 + payload.length();
			String msg = HEADER + String.format("%04X%02X", total, name.length()) + name
					+ String.format("%04X", payload.length()) + payload;
			byte[] b = msg.getBytes(UTF8);
			udp.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), PHONE_PORT));
		}

		private int port(String json, String key) {
			Matcher m = Pattern.compile("\"" + key + "\":\\s*(\\d+)").matcher(json);
			return m.find() ? Integer.parseInt(m.group(1)) : -1;
		}

		/**
		 * A head unit whose link row names a port connects its control to the phone there (for a
		 * phone with no bound car, port 0: to the port both ends share, AssisApi.PORT, or to its own
		 * row's port, where the phone listens once it has heard its HUINFO), and its mirror to
		 * AssisApi.MIRROR_PORT, with no discovery.
		 */
		public void connectFixed(int port, long timeoutMs) throws IOException {
			connect(AssisApi.MIRROR_PORT, timeoutMs, port != 0 ? port : AssisApi.PORT, port != 0 ? port : rowPort);
		}

		/** Connects to the control port (SSP text) and the mirror port (frames). */
		public void connect(int controlPort, int mirrorPort, long timeoutMs) throws IOException {
			connect(mirrorPort, timeoutMs, controlPort);
		}

		/** Connects the control to the first of these ports that takes it, and the mirror. */
		private void connect(int mirrorPort, long timeoutMs, int... controlPorts) throws IOException {
			control = connectTo(timeoutMs, controlPorts);
			controlOut = control.getOutputStream();
			final InputStream in = control.getInputStream();
			daemon("hu-wifi-control", new Runnable() {
				@Override
				public void run() {
					readFrames(in);
				}
			});
			if (mirrorPort > 0) {
				final DataInputStream mirror = new DataInputStream(connectTo(timeoutMs, mirrorPort).getInputStream());
				daemon("hu-wifi-mirror", new Runnable() {
					@Override
					public void run() {
						try {
							while (true) {
								byte[] header = new byte[512];
								mirror.readFully(header);
								int total = Utilities.byteArrayToInt(header, 8);
								byte[] body = new byte[Math.max(0, total - 512)];
								mirror.readFully(body);
								frames.add(new Packet(header, body));
							}
						} catch (IOException e) {
							// closed
						}
					}
				});
			}
		}

		private Socket connectTo(long timeoutMs, int... ports) throws IOException {
			long end = System.currentTimeMillis() + timeoutMs;
			for (int i = 0; ; i++) {
				try {
					Socket s = new Socket(InetAddress.getLoopbackAddress(), ports[i % ports.length]);
					open.add(s);
					return s;
				} catch (IOException e) {
					if (System.currentTimeMillis() > end) {
						throw e;
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException ie) {
						throw new IOException(ie);
					}
				}
			}
		}

		private void readFrames(InputStream in) {
			StringBuilder sb = new StringBuilder();
			byte[] buf = new byte[4096];
			try {
				int n;
				while ((n = in.read(buf)) > 0) {
					sb.append(new String(buf, 0, n, UTF8));
					while (sb.length() >= 14 && sb.indexOf(DataParser.HEAD) == 0) {
						int len = Integer.parseInt(sb.substring(6, 14), 16);
						byte[] all = sb.toString().getBytes(UTF8);
						if (all.length < len) {
							break;
						}
						String frame = new String(all, 0, len, UTF8);
						sb.delete(0, frame.length());
						DataParser parser = new DataParser();
						if (parser.parse(frame.getBytes(UTF8))) {
							received.add(parser);
						}
					}
				}
			} catch (IOException e) {
				// closed
			}
		}

		public synchronized void send(String frame) throws IOException {
			DataParser sent = new DataParser();
			if (sent.parse(frame.getBytes(UTF8)) && "HUINFO".equals(sent.getLogicID())) {
				Object[] ids = SSPProtocol.getInstance().sspDataGetBaseType_x64(sent.getData()[0], "(sssss)");
				rowPort = MApplication.getInstance().getQD_DBUtil().getDBInfo((String) ids[1], (String) ids[2], (String) ids[3]).getPort();
			}
			controlOut.write(frame.getBytes(UTF8));
			controlOut.flush();
		}

		/** The next frame of the phone for this app id and func id, or null. */
		public DataParser await(String appId, String funcId, long timeoutMs) throws InterruptedException {
			long end = System.currentTimeMillis() + timeoutMs;
			long left;
			while ((left = end - System.currentTimeMillis()) > 0) {
				DataParser p = received.poll(left, TimeUnit.MILLISECONDS);
				if (p != null && appId.equals(p.getAppID()) && funcId.equals(p.getLogicID())) {
					return p;
				}
			}
			return null;
		}

		/** The car's turn-by-turn asks for a route home; the phone answers with TBT "route" (then its image and guidance). */
		public void askRouteHome() throws IOException {
			send(DataParser.createData(1, "TBT", "tbtgohome"));
		}

		public void disconnect() throws IOException {
			if (control != null) {
				control.close();
			}
		}
	}

	/** The input helper the phone's Monitor and InputControl talk to. */
	public class Helper {
		public final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
		public final BlockingQueue<byte[]> events = new LinkedBlockingQueue<byte[]>();
		public int screenWidth = 1080;
		public int screenHeight = 1920;

		Helper() throws IOException {
			final ServerSocket monitor = new ServerSocket(1234, 4, InetAddress.getLoopbackAddress());
			final ServerSocket input = new ServerSocket(1235, 4, InetAddress.getLoopbackAddress());
			open.add(monitor);
			open.add(input);
			daemon("helper-monitor", new Runnable() {
				@Override
				public void run() {
					try {
						while (true) {
							final Socket s = monitor.accept();
							open.add(s);
							DataInputStream in = new DataInputStream(s.getInputStream());
							byte[] cmd = new byte[4];
							while (true) {
								in.readFully(cmd);
								String c = new String(cmd, UTF8);
								commands.add(c);
								if ("STSV".equals(c) || "RSSV".equals(c)) {
									s.getOutputStream().write("STOK".getBytes(UTF8));
									s.getOutputStream().flush();
								}
							}
						}
					} catch (IOException e) {
						// closed
					}
				}
			});
			daemon("helper-input", new Runnable() {
				@Override
				public void run() {
					try {
						while (true) {
							Socket s = input.accept();
							open.add(s);
							InputStream in = s.getInputStream();
							byte[] buf = new byte[512];
							int n;
							while ((n = in.read(buf)) > 0) {
								byte[] event = new byte[n];
								System.arraycopy(buf, 0, event, 0, n);
								events.add(event);
								if (n >= 4 && "!BIN".equals(new String(buf, 0, 4, UTF8))) {
									byte[] reply = new byte[512];
									System.arraycopy(buf, 0, reply, 0, Math.min(n, 64));
									Utilities.intToByteArray(screenWidth, reply, 64);
									Utilities.intToByteArray(screenHeight, reply, 68);
									s.getOutputStream().write(reply);
									s.getOutputStream().flush();
								}
							}
						}
					} catch (IOException e) {
						// closed
					}
				}
			});
		}
	}
}

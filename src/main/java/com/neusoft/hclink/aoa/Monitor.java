package com.neusoft.hclink.aoa;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

public class Monitor
	{

	/**
	 * Ends only the listener loop; the connect loops check the local_receiver field instead.
	 */
	private volatile boolean	mRunning		= true;
	private Scmanager		mScmanager		= null;
	private HCLinkApplication hcApplication	= null;
	private MirrorType mirrorType;

	InputStream m_Rece = null;
	OutputStream m_Send = null;

	private int sdk = 0;

	/**
	 * Four-byte ASCII commands sent as-is by statServerReq and restatServerReq.
	 */
	private byte[] stsv = new byte[4];
	private byte[] rssv = new byte[4];

	public Monitor()
		{
			mRunning = true;
			stsv[0] = 'S';
			stsv[1] = 'T';
			stsv[2] = 'S';
			stsv[3] = 'V';

			rssv[0] = 'R';
			rssv[1] = 'S';
			rssv[2] = 'S';
			rssv[3] = 'V';

			sdk = Build.VERSION.SDK_INT;
		}

	public void SetScmanager(Scmanager scmanager)
		{
			this.mScmanager = scmanager;
		}

	public Scmanager getmScmanager()
		{
			// Assigns the field to itself and returns it, so this is a plain getter.
			return this.mScmanager = mScmanager;
		}

	/**
	 * Copies m_Send into a local before the null check, so disConnectMonitor nulling the field in
	 * between cannot cause a NullPointerException at write. It always returns 0; write failures
	 * are logged and swallowed, and before a connect it does nothing.
	 */
	public int sendEvent(byte[] mbuffer, int len)
		{

			OutputStream send = m_Send;
			if (send != null)
				{
					try
						{
							HCLinkLog.v("contrl sendEvent====", ""+Arrays.toString(mbuffer));
							HCLinkLog.v("contrl sendEvent====size", ""+len);
							send.write(mbuffer, 0, len);
							send.flush();
						}
					catch (IOException e)
						{
							e.printStackTrace();
						}
				}

			return 0;

		}

	public void statServerReq()
		{
		HCLinkLog.v("contrl statServerReq====","start");
		sendEvent(stsv, 4);
		}
	
	public void restatServerReq()
		{
		HCLinkLog.v("restatServerReq====","start");

		sendEvent(rssv, 4);
		}

	LocalSocket		screceiver			= null;
	Socket			socketScreceiver	= null;

	/**
	 * The mirror type is stored for the listener, which passes it to Scmanager.start on STOK; each
	 * call starts a new wrapper thread over the same runnable.
	 */
	public void start(MirrorType mirrorType) {
		this.mirrorType = mirrorType;
		HCLinkLog.v("Monitor====","start");

		mRunning = true;
		new Thread(local_receiver).start();
		

	}

	Thread local_receiver = new Thread() {
		@Override
		public void run() {
			HCLinkLog.v("contrl=========", "startmonitor");
			if (sdk > 20) {

				// The loop tests the local_receiver field, not the running wrapper, so
				// disConnectMonitor nulling or interrupting that field is what ends the retries.
				while (local_receiver != null && !local_receiver.isInterrupted()) {
					try {

						HCLinkLog.v("nn=========", "connectmonitor:" + sdk);
						socketScreceiver = new Socket("127.0.0.1", 1234);

						// 4 bytes matches the size of every command and reply on this connection.
						socketScreceiver.setReceiveBufferSize(4);
						socketScreceiver.setSendBufferSize(4);
						break;
					} catch (UnknownHostException e) {
						e.printStackTrace();
						HCLinkLog.v("con===", e.toString());
						try {
							Thread.sleep(300);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} catch (IOException e) {
						e.printStackTrace();
						HCLinkLog.v("con===", e.toString());
						try {
							Thread.sleep(300);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} 
				}
				// The socket is still null if the retries ended before any connect; the thread
				// then returns without starting the listener or sending STSV.
				Socket connected = socketScreceiver;
				if (connected == null) {
					return;
				}
				try {
					m_Send = connected.getOutputStream();
					m_Rece = connected.getInputStream();

				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				screceiver = new LocalSocket();
				LocalSocketAddress localSocketAddressscreceiver = new LocalSocketAddress("APK_MONITOR_LOCAL_SOCK");

				while (local_receiver != null && !local_receiver.isInterrupted()) {
					try {
						HCLinkLog.v("nn=========", "connectmonitor:" + sdk);
						if (screceiver != null) {
							screceiver.connect(localSocketAddressscreceiver);

							screceiver.setReceiveBufferSize(4);
							screceiver.setSendBufferSize(4);
						}
						break;
					} catch (IOException e) {
						e.printStackTrace();
						HCLinkLog.v("con===", e.toString());
						try {
							Thread.sleep(300);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} 
				}
				try {
					if (screceiver != null) {
						m_Send = screceiver.getOutputStream();
						m_Rece = screceiver.getInputStream();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			HCLinkLog.v("contrl=========", "local_listener");
			// The listener starts before STSV is sent, so the STOK reply is read once it arrives.
			new Thread(local_listener).start();

			statServerReq();

		}
	};

	/**
	 * A read exception is treated like end of stream: the thread waits 300 ms and tries again
	 * while mRunning holds. The whole 4-byte buffer is turned into a String with the default
	 * charset. A shorter read leaves earlier bytes in the rest of the buffer, and those are
	 * compared too.
	 */
	Thread local_listener = new Thread() {
		@Override
		public void run() {
			HCLinkLog.v("contrl=========", "local_listenercomin");
			byte[] ctrl_buffer = new byte[4];

			int len = 0;
			while (mRunning) {
				HCLinkLog.v("contrl=========", "local_listenerread");
				try {
					len = m_Rece.read(ctrl_buffer);

				} catch (IOException e) {
					e.printStackTrace();
					len = -1;
				}
				if (len == -1) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					String m = new String(ctrl_buffer);
					HCLinkLog.v("contrl============", m);
					if(m.equals("STOK"))
					{
						// On the first STOK with no application set, the instance is fetched from
						// the Scmanager's context and cleared before use.
						if(mScmanager.hcLinkApplication==null)
						{
							mScmanager.hcLinkApplication = HCLinkApplication.getInstance(mScmanager.context);
							mScmanager.hcLinkApplication.clear();
						}
						
						mScmanager.hcLinkApplication.setOoomserverStatus(1);
						if(mScmanager.hcLinkApplication.getPlayStatus()==1)
						{
							HCLinkLog.v("contrl============setOoomserverStatus", ""+mScmanager.hcLinkApplication.getOoomserverStatus());
							// linkStatus is reset to 0 before the Scmanager is restarted.
							Scmanager.linkStatus=0;
						mScmanager.start(mirrorType);
						}
					}

				}
				// Every pass also waits 50 ms, after data and after the 300 ms wait alike.
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Interrupts and nulls the two inner Thread objects. Their runs execute on wrapper threads, so
	 * the listener actually ends through mRunning being false and the socket shutdown below.
	 * Streams are closed before the socket, and each step catches and logs its own IOException.
	 */
	public void disConnectMonitor()
		{
			HCLinkLog.v("cmd============", "disConnectMonitor");
			if (local_listener != null) {
				local_listener.interrupt();
				local_listener = null;
				HCLinkLog.v("exit============monitor", "interrupt======local_listener.interrupt()");
			}
			if (local_receiver != null) {
				local_receiver.interrupt();
				local_receiver = null;
				HCLinkLog.v("exit============monitor", "interrupt======local_receiver.interrupt()");

			}

			mRunning = false;

			if (sdk > 20) {
				if (socketScreceiver != null) {
					try {
						HCLinkLog.v("cmd============", "shutdownInput");
						socketScreceiver.shutdownInput();
						socketScreceiver.shutdownOutput();

					} catch (IOException e1) {
						e1.printStackTrace();
						HCLinkLog.v("cmd============", e1.toString());

					}
				}
			} else {
				if (screceiver != null) {
					try {
						HCLinkLog.v("cmd============", "shutdownInput");

						screceiver.shutdownInput();
						screceiver.shutdownOutput();
					} catch (IOException e1) {
						e1.printStackTrace();
						HCLinkLog.v("cmd============", e1.toString());

					}
				}
			}

			try {
				if (m_Send != null) {
					m_Send.close();
					m_Send = null;
					HCLinkLog.v("cmd============", "m_Send.close()");

				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				if (m_Rece != null) {
					m_Rece.close();
					m_Rece = null;
					HCLinkLog.v("cmd============", "\tm_Rece.close();");
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			HCLinkLog.v("cmd============", screceiver+"");
			if (sdk > 20) {
				try {
					if (socketScreceiver != null) {
						HCLinkLog.v("cmd============", "\tsocketScreceiver.close()");
						socketScreceiver.close();
						socketScreceiver = null;
						HCLinkLog.v("cmd============", "\tsocketScreceiver.close()");
					} else {
						HCLinkLog.v("cmd============", "\tnull");

					}
				} catch (IOException e1) {
					e1.printStackTrace();
					HCLinkLog.v("cmd============IOException", e1.toString());

				}
			} else {
				try {
					if (screceiver != null) {
						HCLinkLog.v("cmd============", "\tscreceiver.close()");
						screceiver.close();
						screceiver = null;
						HCLinkLog.v("cmd============", "\tscreceiver.close()");
					} else {
						HCLinkLog.v("cmd============", "\tnull");

					}
				} catch (IOException e1) {
					e1.printStackTrace();
					HCLinkLog.v("cmd============IOException", e1.toString());

				}
			}

			HCLinkLog.v("exit=================", "monitorStop");
		}

	/**
	 * Maps the SDK level to a character: 14 or 15 gives '0', 16 '1', 17 '2', 18 '3', and 19 or
	 * above '4'. Anything below 14 falls to 'v'; for example, 21 takes the default branch and
	 * returns '4'.
	 */
	public char getVersion()
		{
		switch (Build.VERSION.SDK_INT)
			{
		case Build.VERSION_CODES.JELLY_BEAN_MR2:
			return '3';
		case Build.VERSION_CODES.JELLY_BEAN_MR1:
			return '2';
		case Build.VERSION_CODES.JELLY_BEAN:
			return '1';
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			return '0';
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			return '0';
		case Build.VERSION_CODES.KITKAT:
			return '4';
		default:
			if (Build.VERSION.SDK_INT > 19)
				{
				return '4';
				}
			return 'v';
			}
		}

	}

package com.neusoft.hclink.aoa;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;
import android.os.RemoteException;

import com.neusoft.hclink.aoa.message.InputStart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class InputControl
	{
	/**
	 * The last reply parsed by the listener thread; it is replaced on every read that returns
	 * data.
	 */
	public InputStart inputStarts;
	/**
	 * Static, and copied from each parsed reply by the listener, so they stay 0 until the first
	 * reply arrives and then hold the latest values.
	 */
	public static int	wi	= 0;
	public static int	hi	= 0;

	private boolean		m_continue_cmd	= true;
	private boolean		m_stop_cmd		= true;
	/**
	 * Volatile because stop() clears it from another thread; both the connect loop and the
	 * listener loop test it on every pass.
	 */
	private volatile boolean	mRunning		= true;
	/**
	 * While set, sendEvent drops its buffer and returns -1 without touching the stream.
	 */
	private boolean		isPause			= false;
	/**
	 * Both streams are assigned by the receiver thread once it connects, and nulled by stop();
	 * until then sendEvent only logs.
	 */
	private InputStream		m_Rece			= null;
	private OutputStream	m_Send			= null;

	private LocalSocket				screceiver			= null;
	private Socket					socketScreceiver	= null;


	
	Header							mRequest_continue	= new Header();
	Header							mRequest_stop		= new Header();
	private Header header;

	/**
	 * Read once here; the receiver thread and stop() both branch on it, so connect and shutdown
	 * always act on the same socket type.
	 */
	private int sdk = 0;

	private boolean isH264 = false;

	private Thread receiverThread = null;
	
	InputControl()
		{
		mRequest_continue.action = 1;
		mRequest_stop.action = 8;
		m_continue_cmd = true;
		m_stop_cmd = true;
		mRunning = true;
		sdk = Build.VERSION.SDK_INT;
		header = new Header();
		}

	public Header getHeader()
		{
		return header;
		}
	/**
	 * Returns -1 only when paused and 0 otherwise, even when no stream is open or the write
	 * throws, because the IOException is logged and swallowed. len must not exceed mbuffer.length,
	 * or write throws IndexOutOfBoundsException, which is not caught here.
	 */
	public int sendEvent(byte[] mbuffer, int len)
		{
		HCLinkLog.v("keyevent==============", "sendEvent start");
		if(isPause)
		{
			HCLinkLog.v("keyevent==============", "isPause");
			return -1;
		}
		
		if (m_Send != null)
			{
				HCLinkLog.v("keyevent==============", "write");
				try
					{
						m_Send.write(mbuffer, 0, len);
						m_Send.flush();
						HCLinkLog.v("keyevent============", "writeFinish");
					}
				catch (IOException e)
					{
						HCLinkLog.v("keyevent============", e.toString());
						e.printStackTrace();
					}
			}
		else
			{
				HCLinkLog.v("keyevent==============", "m_Send is null !!!");

			}
		HCLinkLog.v("keyevent==============", "sendEvent end");


		return 0;

		}

	public void pauseEvent()
	{
		isPause = true;
	}

	public void continueEvent()
	{
		isPause = false;
	}
	/**
	 * Used only as a Runnable: start() wraps it in a new Thread, so Thread.currentThread() in
	 * run() is that wrapper, which is the thread stop() interrupts.
	 */
	Thread	local_receiver	= new Thread()
								{
								@Override
								public void run()
									{
										HCLinkLog.v("local_receiver==========socket", "mRunning==" + mRunning);
										if(sdk > 20)
										{
											// Retries until a connect succeeds, mRunning is
											// cleared, or the wrapper thread is interrupted; each
											// failure waits 300 ms.
											while(mRunning&&!Thread.currentThread().isInterrupted())
											{
												try
													{
														HCLinkLog.v("local_receiver==========socket", "sdK:" + sdk);
														Socket socket = new Socket("127.0.0.1", 1235);
														// Published before setup so that stop() can shut
														// this socket down even while the streams are still
														// being fetched.
														socketScreceiver = socket;
														// stop() may have run while the connect was
														// blocking; in that case the new socket is closed
														// and the thread returns without setting streams or
														// starting the handshake.
														if (!mRunning)
															{
																socket.close();
																return;
															}

														// 512 matches the fixed packet size written by
														// Header.getBuffer.
														socketScreceiver.setReceiveBufferSize(512);
														socketScreceiver.setSendBufferSize(512);
														m_Send = socketScreceiver.getOutputStream();
														m_Rece = socketScreceiver.getInputStream();
														HCLinkLog.v("local_receiver==========socket", "end");
														break;
													}
												catch (IOException e)
													{
														e.printStackTrace();
														HCLinkLog.v("con===", e.toString());
														try
															{
																Thread.sleep(300);
															}
														catch (InterruptedException e1)
															{
																e1.printStackTrace();
															}
													} 
											}
										}
										else
										{
											// One LocalSocket is created before the loop and
											// reused for every connect attempt.
											screceiver = new LocalSocket();
											// The single-argument LocalSocketAddress constructor
											// uses Android's abstract namespace.
											LocalSocketAddress localSocketAddressscreceiver = new LocalSocketAddress("KORAL_20140903_OOOMSERVER");

											while(mRunning&&!Thread.currentThread().isInterrupted())
											{
												try
													{
														HCLinkLog.v("local_receiver==========local", "sdK:" + sdk);
														if (screceiver != null)
															{HCLinkLog.v("local_receiver==========screceiver", ""+String.valueOf(screceiver));
																screceiver.connect(localSocketAddressscreceiver);

																screceiver.setReceiveBufferSize(512);
																screceiver.setSendBufferSize(512);
																m_Send = screceiver.getOutputStream();
																m_Rece = screceiver.getInputStream();
																HCLinkLog.v("local_receiver==========local", "end");
																break;
															}
													}
												catch (IOException e)
													{
														e.printStackTrace();
														HCLinkLog.v("con===", e.toString());
														try
															{
																Thread.sleep(300);
															}
														catch (InterruptedException e1)
															{
																e1.printStackTrace();
															}
													} 
											}
										}
										// Only an H264 start goes on to the handshake; other
										// mirror types stop once the streams are set.
										if(isH264)
										h264Input();
									}
									// Starts the listener before sending the request, so the
									// thread reading m_Rece is already running when the reply
									// comes back.
									private void h264Input()
									{
										InputStart inputStart = new InputStart();
										new Thread(local_listener).start();
										try
										{
											byte[] inputBuffer = inputStart.getBuffer();
											InputControl.this.sendEvent(inputBuffer, inputBuffer.length);
										}
										catch (UnsupportedEncodingException e)
										{
											e.printStackTrace();
										}

									}
								};

	/**
	 * Run through a wrapper thread. Each read fills the reused 512-byte buffer; a result of -1
	 * (end of stream) waits 300 ms and reads again while mRunning holds. A non-empty read is
	 * parsed as a full 512-byte packet, whatever the count read.
	 */
	Thread	local_listener	= new Thread()
								{
								@Override
								public void run()
									{
										byte[] ctrl_buffer =new byte[512];
										int len = 0;
										while (mRunning)
											{
												try
													{
															// If read throws, the listener ends.
															len = m_Rece.read(ctrl_buffer);


													}
												catch (IOException e)
													{
														e.printStackTrace();
														break;
													}
												if (len == -1)
													{
														try
															{
																Thread.sleep(300);
															}
														catch (InterruptedException e)
															{
																e.printStackTrace();
															}
													}
												else
													{
														inputStarts = new InputStart();
														inputStarts.setValueByBuffer(ctrl_buffer, 512);
														wi = inputStarts.wi;
														hi = inputStarts.hi;
														HCLinkLog.v("cong============", inputStarts.toString());
														HCLinkLog.v("cong============", wi + "|"
																+ hi);
														// The listener ends once both values are positive; a
														// reply with wi or hi of 0 waits 50 ms and reads
														// again.
														if (hi > 0 && wi > 0)
															{
																break;
														}
														else
															{
																try
																	{
																		Thread.sleep(50);
																	}
																catch (InterruptedException e)
																	{
																		e.printStackTrace();
																	}
															}
													}
											}

									}
								};

	public void action(Context context) throws RemoteException
		{
		}

	/**
	 * isH264 is set from the mirror type on every start, so only an H264 start runs the
	 * handshake.
	 */
	public void start(MirrorType mirrorType)
	{
		HCLinkLog.v("local_receiver==========socket", "InputControl start()");
		// mRunning is reset to true so that a start after stop() gets through the connect loop
		// again.
		mRunning = true;
		m_continue_cmd = true;
		m_stop_cmd = false;
		if(mirrorType==MirrorType.H264)
		{
			isH264 = true;
		}
		else
		{
			isH264 = false;
		}
		// Each start creates a new wrapper thread around the same local_receiver runnable and
		// keeps it so stop() can interrupt it.
		receiverThread = new Thread(local_receiver);
		receiverThread.start();
	}
	
	/**
	 * Works in a fixed order: it clears mRunning so the loops exit, shuts down the socket so a
	 * blocked read on the listener returns, closes both streams, closes the socket, and then
	 * interrupts the receiver wrapper. Nulling the fields afterwards makes later sendEvent calls
	 * only log.
	 */
	public void stop()
		{
			HCLinkLog.v("local_receiver==========socket", "InputControl stop()");
			mRunning = false;
			if (sdk > 20)
			{
				if (socketScreceiver != null)
				{
					try
					{
						// Shutting down both directions before closing ends reads and writes in
						// progress on the other threads.
						socketScreceiver.shutdownInput();
						socketScreceiver.shutdownOutput();

					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				if (screceiver != null)
				{
					try
					{
						screceiver.shutdownInput();
						screceiver.shutdownOutput();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			try
			{
				if (m_Send != null)
				{
					m_Send.close();
					m_Send = null;
				}
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				if (m_Rece != null)
				{
					m_Rece.close();
					m_Rece = null;
				}
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}

			if (sdk > 20)
			{
				try
				{
					if (socketScreceiver != null)
					{
						socketScreceiver.close();
						socketScreceiver = null;
						
					}
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			else
			{
				try
				{
					if (screceiver != null)
					{
						screceiver.close();
						screceiver = null;
					}
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}

			HCLinkLog.v("exit=================", "inputControlStop");
			// Interrupting also wakes the receiver from a 300 ms retry sleep.
			if (receiverThread != null&&receiverThread.isAlive())
			{
				receiverThread.interrupt();
				// The field is cleared after the interrupt; start() creates a new thread.
				receiverThread = null;
				HCLinkLog.v("inputControl", "interrupt======local_receiver.interrupt()");
			}
		}

	/**
	 * Non-static inner class, so every Header holds a reference to its InputControl. It describes
	 * a 512-byte packet: magic bytes, seven ints, a 32-byte mark, then an event count and ten
	 * shorts.
	 */
	public class Header
		{
		/**
		 * Written as bytes 0–3 of the packet; setValueByBuffer does not read them back.
		 */
		public char[]	format		= new char[4];
		public int		dataType;
		public int		totalsize;
		public int		headersize;

		public int		commonHeaderSize;
		public int		action;
		public int		requestHeaderSize;
		public int		responseHeaderSize;
		public byte[]	mark = new byte[32];
		/**
		 * Allocated at headersize (512) in the constructor and reused: getBuffer returns this same
		 * array, so its next call overwrites what the last caller got.
		 */
		byte[]			buffer;
		public short mEventNumber;
		public short event_type;
		public short event_value0;
		public short event_value1;
		public short event_value2;
		public short event_value3;

		public short type;
		public short x;
		public short y;
		public short press;
		public short finger;

		Header()
			{
			format[0] = '!';
			format[1] = 'B';
			format[2] = 'I';
			format[3] = 'N';
			dataType = 2;
			totalsize = 512;// 512
			headersize = 512;// 512
			commonHeaderSize = 64;
			requestHeaderSize = 2;
			responseHeaderSize = 0;
			buffer = new byte[headersize];
			mark = new byte[32];

			mEventNumber = 2;
			}

		/**
		 * Copies only the header part (format, the seven ints, mark); the event count, event
		 * fields and buffer are left alone. The source's mark must have at least 32 bytes.
		 */
		public void SeHeader(Header header)
			{
			for (int i = 0; i < 4; i++)
				{
				this.format[i] = header.format[i];
				}
			this.dataType = header.dataType;
			this.totalsize = header.totalsize;
			this.headersize = header.headersize;
			this.commonHeaderSize = header.commonHeaderSize;
			this.requestHeaderSize = header.requestHeaderSize;
			this.responseHeaderSize = header.responseHeaderSize;
			this.action = header.action;
			for (int i = 0; i < 32; i++)
				{
				this.mark[i] = header.mark[i];
				}
			}

		/**
		 * Zero-fills all 512 bytes and writes the four magic characters. Each Utilities call
		 * returns the next offset, and each int takes four bytes, matching the fixed offsets read
		 * by setValueByBuffer. Traced: dataType at 4, totalsize 8, headersize 12, commonHeaderSize
		 * 16, requestHeaderSize 20, responseHeaderSize 24, action 28, mark 32–63, mEventNumber 64,
		 * then ten shorts at 66–85.
		 */
		public byte[] getBuffer()
			{
			//头内容
			int next;
			// The loop bound is 512, not headersize, so buffer must be at least 512 bytes, as the
			// constructor makes it.
			for (int i = 0; i < 512; ++i)
				{
				buffer[i] = 0;
				}

			buffer[0] = ((byte) this.format[0]);
			buffer[1] = ((byte) this.format[1]);
			buffer[2] = ((byte) this.format[2]);
			buffer[3] = ((byte) this.format[3]);

			next = Utilities.intToByteArray(this.dataType, this.buffer, 4);
			next = Utilities.intToByteArray(this.totalsize, this.buffer, next);

			next = Utilities.intToByteArray(this.headersize, this.buffer, next);

			next = Utilities.intToByteArray(this.commonHeaderSize, this.buffer, next);
			next = Utilities.intToByteArray(this.requestHeaderSize, this.buffer, next);
			next = Utilities.intToByteArray(this.responseHeaderSize, this.buffer, next);

			next = Utilities.intToByteArray(this.action, this.buffer, next);
			
			for (int i = 0; i < 32; ++i)
			{
				buffer[next + i] = ((byte)this.mark[i]);
			}
			
			next = next + 32;
			next = Utilities.shortToByteArray(this.mEventNumber, this.buffer, next);

			// The ten shorts after mEventNumber (which defaults to 2) are fixed constants in two
			// groups of five; the event_* and type/x/y/press/finger fields are not written here.
			next = Utilities.shortToByteArray((short) (0x8000), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x1ff), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x03ff), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x0000+0x1ff), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x0000+0x0), this.buffer, next);

			next = Utilities.shortToByteArray((short) (0x0000+0x8002), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x00000+0x31f), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x0200), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x007f), this.buffer, next);
			next = Utilities.shortToByteArray((short) (0x0000), this.buffer, next);
			return buffer;
			}

		/**
		 * Mirrors the getBuffer layout: ints at 4–28, mark from 32, the count at 64, and ten
		 * shorts from 66 to 84. packetSize bytes are then copied into buffer, so packetSize must
		 * not exceed 512 or the length of the input array.
		 */
		public void setValueByBuffer(byte[] tritiumResponseData, int packetSize)
			{
			int next;
			this.dataType = Utilities.byteArrayToInt(tritiumResponseData, 4);
			this.totalsize = Utilities.byteArrayToInt(tritiumResponseData, 8);
			this.headersize = Utilities.byteArrayToInt(tritiumResponseData, 12);
			
			this.commonHeaderSize = Utilities.byteArrayToInt(tritiumResponseData, 16);

			this.requestHeaderSize = Utilities.byteArrayToInt(tritiumResponseData, 20);

			this.responseHeaderSize = Utilities.byteArrayToInt(tritiumResponseData, 24);

			this.action = Utilities.byteArrayToInt(tritiumResponseData, 28);
	
			next = 32;
			for (int i = 0; i < 32; ++i)
				{
				this.mark[i] = tritiumResponseData[next + i];
				}

			next += 32;
			this.mEventNumber = Utilities.byteArrayToShort(tritiumResponseData, next);
			event_type = Utilities.byteArrayToShort(tritiumResponseData, next+2);
			event_value0 = Utilities.byteArrayToShort(tritiumResponseData, next+4);
			event_value1 = Utilities.byteArrayToShort(tritiumResponseData, next+6);
			event_value2 = Utilities.byteArrayToShort(tritiumResponseData, next+8);
			event_value3 = Utilities.byteArrayToShort(tritiumResponseData, next+10);
			type = Utilities.byteArrayToShort(tritiumResponseData, next+12);
			x = Utilities.byteArrayToShort(tritiumResponseData, next+14);
			y = Utilities.byteArrayToShort(tritiumResponseData, next+16);
			press = Utilities.byteArrayToShort(tritiumResponseData, next+18);
			finger = Utilities.byteArrayToShort(tritiumResponseData, next+20);
			
			for(int i=0;i<packetSize;i++)
			{
				this.buffer[i] = tritiumResponseData[i];
			}
			
			}
		}

	}

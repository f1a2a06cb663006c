/*
 * Bridges a native navigation library and the network and GPS of an Android device: a caller
 * registers callbacks, calls ShxNaviAssistLib_Init to allocate shared buffers, start GPS and NMEA
 * listening and initialise the native side, then passes command packets to
 * ShxNaviAssistLib_RequestMapDataRead. That method lets the native parser split each packet into a
 * type, host, port and payload, runs the matching socket action (a pool of port-80 sockets,
 * one-off port-80 sockets, the single NetWork_socket_tmcdata socket, or a short-lived socket to a
 * given port) and frames the reply with a length header before ReadDataBackToCar hands it to the
 * registered callback. The socket pool, the single socket, the receive and send buffers and both
 * callbacks live in static fields, so every instance shares them, and the receive buffer is reused
 * by each request. NMEA sentences go to the GPS callback while m_startListenNMEA is 1, and
 * ShxNaviCallBack starts a Java thread that runs SHX_StartNaviThread.
 */
package com.lormetia.shxnaviassitlib;

import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ShxNaviAssistLib {

	/**
	 * Opens the system location-source settings screen so the user can switch GPS on;
	 * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
	 * application or service context, otherwise startActivity throws.
	 */
	public static final void ShxNaviAssistLib_forceopenGPS(Context context) {  

		Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);

	}

	/**
	 * Stores the listener in a static field, so it replaces any earlier one for all instances;
	 * ReadDataBackToCar delivers every command reply to it, and replies are dropped with a log
	 * line while it is null.
	 */
	public void setCallBackListener(ShxNaviAssistiInterface callbacklistener) {
		System.out
				.println("[shx_naviassist_lib] setCallBackListener call ");
		ShxCallBackInterface = callbacklistener;
	}
	
	/**
	 * Stores the listener that receives NMEA sentences from nmeaListener; like the command
	 * listener it is static and replaces any earlier one.
	 */
	public void setCallBackListenerGPS(ShxNaviAssistiInterfaceGPS callbacklistenerGPS) {
		System.out
				.println("[shx_naviassist_lib] setCallBackListener call ");
		ShxCallBackInterfaceGPS = callbacklistenerGPS;
	}

	/**
	 * Handles one command packet and answers exactly once through ReadDataBackToCar on every path
	 * before returning: 0 when the library is not initialised or the packet cannot be parsed, 1
	 * otherwise, even if the network step failed. Replies start with four 0xfd bytes and a
	 * big-endian total length; type 8 adds a state and a result code, and an empty buffer with
	 * length 8 signals failure.
	 */
	public int ShxNaviAssistLib_RequestMapDataRead(String ipaddress , byte[] senddata , int iSendLength)
	{
		 
		System.out
		.println("[shx_naviassist_lib] ShxNaviAssistLib_RequestMapDataRead Call ");

		// Filled only through NaviNetWorkDataRead_httpMapData; Java zero-initialises them, so a
		// type 8 request whose socket never opens reports state 0 and result code 0.
		int[] ikstate = new int[2];
		int[] iresultcode = new int[2];
		
		
		// Without Init the buffers and socket array are still null, so the request is refused; the
		// reply carries request ID 0 because the packet has not been parsed yet.
		if(ShxNaviAssistLib_bInit == 0)
		{
			System.out
			.println("[shx_naviassist_lib] ShxNaviAssistLib_RequestMapDataRead not Init ");
			byte[] iFailed = {};
			ReadDataBackToCar(iFailed , 8 , 0);
			return 0;
		}
		
		
		
		// Output holders for SHX_ParseAdroidCmdData, each single value returned in element 0:
		// strImageName later serves as the host bytes with length iIpLength, idataType selects the
		// branch below, and the payload buffer is as long as the whole input packet.
		byte[] strImageName = new byte[68];
		byte[] idataType = new byte[2];
		byte[] iDataBuffer = new byte[iSendLength];
		int[]  ireqID = new int[2];
		int[]  iPort = new int[2];
		int[]  iDataLength = new int[2];
		int[]  iIpLength = new int[2];
		int[]  iSocketIndex = new int[2];
		
		int iResult =  SHX_ParseAdroidCmdData( senddata,  iSendLength,  strImageName, 
				 idataType, iDataBuffer, ireqID,  iPort, iDataLength, iIpLength , iSocketIndex);
		
		// A zero result from the native parser means the packet was rejected; the reply again uses
		// request ID 0.
		if(iResult == 0)
		{
			System.out
			.println("[Shx] Java [NetRead] ShxNaviAssistLib_RequestMapDataRead  Parse Error!!!! ");
			byte[] iFailed = {};
			ReadDataBackToCar(iFailed , 8 , 0);
			return 0;
		}
		
		// Request ID echoed in every later reply of this call.
		int iReqID = ireqID[0];
		
		// Number of reply bytes the chosen branch reports in element 0; it stays 0 when a branch
		// is skipped or fails, which selects the error replies below.
		int iretsize[] = new int[2];
		iretsize[0] = 0;
		iretsize[1] = 0;
		
		// Type 0 sends the payload over the pooled socket chosen by the parsed index and reads the
		// HTTP reply; like types 2, 3 and 5 it runs only when SHX_IsCNDBusy(0) returns 1.
		if(idataType[0] == 0)
		{
			int icdnstate = SHX_IsCNDBusy(0);
			if( icdnstate == 1)
			{
				// The slot is null when the pool was never opened or was emptied by type 3 or by a
				// failed type 2.
				if(NetWork_socket_http[iSocketIndex[0]] != null)
				{
					NaviNetWorkDataRead_httpMapData(NetWork_socket_http[iSocketIndex[0]], iDataBuffer, iDataLength[0],_g_rsvBuffer,
							_g_rsvBuffer_Size, iretsize , ikstate , iresultcode);
				}
				else
				{
					System.out
					.println("[Shx] Java [NetRead] NetWork_socket_http[0] = null Parse Error!!!! ");
				}
				
			}
			else
			{
				System.out
					.println("[Shx] Java [NetRead] cdn thread busy Error!!!! ");
			}
		}	
		else if(idataType[0] == 1)
		{
			// Type 1 opens a fresh socket to the parsed host and port, exchanges the payload and
			// closes it again; the reply length is decided by SHX_GetServerDataSize.
			NaviNetWorkDataRead_BootDataRead(strImageName, iIpLength[0], iPort[0] , iDataBuffer, iDataLength[0], _g_rsvBuffer,_g_rsvBuffer_Size, iretsize);
		}
		else if(idataType[0] == 2)
		{
			// Type 2 rebuilds the whole pool of NetWork_socket_http_num sockets to the parsed
			// host; iretsize[0] receives the open status rather than a data size, so success (1)
			// produces a 9-byte reply framed from _g_rsvBuffer.
			int icdnstate = SHX_IsCNDBusy(0);
			if(  icdnstate == 1)
			{
				System.out
				.println("[Shx] Java [NetRead] start to ---open cdn socket");
				NaviNetWorkDataRead_OpenHttpMapDataSocekt(strImageName, iIpLength[0], iretsize);
				System.out
				.println("[Shx] Java [NetRead] end to ---open cdn socket");
			}
			else
			{
				System.out
				.println("[Shx] Java [NetRead] cdn thread busy Error!!!! ");
			}
		}
		else if(idataType[0] == 3)
		{
			// Type 3 closes every pooled socket; the close routine always writes 1, so the reply
			// is 9 bytes long.
			int icdnstate = SHX_IsCNDBusy(0);
			if(  icdnstate == 1)
			{
				System.out
				.println("[Shx] Java [NetRead] start to ---close cdn socket");
				NaviNetWorkDataRead_CloseHttpMapDataSocekt(iretsize);
				System.out
				.println("[Shx] Java [NetRead] end to ---close cdn socket");
			}
			else
			{
				System.out
				.println("[Shx] Java [NetRead] cdn thread busy Error!!!! ");
			}
			
		}
		else if(idataType[0] == 4)
		{
			// Type 4 uses the single NetWork_socket_tmcdata socket opened by type 6; when it is
			// null the read reports 0 and the generic failure reply follows.
			NaviNetWorkDataRead_httpMapData(NetWork_socket_tmcdata, iDataBuffer, iDataLength[0],_g_rsvBuffer,
					_g_rsvBuffer_Size, iretsize , ikstate , iresultcode);
		}
		else if(idataType[0] == 5)
		{
			int icdnstate = SHX_IsCNDBusy(0);
			if(  icdnstate == 1)
			{
				System.out
				.println("[Shx] Java [NetRead] cnd multithread read ");
				// Type 5 passes the payload, _g_rsvBuffer and iretsize to native SHX_QequestData;
				// the reply size is taken from iretsize[0] afterwards.
				SHX_QequestData( iDataBuffer,iDataLength[0], _g_rsvBuffer,_g_rsvBuffer_Size, iretsize);
			}
			else
			{
				System.out
				.println("[Shx] Java [NetRead] cdn thread busy Error!!!! ");
			}
		}
		else if(idataType[0] == 6)
		{
			// Types 6 and 7 open or close NetWork_socket_tmcdata; as with types 2 and 3,
			// iretsize[0] holds a 1 or 0 status, so success yields a 9-byte reply.
			NaviNetWorkDataRead_OpenTMCsocekt(strImageName, iIpLength[0], iretsize);
		}
		else if(idataType[0] == 7)
		{
			NaviNetWorkDataRead_CloseTMCSocekt(iretsize);
		}else if(idataType[0] == 8)
		{
			// Type 8 is a one-off HTTP exchange: a second native parse splits the payload into the
			// bytes to send and a host, a port-80 socket is opened for just this request, and it
			// is closed again below whatever the outcome.
			byte[] strDClSendBuffer = new byte[iSendLength];
			int[]  iDClLength = new int[2];
			
			SHX_ParseAdroidCmdData_2( iDataBuffer, iDataLength[0], strDClSendBuffer, iDClLength, strImageName, iIpLength);
			
			Socket socket = NaviNetWorkDataRead_OpenHttpMapDataSocekt_One(strImageName, iIpLength[0]);
			if(socket != null)
			{
				NaviNetWorkDataRead_httpMapData(socket, strDClSendBuffer, iDClLength[0],_g_rsvBuffer,
						_g_rsvBuffer_Size, iretsize , ikstate , iresultcode);
				System.out
				.println("[Shx] Java [NetRead][Dhttp] httpReadBack size =" + Integer.toString(iretsize[0]) 
							+ "" + Integer.toString(ikstate[0])+ " iresultcode=" + Integer.toString(iresultcode[0]));

			}
			else
			{
				System.out
				.println("[Shx] Java [NetRead][Dhttp] socket Open NG ");
			
			}
			
			
			// Input and output are shut down before close; an IOException here is only logged and
			// does not change the reply.
			if(null != socket)
			{
				try{
					socket.shutdownInput();
					socket.shutdownOutput();
				    socket.close();
				}catch(IOException e)
				{
					System.out.println("[shx][NetRead] java data socket open  exception <<<<<< ");
					Log.e("", Log.getStackTraceString(e));
					System.out.println("[shx][NetRead] java data socket open  exception >>>>>> ");
				}
			}
		}
		else
		{
			System.out
			.println("[Shx] Java [NetRead] ShxNaviAssistLib_RequestMapDataRead  type Error!!!! idataType = " + Integer.toString(idataType[0]));
			// Unknown types leave the size at 0, which leads to the empty failure reply with the
			// parsed request ID.
			iretsize[0] = 0;
		}
		
		if(iretsize[0] > 0)
		{
			// Total reply length counts the 8-byte header (marker plus length) and, for type 8, 8
			// more bytes for state and result code. Example: 1000 received bytes give 1008, or
			// 1016 for type 8.
			int ibacklength = iretsize[0] + 8;
			
			if(idataType[0] == 8)
			{
				ibacklength = iretsize[0] + 16;
			}
			
			
			// _g_sndBuffer has the same size as _g_rsvBuffer, so this check keeps header plus data
			// inside it; with the 2 MiB buffers, 2097150 received bytes give 2097158, which
			// exceeds 2097152 and is answered with an empty reply.
			if(ibacklength > _g_rsvBuffer_Size)
			{
				System.out
				.println("[Shx] Java [NetRead] ShxNaviAssistLib_RequestMapDataRead Sendbuffer Not Enough type = " + Integer.toString(idataType[0]));
				byte[] iFailed = {};
				ReadDataBackToCar(iFailed , 8 , iReqID);
			}
			else if(idataType[0] == 8)
			{
				_g_sndBuffer[0] = (byte) 0xfd ;
				_g_sndBuffer[1] = (byte) 0xfd ;
				_g_sndBuffer[2] = (byte) 0xfd ;
				_g_sndBuffer[3] = (byte) 0xfd ;
				
				// Big-endian length: 1016 (0x3F8) is written as 00 00 03 F8.
				_g_sndBuffer[4] = (byte)((ibacklength>>24)&0xff) ;
				_g_sndBuffer[5] = (byte)((ibacklength>>16)&0xff) ;
				_g_sndBuffer[6] = (byte)((ibacklength>>8 )&0xff) ;
				_g_sndBuffer[7] = (byte)( ibacklength & 0xff) ;
				
				// Bytes 8 to 11 carry the state from the HTTP parser and bytes 12 to 15 its result
				// code, both big-endian, so the data starts at offset 16.
				int iKState = ikstate[0];
				
				_g_sndBuffer[8] = (byte)((iKState>>24)&0xff) ;
				_g_sndBuffer[9] = (byte)((iKState>>16)&0xff) ;
				_g_sndBuffer[10] = (byte)((iKState>>8 )&0xff) ;
				_g_sndBuffer[11] = (byte)( iKState & 0xff) ;

				int iradioresult = iresultcode[0];
				_g_sndBuffer[12] = (byte)((iradioresult>>24)&0xff) ;
				_g_sndBuffer[13] = (byte)((iradioresult>>16)&0xff) ;
				_g_sndBuffer[14] = (byte)((iradioresult>>8 )&0xff) ;
				_g_sndBuffer[15] = (byte)( iradioresult & 0xff) ;
								
				System.arraycopy(_g_rsvBuffer, 0, _g_sndBuffer, 16, iretsize[0]);
				
				ReadDataBackToCar(_g_sndBuffer , ibacklength , iReqID);
			
			}else{
				
				_g_sndBuffer[0] = (byte) 0xfd ;
				_g_sndBuffer[1] = (byte) 0xfd ;
				_g_sndBuffer[2] = (byte) 0xfd ;
				_g_sndBuffer[3] = (byte) 0xfd ;
				
				_g_sndBuffer[4] = (byte)((ibacklength>>24)&0xff) ;
				_g_sndBuffer[5] = (byte)((ibacklength>>16)&0xff) ;
				_g_sndBuffer[6] = (byte)((ibacklength>>8 )&0xff) ;
				_g_sndBuffer[7] = (byte)( ibacklength & 0xff) ;
				
				// Without the extra fields the data follows the length directly at offset 8.
				System.arraycopy(_g_rsvBuffer, 0, _g_sndBuffer, 8, iretsize[0]);
				
				ReadDataBackToCar(_g_sndBuffer , ibacklength , iReqID);
			}
			
		}
		else if(idataType[0] == 8)
		{
				// A failed type 8 exchange still gets a full 16-byte header with no data, so the
				// receiver gets the state and result code even when nothing was read; both are 0
				// if the socket never opened.
				int ibacklength = 16;
				System.out
				.println("[Shx] Java [NetRead] ShxNaviAssistLib_RequestMapDataRead ReadError!!!!!! idataType = " + Integer.toString(idataType[0])
								+ " iretsize =" + Integer.toString(iretsize[0]));
					
					byte[] iBack = new byte[16];
					iBack[0] = (byte) 0xfd ;
					iBack[1] = (byte) 0xfd ;
					iBack[2] = (byte) 0xfd ;
					iBack[3] = (byte) 0xfd ;
					
					iBack[4] = (byte)((ibacklength>>24)&0xff) ;
					iBack[5] = (byte)((ibacklength>>16)&0xff) ;
					iBack[6] = (byte)((ibacklength>>8 )&0xff) ;
					iBack[7] =  (byte)( ibacklength & 0xff) ;
					
					int iKState = ikstate[0];
					
					iBack[8] = (byte)((iKState>>24)&0xff) ;
					iBack[9] = (byte)((iKState>>16)&0xff) ;
					iBack[10] = (byte)((iKState>>8 )&0xff) ;
					iBack[11] =  (byte)( iKState & 0xff) ;
					
					int iradioresult = iresultcode[0];
					iBack[12] = (byte)((iradioresult>>24)&0xff) ;
					iBack[13] = (byte)((iradioresult>>16)&0xff) ;
					iBack[14] = (byte)((iradioresult>>8 )&0xff) ;
					iBack[15] =  (byte)( iradioresult & 0xff) ;
					
					ReadDataBackToCar(iBack , 16 , iReqID);
			
			
		}
		else
		{
			System.out
			.println("[Shx] Java [NetRead] ShxNaviAssistLib_RequestMapDataRead ReadError!!!!!! idataType = " + Integer.toString(idataType[0])
							+ " iretsize =" + Integer.toString(iretsize[0]));
			byte[] iBack = {};
			// Other failures send an empty buffer with length 8, matching the not-initialised and
			// parse-error replies.
			ReadDataBackToCar(iBack , 8 , iReqID);
		}
		
		return 1;
	}
	
	
	/**
	 * Lets a caller run an HTTP exchange on one pooled socket by index into its own buffer; the
	 * state and result code go to local arrays and are discarded. An index at or above
	 * NetWork_socket_http_num yields size 0 without touching the pool.
	 */
	public static void NaviNetWorkDataRead_httpCallBackRead(int iSocketIndex, byte[] ipSendBuf ,int iSendSize
			,byte[] _g_rsvBuffer  ,int _g_rsvBuffer_Size,int[] iretsize)
	{

		int[] iKState = new int[2];
		int[] iresultcode = new int[2];
		
		if(iSocketIndex >= NetWork_socket_http_num)
		{
			System.out.println("[shx][NetRead] NaviNetWorkDataRead_httpCallBackRead iSocketIndex Error!!!!! NG!!!!!!!!!!!!!!");
			iretsize[0] = 0;
			return ;
		}
		NaviNetWorkDataRead_httpMapData(NetWork_socket_http[iSocketIndex], ipSendBuf ,iSendSize 
				,_g_rsvBuffer  ,_g_rsvBuffer_Size
				,iretsize  , iKState , iresultcode);
		
	}

	/**
	 * Writes the request, then collects the reply in a scratch buffer 16 KiB larger than the
	 * receive buffer and lets native SHX_GetServerDataSize_http decide after each read: -250 ends
	 * with size 0 quietly, other negatives end with size 0 and log the request and reply text, a
	 * positive value becomes iretsize[0], and 0 means read more. Read timeouts and other IO errors
	 * are caught and give size 0.
	 */
	public static void NaviNetWorkDataRead_httpMapData(Socket NetWork_socket, byte[] ipSendBuf ,int iSendSize
			,byte[] _g_rsvBuffer  ,int _g_rsvBuffer_Size
			,int[] iretsize , int[] ikstate, int[] iresultcode)
	{
		if(NetWork_socket == null)
		{
			iretsize[0] = 0;
			System.out.println("[shx][NetRead] NetWork_socket_http is null, NG!!!!!!!!!!!!!!");
			return ;
		}

		try
		{
			OutputStream ops = NetWork_socket.getOutputStream();
			ops.write(ipSendBuf, 0, iSendSize);
			ops.flush();
			InputStream ips = NetWork_socket.getInputStream();
			int iNowReadSize = 0;
	        int iAllReadSize = 0;
	        
	        byte[] addbuffer = new byte[_g_rsvBuffer_Size + (16*1024)];
	        int iCop_length = addbuffer.length;
	        int iSoLength = 0;
	        // Parser state shared with the native call; element 0 starts at -1, so the first read
	        // always goes to the parser, and values left there by later calls make the loop wait
	        // as below.
	        int[] SHX_KState = new int[2];
	        SHX_KState[0] = -1;
	        SHX_KState[1] = 0;
		        
	        int iReturn = 0;
	        
	        boolean bFindBodyData = false;
	        
	        while (true)
	        {
	        	// Each pass reads into the free tail of addbuffer; once it is full the requested
	        	// length is 0, read returns 0 and the loop ends with the forced-failure result.
	        	iCop_length = addbuffer.length;
	        	iSoLength = iCop_length - iAllReadSize;
	        	
	        	iNowReadSize = ips.read(addbuffer, iAllReadSize, iSoLength);
	        	  
	        	
	        	System.out.println("[Shx] Java [NetRead] ips.read iNowReadSize = "+Integer.toString(iNowReadSize) +"   iAllReadSize = " + Integer.toString(iAllReadSize)+ " length_RsvMax = " + Integer.toString(_g_rsvBuffer_Size));
		                
	         
		        // -1 means the peer closed the stream; 0 happens only when the buffer has no room
		        // left.
		        if ((iNowReadSize == -1)||(iNowReadSize  == 0))
		        {
		                break;
		            }
		                  
		          
		            iAllReadSize += iNowReadSize;
		            
		            // only ask the native parser once the state it reported allows a complete check
		            bFindBodyData = true;
		            
		            // State 0 waits until at least SHX_KState[1] bytes have arrived; state 1 waits
		            // until the data ends in a line feed (0x0a). Example: in state 0 with
		            // SHX_KState[1] = 500, a total of 300 bytes skips the parser and a total of
		            // 520 calls it.
		            if(SHX_KState[0] == 0)
		            {
		            	if(iAllReadSize < SHX_KState[1])
		            	{
		            		bFindBodyData = false;
		            	}
		            }else if(SHX_KState[0] == 1)
		            {
		            	if(addbuffer[iAllReadSize - 1] != 0x0a)
		            	{
		            		bFindBodyData = false;
		            	}
		            }
		            if(bFindBodyData)
		           
		            {
		            	 iReturn = SHX_GetServerDataSize_http(addbuffer, iAllReadSize, _g_rsvBuffer, _g_rsvBuffer_Size, SHX_KState, ikstate ,iresultcode);
		            	 if(iReturn == -250)
		            	 {
		            		 iretsize[0] = 0;
		                     return;
		            	 }
		            	 else if(iReturn < 0)
		            	 {
			                 System.out.println("[Shx] Java [NetRead] httpread NG +++++++++++++++++++++ iNowReadSize = "+Integer.toString(iNowReadSize) +"   iAllReadSize = " + Integer.toString(iNowReadSize));
			                 iretsize [0] = 0;
			                 String Send_str = new String(ipSendBuf); 
			                 System.out.println("[Shx] Java [NetRead] NG iSendstr = "+Send_str) ;
			                 String szHttp = new String(addbuffer);
			                 System.out.println("[Shx] Java [NetRead] NG iRsvHttp = "+szHttp) ;
			                 return ;
		            	 }
		            	 else if(iReturn > 0)
		            	 {
		            		 System.out.println("[Shx] Java [NetRead] httpread OK iNowReadSize = "+Integer.toString(iNowReadSize) +"   iAllReadSize = " + Integer.toString(iAllReadSize) 
		            				 + "  icheckSize =" + Integer.toString(iReturn));
		            		 iretsize [0] = iReturn;
		            		 return;
		            	 }
		            	 else
		            	 {
		            		 System.out.println("[Shx] Java [NetRead] httpread continue iNowReadSize = "+Integer.toString(iNowReadSize) +"   iAllReadSize = " + Integer.toString(iAllReadSize) 
		            				 + "  icheckSize =" + Integer.toString(iReturn));
		            	 }
		            }
		        }
	    
		        // Reached only after the stream ended or the scratch buffer filled before the
		        // parser reported a size.
		        System.out.println("[Shx] Java [NetRead] Error!!!!!!!  Force Return ips.read = 0 iNowReadSize = "+Integer.toString(iNowReadSize) +"   iAllReadSize = " + Integer.toString(iAllReadSize)+ " length_RsvMax = " + Integer.toString(_g_rsvBuffer_Size)) ;
		        iretsize[0] = 0;
				
				
		}catch(IOException e)
		{
			System.out.println("[shx][NetRead] java socket read exception <<<<<< ");
			Log.e("", Log.getStackTraceString(e));
			System.out.println("[shx][NetRead] java socket read exception >>>>>> ");
			iretsize[0] = 0;
			System.out.println("[Shx] Java [NetRead] Socket NG!!!!!!!!!!!!!!");
		}	
		
	}
	
	/**
	 * Short-lived connection: connect with an 8 s timeout, then set a 64 KiB receive buffer and a
	 * 7 s read timeout, run one exchange in SocketCmd with ikey 0 so the native size check decides
	 * when to stop, then shut down and close. A connect failure gives size 0 without sending
	 * anything. Only the first ipLength characters of the address bytes form the host.
	 */
	public static void NaviNetWorkDataRead_BootDataRead(byte[] ipAddress, int ipLength, int iPort , byte[] ipSendBuf ,int iSendSize
			,byte[] _g_rsvBuffer  ,int _g_rsvBuffer_Size
			,int[] iretsize)
	{
		
		Socket NetWork_socket = null;
		
		String strIp = new String(ipAddress).substring(0, ipLength);
		try
		{

			NetWork_socket = new Socket();
			System.out.println("[shx_naviassist_lib][NetRead] java datat server socket connect..." + strIp);
			NetWork_socket.connect(new InetSocketAddress(strIp, iPort ), 8*1000);
			System.out.println("[shx_naviassist_lib][NetRead] java connect OK");
			NetWork_socket.setReceiveBufferSize(64*1024);
			NetWork_socket.setSoTimeout(7*1000);
		}catch(IOException e)
		{
			System.out.println("[shx][NetRead] java MNG socket Open exception <<<<<< ");
			Log.e("", Log.getStackTraceString(e));
			System.out.println("[shx][NetRead] java MNG socket Open exception >>>>>> ");
			
			System.out.println("[shx_naviassist_lib][NetRead] java IOException NaviNetWorkOpenSocket NG!!!!!!!!!!!!!!");
			iretsize[0] = 0;
			return;
		}
		
		NaviNetWorkDataRead_SocketCmd(NetWork_socket, ipSendBuf ,iSendSize 
				,_g_rsvBuffer  ,_g_rsvBuffer_Size
				,iretsize, 0);

		try{
			NetWork_socket.shutdownInput();
			NetWork_socket.shutdownOutput();
			NetWork_socket.close();
		}catch(IOException e)
		{
			System.out.println("[shx][NetRead] java MNG socket close exception <<<<<< ");
			Log.e("", Log.getStackTraceString(e));
			System.out.println("[shx][NetRead] java MNG socket close exception >>>>>> ");
			System.out.println("[shx_naviassist_lib][NetRead] java IOException NaviNetWorkOpenSocket NG2!!!!!!!!!!!!!!");
		}	
		
	}

	/**
	 * Writes the request and reads straight into _g_rsvBuffer until the reply is complete, setting
	 * iretsize[0] to the total read; -2 from SHX_GetServerDataSize aborts with 0, and IO errors
	 * give 0. If the buffer fills, read is asked for 0 bytes, returns 0 and the loop ends with the
	 * buffer length as the size.
	 */
	public static void NaviNetWorkDataRead_SocketCmd(Socket NetWork_socket, byte[] ipSendBuf ,int iSendSize
			,byte[] _g_rsvBuffer  ,int _g_rsvBuffer_Size
			,int[] iretsize ,int ikey)
	{
		System.out.println("[Shx] Java [NetRead] NaviNetWorkDataRead_SocketCmd  !!!!!!!!!!!!!!!!!!!!");
		
		if(NetWork_socket == null)
		{
			iretsize[0] = 0;
			System.out.println("[shx][NetRead] NetWork_socket is null, NG!!!!!!!!!!!!!!");
			return ;
		}
		
		try
		{
			OutputStream ops = NetWork_socket.getOutputStream();
			ops.write(ipSendBuf, 0, iSendSize);
			ops.flush();
			InputStream ips = NetWork_socket.getInputStream();
			int iNowReadSize = 0;
			int iAllReadSize = 0;
			int icheckSize = -1;
			
			System.out.println("[Shx] Java [NetRead] start read Loop !!!!!!!!!!!!!!!!!!!!");
			while(true)
			{
				iNowReadSize = ips.read(_g_rsvBuffer, iAllReadSize, _g_rsvBuffer_Size - iAllReadSize);
				System.out.println("[Shx] Java [NetRead] ips.read iNowReadSize = "+Integer.toString(iNowReadSize) +"   iAllReadSize = " + Integer.toString(iNowReadSize));

			
				if (iNowReadSize == -1 || iNowReadSize  == 0)
				{
					break;
				}
		  
		            iAllReadSize += iNowReadSize;
		            // A nonzero ikey is a byte limit that always ends the read; the native size is
		            // asked for until it stops returning -1, and reading also stops when that size
		            // equals the total so far, but a size larger than the total does not end it
		            // before ikey is reached.
		            if(ikey != 0)
		            {
		            	if (iAllReadSize >= ikey)
		            	{
		                    break;
		                }
		                if (icheckSize != -1)
		                {
		                    continue;
		                }
		                icheckSize = SHX_GetServerDataSize( _g_rsvBuffer, iAllReadSize);
		                if (icheckSize == -1)
		                {
		                    continue;
		                }
		                else if(icheckSize == -2)
		                {
		                	iretsize[0] = 0;
		                    return;
		                }
		                else if(icheckSize == iAllReadSize)
		                {
		                    break;
		                }
		                else
		                {
		                	continue;
		                }
		            }
		            else if (icheckSize == -1)
		            {
		            	icheckSize = SHX_GetServerDataSize( _g_rsvBuffer, iAllReadSize);
		                System.out.println("[shx][NetRead] read back!! iAllReadSize = "+Integer.toString(iAllReadSize)
		                		+ " icheckSize = "+Integer.toString(icheckSize));
		                if (icheckSize == -1)
		                {
		                    continue;
		                }
		                else if(icheckSize == -2)
		                {
		                	iretsize[0] = 0;
	                        return;
		                }
		                else if(icheckSize == iAllReadSize)
		                {
		                    break;
		                }
		                else
		                {
		                	continue;
		                }
		            }
		            else
		            {
		                System.out.println("[shx_naviassist_lib][NetRead] read back!! iAllReadSize = "+Integer.toString(iAllReadSize)
		                		+ " icheckSize = "+Integer.toString(icheckSize));
		                if (iAllReadSize >= icheckSize)
		                {
		                    break;
		                }
		            }
		        }
		        iretsize[0] = iAllReadSize;
				
				
		}catch(IOException e)
		{
			System.out.println("[shx][NetRead] java MNG socket read exception <<<<<< ");
			Log.e("", Log.getStackTraceString(e));
			System.out.println("[shx][NetRead] java MNG socket read exception >>>>>> ");
			iretsize[0] = 0;
			System.out.println("[Shx] Java [NetRead] cmd Socket NG!!!!!!!!!!!!!!");
		}	
		
	}
	
	/**
	 * Replaces NetWork_socket_tmcdata: any open socket is closed and dropped first, even if close
	 * throws, then a new port-80 socket is opened; iRetu[0] is 1 if it opened and 0 otherwise, in
	 * which case the field stays null.
	 */
	public static void NaviNetWorkDataRead_OpenTMCsocekt(byte[] ipAddress , int ipLength, int[] iRetu)
	{
		
		if(NetWork_socket_tmcdata != null)
		{
			try{
				NetWork_socket_tmcdata.close();
				NetWork_socket_tmcdata = null;
			}catch(IOException e)
			{
				System.out.println("[shx][NetRead] java tmc socket close exception <<<<<< ");
				Log.e("", Log.getStackTraceString(e));
				System.out.println("[shx][NetRead] java tmc socket close exception >>>>>> ");
				NetWork_socket_tmcdata= null;
			}
		}
		
		
		
		NetWork_socket_tmcdata = NaviNetWorkDataRead_OpenHttpMapDataSocekt_One(ipAddress, ipLength);
		if(NetWork_socket_tmcdata != null)
		{
			iRetu[0] = 1;
		}
		else
		{
			iRetu[0] = 0;
		}
		
		return ;

	}
	

	/**
	 * Opens one socket to port 80 with a 64 KiB receive buffer, keep-alive, a 7 s read timeout and
	 * a 15 s connect timeout, returning null on any IOException, including a failed name lookup. A
	 * first byte that is an ASCII digit '0' to '9' makes the bytes be used as a literal address,
	 * while anything else is resolved with InetAddress.getByName first; at least one byte is
	 * required, since the first byte is always read.
	 */
	public static Socket NaviNetWorkDataRead_OpenHttpMapDataSocekt_One(byte[] ipAddress ,int ipLength)
	{
		Socket NetWork_socket = null;
		
							
					String m_ip  = "";
					boolean bisNumber = false;
					if(ipAddress[0] == 0x30||ipAddress[0] == 0x31||
							ipAddress[0] == 0x32||ipAddress[0] == 0x33||
							ipAddress[0]== 0x34||ipAddress[0] == 0x35||
							ipAddress[0]== 0x36||ipAddress[0] == 0x37||
							ipAddress[0]== 0x38||ipAddress[0] == 0x39)
					{
						bisNumber = true;
					}
					
					try{
						NetWork_socket = new Socket();
					
						
						NetWork_socket.setReceiveBufferSize(64*1024);
						NetWork_socket.setKeepAlive(true);
						NetWork_socket.setSoTimeout(7*1000);
						
						if(!bisNumber)
						{
							String strDomain = new String(ipAddress, 0, ipLength);
							InetAddress m_pData = InetAddress.getByName(strDomain);
							m_ip = m_pData.getHostAddress();
							System.out.println("[shx_naviassist_lib][NetRead] IPAdress = "+ m_ip);
						}
						else
						{
							m_ip = new String(ipAddress, 0, ipLength);
						}

						
						System.out.println("[shx_naviassist_lib][NetRead] http type connect..., IP="+m_ip);
						
						NetWork_socket.connect(new InetSocketAddress(m_ip, 80), 15*1000);
						System.out.println("[shx_naviassist_lib][NetRead] connect OK");
					}catch(IOException e)
					{
						System.out.println("[shx][NetRead] java data socket open  exception <<<<<< ");
						Log.e("", Log.getStackTraceString(e));
						System.out.println("[shx][NetRead] java data socket open  exception >>>>>> ");
						NetWork_socket = null;
						System.out.println("[shx_naviassist_lib][NetRead] NaviNetWorkDataRead_OpenHttpMapDataSocekt NG!!!!!!!!!!!!!!");
					}
		return NetWork_socket;
						
					
	}
	
	/**
	 * Rebuilds the pool of NetWork_socket_http_num sockets to one host, all or nothing: the host
	 * goes to SHX_SetIPAdress first, any open sockets are closed, then each slot is opened in
	 * turn; if one fails, every slot opened so far is closed and iRetu[0] and
	 * NetWork_socket_http_isOK become 0, otherwise both become 1. Before Init the array is null,
	 * so only the flag is cleared and iRetu keeps the caller's value.
	 */
	public static void NaviNetWorkDataRead_OpenHttpMapDataSocekt(byte[] ipAddress , int ipLength , int[] iRetu)
	{
		SHX_SetIPAdress(ipAddress, ipLength);
		
		if(NetWork_socket_http == null)
		{
			System.out.println("[shx_naviassist_lib][NetRead] java NetWork_socket_http buffer Error!!!!! ");
			NetWork_socket_http_isOK = 0;
			return ;
		}
		
		boolean bOpened = false;
		// Scans for any open slot so the close pass runs only when something is open.
		for(int ikey = 0 ; ikey < NetWork_socket_http_num ; ikey++)
		{
			if(NetWork_socket_http[ikey] != null)
			{
				bOpened = true;
				break;
			}
		}
		
		if(bOpened == true)
		{
			System.out.println("[shx][NetRead] NaviNetWorkOpenSocket is opened, reopen to close!!! ");
			for(int ikey = 0 ; ikey < NetWork_socket_http_num ; ikey++)
			{
				try{
					if(NetWork_socket_http[ikey] != null)
					{
						NetWork_socket_http[ikey].close();
						NetWork_socket_http[ikey].shutdownInput();
						NetWork_socket_http[ikey].shutdownOutput();
						NetWork_socket_http[ikey] = null;
					}
				}catch(IOException e)
				{
					System.out.println("[shx][NetRead] java data socket open before close exception <<<<<< ");
					Log.e("", Log.getStackTraceString(e));
					System.out.println("[shx][NetRead] java data socket open before close exception >>>>>> ");
					NetWork_socket_http[ikey] = null;
				}
			}
		}
		
		
		boolean bOpenSuc = true;
		
		for(int ikey = 0 ; ikey < NetWork_socket_http_num ; ikey++)
		{
			NetWork_socket_http[ikey] = NaviNetWorkDataRead_OpenHttpMapDataSocekt_One(ipAddress , ipLength);
			if(NetWork_socket_http[ikey] == null)
			{
				System.out.println("[shx][NetRead] cdn socket open failed!!! ") ;
				bOpenSuc = false;
				break;
			}
		}
		
		if(bOpenSuc == false)
		{
			iRetu[0] = 0;
			NetWork_socket_http_isOK = 0;
			for(int ikey = 0 ; ikey < NetWork_socket_http_num ; ikey++)
			{
				try{
					if(NetWork_socket_http[ikey] != null)
					{
						NetWork_socket_http[ikey].shutdownInput();
						NetWork_socket_http[ikey].shutdownOutput();
						NetWork_socket_http[ikey].close();
						NetWork_socket_http[ikey]= null;
					}
				}catch(IOException e)
				{
					System.out.println("[shx][NetRead] java data socket open failded close exception <<<<<< ");
					Log.e("", Log.getStackTraceString(e));
					System.out.println("[shx][NetRead] java data socket open failded close exception >>>>>> ");
					NetWork_socket_http[ikey] = null;
				}
			}
		}
		else
		{
			iRetu[0] = 1;
			NetWork_socket_http_isOK = 1;
		}
		
		return ;
	}
	
	/**
	 * Closes NetWork_socket_tmcdata if present; a null socket counts as success, and the field is
	 * null afterwards in every case. iRetu[0] is 0 only when shutdown or close throws.
	 */
	public static void NaviNetWorkDataRead_CloseTMCSocekt(int[] iRetu)
	{
		if(NetWork_socket_tmcdata == null)
		{
			iRetu[0] = 1;
			return ;
		}
		
		try{
			if(NetWork_socket_tmcdata != null)
			{
				NetWork_socket_tmcdata.shutdownInput();
				NetWork_socket_tmcdata.shutdownOutput();
				NetWork_socket_tmcdata.close();
				NetWork_socket_tmcdata = null;
			}
		}catch(IOException e)
		{
			System.out.println("[shx][NetRead] tmc java socket close exception <<<<<< ");
			Log.e("", Log.getStackTraceString(e));
			System.out.println("[shx][NetRead] tmc java socket close exception >>>>>> ");
			System.out.println("[shx][NetRead] NaviNetWorkDataRead_CloseTMCSocekt NG!!!!!!!!!!!!!!");
			iRetu[0] = 0;
			NetWork_socket_tmcdata = null;
			return ;
		}
	
		
		iRetu[0] = 1;
		return ;
	}
	
	/**
	 * Closes every pooled slot, nulling each even if closing it throws, then reports 1 and clears
	 * NetWork_socket_http_isOK; the result does not depend on whether any socket was open.
	 */
	public static void NaviNetWorkDataRead_CloseHttpMapDataSocekt(int[] iretu)
	{
		System.out.println("[shx_naviassist_lib][NetRead] NaviNetWorkDataRead_CloseHttpMapDataSocekt  call !!!!!!");
		for(int ikey = 0 ;ikey < NetWork_socket_http_num ; ikey++)
		{
			try{
				if(NetWork_socket_http[ikey] != null)
				{
					NetWork_socket_http[ikey].shutdownInput();
					NetWork_socket_http[ikey].shutdownOutput();
					NetWork_socket_http[ikey].close();
					NetWork_socket_http[ikey] = null;
				}
			}catch(IOException e)
			{
				System.out.println("[shx][NetRead] java data socket close exception <<<<<< ");
				Log.e("", Log.getStackTraceString(e));
				System.out.println("[shx][NetRead] java data socket close exception >>>>>> ");
				NetWork_socket_http[ikey] = null;
			}
		
		}
		iretu[0] = 1;
		
		NetWork_socket_http_isOK = 0;
	}

	/**
	 * Single exit for command replies: the buffer, its stated length and the request ID go to the
	 * registered listener unchanged. For failures the buffer is empty while the stated length is
	 * 8.
	 */
	public static void ReadDataBackToCar(byte[] ipBackBuffer ,int iBackSize,int iReqID) {
		
		System.out.println("[shx_naviassist_lib] [NetRead] ReadDataBackToCar  !!!!!!!!!!!!!!!!!!!!");
		if (ShxCallBackInterface != null) {
			ShxCallBackInterface.NetWorkDataAck(ipBackBuffer , iBackSize , iReqID);
		}
		else
		{
			System.out.println("[shx_naviassist_lib] [NetRead] ShxCallBackInterface is null Error !!!!!!!!!!!!!!!!!!!!");
		}
	}

	/**
	 * Registers m_locListener for GPS updates at most every 100 ms or 1 m, and nmeaListener for
	 * NMEA sentences, through the location service; it always returns 0. The location permission
	 * must already be granted, since requestLocationUpdates throws SecurityException without it.
	 */
	public int ShxNaviAssistLib_OpenGPS(Context context)
	{
		m_locationmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        
        // GPS updates at most every 100 ms, minimum distance 1 m
        m_locationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, m_locListener);
        
        m_locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER);  
        
        m_locationmanager.addNmeaListener(nmeaListener); 
        
		return 0;
		
	}
	
	/**
	 * Runs the setup once per instance: keeps the context, allocates the static socket array and
	 * both buffers, starts GPS listening, then initialises the native side. The flag is set only
	 * when SHX_VirtualMachineInit returns 1, so after a failure the next call repeats the whole
	 * setup, including a new GPS registration; later calls return 1 at once.
	 */
	public int ShxNaviAssistLib_Init(Context context)
	{

		System.out
		.println("[shx_naviassist_lib] ShxNaviAssistLib_Init call");
		
		if(ShxNaviAssistLib_bInit == 0)
		{
			m_context = context;
			NetWork_socket_tmcdata = null;
			NetWork_socket_http = new Socket[NetWork_socket_http_num];
			NetWork_socket_http_isOK = 0;
			_g_rsvBuffer = new byte[_g_rsvBuffer_Size];
			_g_sndBuffer = new byte[_g_rsvBuffer_Size];
			
			 ShxNaviAssistLib_OpenGPS(context);
			 
			  
			int iret =SHX_VirtualMachineInit(0);
			if(iret == 1)
			{
				System.out
				.println("[shx_naviassist_lib] ShxNaviAssistLib_Init OK!!!!");
				ShxNaviAssistLib_bInit = 1;
				return 1;
			}
			else
			{
				System.out
				.println("[shx_naviassist_lib][NetRead] Error!!!!!  SHX_VirtualMachineInit Init Failed !!! ");
				return 0;
			}
			
			
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Per-instance flag, while the buffers and sockets it guards are static; RequestMapDataRead
	 * refuses work while it is 0.
	 */
	int ShxNaviAssistLib_bInit = 0;
	/**
	 * Size of both static buffers, 2 * 1024 * 1024 = 2097152 bytes; replies must fit it including
	 * their header.
	 */
	int _g_rsvBuffer_Size = (1024*1024*2);
	
	/**
	 * Receive buffer reused by every request, so each exchange overwrites the data of the previous
	 * one.
	 */
	static byte[] _g_rsvBuffer;
	/**
	 * Framing buffer for replies; the listener receives this array itself, so its contents change
	 * with the next request unless the listener copies them.
	 */
	static byte[] _g_sndBuffer;
	static Socket NetWork_socket_tmcdata ;
	static Socket[] NetWork_socket_http;
	/**
	 * Pool size; NaviNetWorkDataRead_OpenHttpMapDataSocekt opens this many connections to one
	 * host.
	 */
	static int NetWork_socket_http_num = 12;
	/**
	 * 1 after the pool opened fully, 0 after Init, a failed open or a close.
	 */
	static int NetWork_socket_http_isOK;
	static Context m_context ;
	static ShxNaviAssistiInterface ShxCallBackInterface; 
	static ShxNaviAssistiInterfaceGPS ShxCallBackInterfaceGPS; 
	static LocationManager m_locationmanager;
	/**
	 * NMEA forwarding switch read by nmeaListener; it starts at 0, so sentences are dropped until
	 * something sets it to 1.
	 */
	static public int m_startListenNMEA;
	
	/**
	 * Native entry points from the library loaded in the static block; the Java side passes small
	 * int arrays as out-parameters and reads element 0 afterwards.
	 */
	public static native int SHX_VirtualMachineInit(int iIndet);
	public static native int SHX_GetEmulatorData(byte[] ipEmulatorBuffer, int ipEmulatorLength, int[] iRetu);
	public static native int SHX_IsCNDBusy(int iIndet);
	public static native int SHX_GetServerDataSize(byte[] data, int len);
	public static native int SHX_StartNaviThread(int iThreadID,int iPara);//begin the comunication thread
	public static native int SHX_ParseAdroidCmdData( byte[] strSource, int iSourceLength, byte[] strImageName, byte[] idataType, byte[] iDataBuffer,int[] ireqID
                   , int[] iPort ,int[] iDataLength,int[] iIpLength, int[] iSocketIndex);
	public static native int SHX_GetServerDataSize_http(byte[] addbuffer, int iAllReadSize,
            byte[] _g_rsvBuffer, int _g_rsvBuffer_Size, int[] SHX_KState, int[] iDAndKState, int[] iresultcode);
	public static native int SHX_ParseAdroidCmdData_2( byte[] strSource, int iSourceLength, byte[] strImageName,int[] iLength ,byte[] ipStrHost , int[] iHostLength);
	public static native int SHX_SetIPAdress(byte[] ipIP,int iIPLength);
	public static native int SHX_QequestData(byte[] ipSendBuffer,int iSendLength,byte[] ireturnData,int iRetLength,int[] iretusize);
	/**
	 * Values copied by ShxNaviCallBack for the thread it starts; the thread reads them when it
	 * runs.
	 */
	static int m_ulNaviThread_Prioty;
	static int m_ulNaviThread_Para;

	
	/**
	 * Listener required by requestLocationUpdates; position fixes are ignored here, and GPS data
	 * leaves through nmeaListener instead.
	 */
	private final LocationListener m_locListener = new LocationListener()
	{
	    @Override
	    public void onLocationChanged(Location arg0)
	    {
	            // just leave it blank
	    	
	    }
	 
	    @Override
	    public void onProviderDisabled(String arg0)
	    {
	            // leave blank as well
	    }
	 
	    @Override
	    public void onProviderEnabled(String arg0)
	    {
	            // leave blank as well
	    }
	 
	    @Override
	    public void onStatusChanged(String arg0, int arg1, Bundle arg2)
	    {
	            // leave blank as well
	    }
	};
	/**
	 * Converts each NMEA sentence to bytes in the platform default charset and forwards it with
	 * request ID 0 to the GPS listener, only while m_startListenNMEA is 1 and a listener is set.
	 */
	static private final GpsStatus.NmeaListener nmeaListener = new GpsStatus.NmeaListener()
	{  
	    public void onNmeaReceived(long timestamp, String nmea)  
	    {  
	    	if(m_startListenNMEA == 1)
	    	{
	    		byte[] gpsdate = nmea.getBytes();
	    		if(ShxCallBackInterfaceGPS != null)
	    		{
	    			System.out.println("" + Integer.toString(gpsdate.length) + ":" + nmea);
	    			ShxCallBackInterfaceGPS.NetWorkDataAck(gpsdate, gpsdate.length , 0);
	    		}
	    	}
	    	
	    }  
	}; 	
	
	/**
	 * Loads libShxAssist when the class is initialised, before any native method can be called; if
	 * the library is missing, loadLibrary throws UnsatisfiedLinkError and the class cannot be
	 * used.
	 */
	static
	{
      
		System.out.println("[shx_naviassist_lib] Start Load libShxAssist.so ")	;		
	    System.loadLibrary("ShxAssist");
	    System.out.println("[shx_naviassist_lib] Load libShxAssist.so end ")	;	
	}
	
	/**
	 * Event 0xff00 starts a new Java thread that calls SHX_StartNaviThread with its own thread ID
	 * and para3; para1 is kept as a priority but only logged. Event 0xff01 and any other event do
	 * nothing.
	 */
	public static void ShxNaviCallBack(int event, int para1, int para2 ,int para3, int para4 , int para5)
	{
		if(event == 0xff01)
		{
			
		}
		else if(event == 0xff00)
		{
			m_ulNaviThread_Para = para3;
			m_ulNaviThread_Prioty = para1;
			
			 Thread thread = new Thread(new Runnable(){   
		            @Override  
		            public void run() {   
		            	System.out.println("[shx] Java CreateThread OK Prioty = "+ Integer.toString(m_ulNaviThread_Prioty)) ;
		            	// Thread.getId returns a long, so the ID is narrowed to int here.
		            	int iThreadID = (int) Thread.currentThread().getId();
		            	SHX_StartNaviThread(iThreadID,m_ulNaviThread_Para) ;
		             }
		       }); 
		       thread.start();
			
		}
	}

	
}

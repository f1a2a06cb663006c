/*
 * Answers a head unit's UDP discovery on port 18463. A Connect_Broadcast is answered with a
 * Broadcast_ACK, and a System_Info_REQ with a JSON block of two freshly probed free ports, the
 * audio port, the OS and the device model. Both replies go to useIP on port 18464. After the info
 * reply the thread stores the mirror port in AssisApi, passes the control port to the listener and
 * ends. Meanwhile a timer copies the latest sender address into useIP every 3200 ms. The socket
 * and the timer are released when the thread ends.
 */
package com.neusoft.ssp.assis2.core;

import android.os.Build;

import com.neusoft.ssp.assis2.AssisApi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * UDP连接类
 * 
 *
 */
class UdpRecThread extends Thread {
    
    public static final int DEVICE_SENDMIRROR_PORT = 18465;  
    private static final int DEVICE_FIND_PORT = 18463;  
    private static final int DEVICE_SENDTOCAR_PORT = 18464;
    private static final String HEADER="QDrive_DalsaBex_UDP_MSG";  
  
    private static final String CONNECT_BROADCAST="Connect_Broadcast"; 
    private static final String BROADCAST="Broadcast_ACK";  
    private static final String SYSTEM_INFO_REQ="System_Info_REQ";  
    private static final String SYSTEM_INFO_RSP="System_Info_RSP";  
    
    private static final int SERVER_DISCOVER_DEVICE_STEP1=0x1;
    private static final int SERVER_DISCOVER_DEVICE_STEP2=0x2;
    
    /**
     * Written by the receive loop and read by the timer thread, so it is volatile.
     */
    private volatile String carIp="";
    private TimerTask timerTask=null;
    private Timer timer=null;
    private static final String TAG="logudpwang";
    private DatagramSocket socket;  
    private UdpRecListener listener;
    
    private int serverDiscoverStep=SERVER_DISCOVER_DEVICE_STEP1;
    
    /**
     * Reply target. It is set from the first sender if it is still empty, and is otherwise
     * refreshed from carIp by the timer.
     */
    public static volatile String useIP="";
    
    void setListener(UdpRecListener listener) {  
        this.listener = listener;  
    }  
    
    @Override
    public void run() {  
      try {  
          
          if (socket == null) {  
              AssisLog.e(TAG, "socket == null");
              // The socket is created unbound so that address reuse can be switched on before
              // bind; setting it after bind would have no effect.
              socket = new DatagramSocket(null);  
              socket.setReuseAddress(true);  
              socket.bind(new InetSocketAddress(DEVICE_FIND_PORT));  
          }  
          timer=new Timer();
          timerTask=new TimerTask() {
              @Override
              public void run() {
                  
                  useIP=carIp;
                  AssisLog.e("timerwang", "timerTask......wang");
              }
          };
      
          // Datagrams longer than 1024 bytes are cut off.
          byte[] data = new byte[1024];  
          DatagramPacket packet = new DatagramPacket(data, data.length);  
          
          
          // The first run happens at once, when carIp may still be "", so useIP can be reset to
          // empty; the empty check at the first reply covers this.
          timer.schedule(timerTask, 0,3200);
          
          while (true) {  
              AssisLog.e(TAG, "device recv");  
              
              socket.receive(packet);  
              
              // Commands are matched with contains, so a command name anywhere in the text
              // triggers its branch, and Connect_Broadcast is tested first.
              String res = new String(packet.getData(), 0, packet.getLength());  
              carIp = packet.getAddress().getHostAddress()+"";
              
              AssisLog.e(TAG, "res:" + res+",host ip is = :"+packet.getAddress().getHostAddress() +",carIp:"+carIp);  
              
              if (res.contains(CONNECT_BROADCAST)) {  
                  
                  // Frame layout: header, 4 hex digits of total length, 2 hex digits of command
                  // length, the command, 4 hex digits of payload length, then the payload. Here
                  // the total is 23+13+2+4+4=46, sent as "002E", followed by "0D", the command and
                  // "0000".
                  int total_len=HEADER.length()+BROADCAST.length()+2+4+4;
                  String strs=HEADER+getHexStringFour(total_len)+getHexStringTwo(BROADCAST.length())+BROADCAST+getHexStringFour(0);  
                  AssisLog.e(TAG, "msgOne:" + strs);  
                  byte[] sendData = strs.getBytes();  
                  
                      if("".equals(useIP))
                      useIP=carIp;

                      AssisLog.e(TAG, "useIP first:" + useIP);  
                      InetAddress address = InetAddress.getByName(useIP);  
                      DatagramPacket pack = new DatagramPacket(sendData, sendData.length, address, DEVICE_SENDTOCAR_PORT);  
                      socket.send(pack); 
                      
              } else if (res.contains(SYSTEM_INFO_REQ)) {  
                  
                  AssisLog.e(TAG, "device recv: QD_HUINFO");  
                  // Each port is probed separately by getNoUseLocalPort.
                  int controlPort = getNoUseLocalPort();  
                  int mirrorPort = getNoUseLocalPort();  
                  int audioPort=9999;
                  int os = 0;  
                  String strInfo = "{\"ControlPort\":" + controlPort + ", \"MirrorPort\":" + mirrorPort + ", \"AudioPort\":" + audioPort + ", \"OS\":" + os + ", \"DeviceName\":\"" + Build.MODEL + "\"}";  
                  
                  // Lengths are counted in String characters. The command length here is 15, sent
                  // as "0F", and the total is 23+15+10 plus the JSON length.
                  int total_len=HEADER.length()+SYSTEM_INFO_RSP.length()+2+4+4+strInfo.length();
                  String strs=HEADER+getHexStringFour(total_len)+getHexStringTwo(SYSTEM_INFO_RSP.length())+SYSTEM_INFO_RSP+getHexStringFour(strInfo.length())+strInfo;  
                 
                  AssisLog.e(TAG, "strs:" + strs);
                  byte[] sendData = strs.getBytes();  
                  
                  AssisLog.e(TAG, "sendData:" + sendData.length+",getAddress():"+packet.getAddress());
                  
                  AssisLog.e(TAG, "useIP second:" + useIP);  
                  InetAddress address = InetAddress.getByName(useIP);  
                  DatagramPacket pack = new DatagramPacket(sendData, sendData.length, address, DEVICE_SENDTOCAR_PORT);  
                  
                  socket.send(pack); 
                  AssisLog.d(TAG, "device send: QD_SERVERPORT");  
                  
                  if (listener != null) {  
                      // The mirror port is published only when a listener is set.
                      AssisApi.MIRROR_PORT = mirrorPort;
                      listener.onSuccess(controlPort);  
                  }  
                  
                  // Leaves the loop after the first info exchange, so the finally block closes the
                  // socket, cancels the timer and the thread ends.
                  break;
              } 
          }
      } catch (IOException e) {  
          e.printStackTrace();  
          AssisLog.e(TAG, "device error");  
      } finally {  
          AssisLog.e(TAG, "udp finally");  
          if (socket != null) {  
              AssisLog.e(TAG, "udp finally socket != null");  
              socket.close();  
          }  
          if(timer!=null){
              timer.cancel();
          }
      }  
      
    }  
    
    
    
    /**
     * Gives uppercase hex left-padded with zeros to four digits, so 46 becomes "002E". Values
     * above 0xFFFF give more than four digits and are not cut.
     */
    public static String getHexStringFour(int n){
        String migbg = Integer.toHexString(n).toUpperCase()  ;
        while (migbg.length() < 4)
        migbg = "0" + migbg ;
        return migbg ;
        }
    
    /**
     * Gives uppercase hex padded to two digits, so 13 becomes "0D" and 256 becomes "100".
     */
    public static String getHexStringTwo(int n){
        String migbg = Integer.toHexString(n).toUpperCase()  ;
        while (migbg.length() < 2)
        migbg = "0" + migbg ;
        return migbg ;
        }
    
     
    /**
     * Called once, with the control port, after the System_Info_RSP has been sent.
     */
    interface UdpRecListener {  
        void onSuccess(int port);  
    }  
    
    
    /**
     * 获取没有被占用的端口
     *
     * @return
     */
    public static int getNoUseLocalPort() {
        
        boolean falg;
        int port;
        // Draws a random port, tries to bind a DatagramSocket on it and closes it again. A
        // SocketException sets the flag and another port is drawn.
        do {
            Random r = new Random();
            falg=false;
            // 端口范围 10001 - 65535
            port = r.nextInt(55535) + 10001;
            
            try {
                new DatagramSocket(port).close();
            } catch (SocketException e) {
                AssisLog.e("ranwang", "SocketException:"+e.toString());
                falg=true;
            }
            
            AssisLog.e("ranwang", "UdpRecThread getNoUseLocalPort() falg"+falg+",random:"+port);
        } while (falg);
        return port;
    }
  
}

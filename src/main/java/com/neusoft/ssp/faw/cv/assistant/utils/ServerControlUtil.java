/*
 * Polls a remote disable flag and, once it comes back true, shuts the app down. getInstance lazily
 * builds one shared object that holds a preferences store named "is_server_allow" and a
 * DownLoadApi. startServerControlTread then runs a background loop that asks for the value every
 * five minutes. A true answer saves the flag, stops the screen-projection service and the app's
 * own service, finishes the known activities and kills the process.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.faw.cv.assistant.MainActivity;
import com.neusoft.ssp.faw.cv.assistant.UsbSuccessActivity;
import com.neusoft.ssp.faw.cv.assistant.service.AssisCheryService;

/**
 * 后台服务控制助手类
 */
public class ServerControlUtil {
    /**
     * Static, so it keeps the context from whichever call created the instance; later getInstance
     * calls with another context do not replace it.
     */
    private static Context context;
    private static ServerControlUtil instance;

    boolean serverResult = false;

    public DownLoadApi downLoadApi;
    public XmlUtil xml;

    boolean runningFlag = true;

    private ServerControlUtil(Context context) {
        ServerControlUtil.context = context;
        xml = new XmlUtil(context,"is_server_allow");
        downLoadApi = new DownLoadApi("FAW","J6");
    }

    public static ServerControlUtil getInstance(Context context) {
        // Only the first call constructs the object; every later call returns it and ignores the
        // context argument.
        if(instance == null) {
            instance = new ServerControlUtil(context);
        }
        return instance;
    }

    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Thread implements Runnable, so the new thread runs requestServerThread's loop; each call
     * starts one more polling loop.
     */
    public void startServerControlTread() {
        new Thread(requestServerThread).start();
    }

    Thread requestServerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.i("alex","request=============start");
            while (runningFlag){

                // Each pass sends one request, and the answer comes back through this listener's
                // callbacks.
                downLoadApi.getDisableValue(new DownLoadListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("alex","request onSuccess============="+result);
                        // parseBoolean yields true only for "true" in any letter case; null, an
                        // error text or anything else gives false and the app keeps running.
                        serverResult = Boolean.parseBoolean(result);
                        if(serverResult){
                            // The flag is committed under "serverControl" before anything is
                            // stopped, so it is already stored when the process dies.
                            xml.setBoolean("serverControl",serverResult);
                            stopScreenService();
                            closeApp();
                            exit();
                            runningFlag = false;
                        }
                    }

                    @Override
                    public void onSuccess(FirstJsonBean bean) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                try {
                    // 300000 ms is five minutes between requests; an interrupt is printed and the
                    // loop goes on.
                    Thread.sleep(300000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * 关闭 投屏服务
     */
    private void stopScreenService(){
        Log.v("xy", "usb unconnect stopScreenService start");
        Intent intent = new Intent();
        intent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
        // Limiting the intent to this package makes the stop request reach this app's own
        // projection service only.
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }
    /**
     * 关闭本应用
     */
    private void closeApp(){
        // The service is stopped only if AppUtil reports it is running.
        if(AppUtil.isServiceWorked(context, "com.neusoft.ssp.faw.cv.assistant.service.AssisCheryService")){
            Log.v("robin", "USBAccessoryActivity onDestroy stopService");
            context.stopService(new Intent(context, AssisCheryService.class));
        }
        // Clearing the static reference after finish keeps later code from using a finished
        // activity.
        if (MainActivity.INSTANCE != null) {
            MainActivity.INSTANCE.finish();
            MainActivity.INSTANCE = null;
        }

        if (UsbSuccessActivity.instance != null) {
            UsbSuccessActivity.instance.finish();
            UsbSuccessActivity.instance = null;
        }

    }

}

/*
 * Requests READ_SMS and binds MessageService at once, then waits for both results, which can
 * arrive in either order. Whichever callback comes second runs the binder's doMethod with
 * METHOD_ID if the permission was granted, then closes the activity. The two flags carry the
 * permission outcome across to the connection callback.
 */
package com.neusoft.ssp.message;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

public class SmsActivity extends Activity{
    int METHOD_ID = -1;
    private MessageService.MyBinder smsBinder;
    private boolean onRequestPermissionsResult = false;
    private boolean granted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // METHOD_ID is read from the launching intent, -1 when absent. It doubles as the
        // permission request code, so the result callback gets the same value back.
        METHOD_ID = getIntent().getIntExtra("METHOD_ID",-1);
        Log.e("smslog","METHOD_ID:"+METHOD_ID);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_SMS},METHOD_ID);

        Intent intentService = new Intent("com.neusoft.ssp.message.MessageService");
        intentService.setPackage(getPackageName());
        bindService(intentService, smsConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.e("smslog","requestCode:"+requestCode);
        onRequestPermissionsResult=true;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            granted = true;
            if (smsBinder!=null){
                smsBinder.doMethod(requestCode);
            }
            Log.e("smslog","granted:"+granted);
        }else{
            Log.e("smslog","granted:"+granted);
        }
        // Finishes only if the service is already bound; otherwise onServiceConnected finishes
        // once it sees the saved result.
        if (smsBinder!=null){
            finish();
        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private ServiceConnection smsConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Removes the permission listener from the binder before dropping the reference.
            smsBinder.setPermissionListener(null);
            smsBinder = null;
            Log.e("smslog","smsConnection onServiceDisconnected");

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            smsBinder = (MessageService.MyBinder) iBinder;
            if (onRequestPermissionsResult){
                if (granted==true){
                    smsBinder.doMethod(METHOD_ID);
                }
                finish();
            }
            Log.e("smslog","smsConnection onServiceConnected");
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinding pairs with the bindService call in onCreate.
        unbindService(smsConnection);
        super.onDestroy();
    }
}

/*
 * Finds the USB accessory the phone is attached to, opens a UsbConnection on it, and exposes that
 * connection's input and output streams. It reports connect, fail, disconnect and exit through a
 * USBConnectLisenter. initAccessory must be called first, because it stores the listener that
 * every callback path uses before connectToAccessory registers receivers and calls openAccessory.
 * Disconnection can be reported by the detach receiver, the power-disconnect receiver, the charge
 * polling runnable and the ADB polling thread, and they coordinate through the shared usbFlag,
 * usbChargeFlag and Config.usbChargeFlag. disconnectFromAccessory unregisters the receivers,
 * closes the connection and resets the fields so a later initAccessory starts clean.
 */
package com.neusoft.hclink.aoa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.provider.Settings;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述：手机端的usb通讯，收发数据接口.<br>
 * <p>
 */
public class HCLinkInit {

    /**
     * Added to the same filter as the detach action, but usbDetachReceiver acts only on the detach
     * action, so a permission broadcast reaching it does nothing.
     */
    private static final String ACTION_USB_PERMISSION = "com.neusoft.hclink.action.USB_PERMISSION";

    private USBConnectLisenter usbConnectLisenter;

    private UsbManager mUSBManager;
    private Context context;
    private UsbBroadcastReceiver usbReceiver;
    /**
     * Non-null from openAccessory until closeAccessory; the stream getters and the reconnect guard
     * both read it.
     */
    private UsbConnection mConnection = null;
    private UsbAccessory accessory = null;
    private String TAG = "HCLinkInit";

    /**
     * Count of failed accessory lookups in the current connect attempt; it is 0 whenever no
     * attempt is retrying.
     */
    int counter = 0;
    /**
     * The detached accessory is compared with the one opened here, so detaching some other
     * accessory is ignored. On a match it broadcasts "HCLink.action.disconnected", clears usbFlag
     * to stop the ADB polling loop and calls onDisconnected.
     */
    private final BroadcastReceiver usbDetachReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            HCLinkLog.e("usbstatus======action", action);
            if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                if (accessory != null && accessory.equals(HCLinkInit.this.accessory)) {

                    Intent d_intent = new Intent();
                    d_intent.setAction("HCLink.action.disconnected");
                    context.sendBroadcast(d_intent);
                    HCLinkLog.v("res==com.sogou.map.android.sogounav", "sendDisconnected");
                    HCLinkLog.v("usbstatus===========", "ACTION_USB_ACCESSORY_DETACHED");
                    usbFlag = false;
                    usbConnectLisenter.onDisconnected();
                }
            }
        }
    };
    /**
     * connectToAccessory registers this alias and closeAccessory unregisters it and then nulls it.
     */
    private BroadcastReceiver mUsbReceiver = usbDetachReceiver;

    /**
     * -1 while nothing is open, and 0 once openAccessory saw stream status 1; closeAccessory sets
     * it back to -1.
     */
    private int usbon = -1;

    public static interface USBConnectLisenter {

        public void onConnected();
        public void onExitOk();
        public void onDisconnected();

        public void onfail();
    }

    /**
     * Clears Config.usbChargeFlag, because usbChargeRunnable treats a true value as a disconnect
     * and would otherwise fire right after the first open.
     */
    public HCLinkInit(Context mContext) {
        mUSBManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        this.context = mContext;
        Config.usbChargeFlag = false;
    }

    /**
     * The connect attempt runs synchronously, so listener callbacks have already fired when this
     * returns: 0 if the accessory opened with status 1, otherwise -1.
     */
    public int initAccessory(USBConnectLisenter uscl) {
        this.usbConnectLisenter = uscl;
        connectToAccessory();
        return usbon;
    }

    private void connectToAccessory() {
        HCLinkLog.v("HCLinkInit==================", Thread.currentThread().getName() + " connectToAccessory");

        // An already-open connection with status 1 is kept rather than reopened.
        if (mConnection != null && mConnection.streamStatus.get() == 1) {
            HCLinkLog.v(TAG, "connectToAccessory 1");
            return;
        }
        // Returns early while the counter sits between 1 and 4.
        if (counter > 0 && counter < 5) {
            HCLinkLog.v(TAG, "connectToAccessory 2");
            return;
        }
        HCLinkLog.v(TAG, "connectToAccessory 2.1");
        counter = 0;
        // Each empty lookup increments counter and sleeps 50 ms, so five misses take about 250 ms
        // and leave counter at 5, which triggers onfail below. If the accessory appears on the
        // third try, counter reaches 2 and is then reset to 0 before the break.
        while (counter < 5) {
            {
                HCLinkLog.d(TAG, "connectToAccessory count:" + counter);
                UsbAccessory[] accessories = mUSBManager.getAccessoryList();
                // Only the first listed accessory is used.
                accessory = accessories == null ? null : accessories[0];
                if (accessory == null) { // 获取插入的accessory
                    counter++;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    HCLinkLog.d(TAG, "mAccessory is null");
                    continue;
                } else {
                    // Without permission, onfail is reported here and the loop still ends with
                    // counter 0, so the check after the loop does not report a second failure.
                    if (mUSBManager.hasPermission(accessory)) { // 判断是否有权限从accessory获取数据
                        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
                        mUsbReceiver = usbDetachReceiver;
                        context.registerReceiver(mUsbReceiver, filter);
                        // The power receiver is created and registered only once; it is created
                        // again only after closeAccessory has nulled it.
                        if (usbReceiver == null) {
                            usbReceiver = new UsbBroadcastReceiver();
                            IntentFilter usbfilter = new IntentFilter();
                            usbfilter.addAction(Intent.ACTION_POWER_CONNECTED);
                            usbfilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                            context.registerReceiver(usbReceiver, usbfilter);
                        }
                        openAccessory(accessory);
                        HCLinkLog.i(TAG, "connectToAccessory" + accessory.toString());
                    } else {
                        HCLinkLog.d(TAG, "mUSBManager.hasPermission() return not true");
                        usbConnectLisenter.onfail();
                    }
                }
                counter = 0;
                break;
            }
        }
        if (counter >= 5) {
            usbConnectLisenter.onfail();
            HCLinkLog.v(TAG, "fail:mAccessory is null");
        }
    }


    public void disconnectFromAccessory() {
        HCLinkLog.v(TAG, "disconnectFromAccessory");
        closeAccessory();
    }

    private void DisplayToast(String string) {
        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only stream status 1 gives onConnected. Otherwise there is no callback and usbon stays -1.
     * Each open starts a new charge thread on usbChargeRunnable.
     */
    private void openAccessory(UsbAccessory accessory) {
        mConnection = new UsbConnection(getContext(), mUSBManager, accessory);
        HCLinkLog.v(TAG, " openAccessory status:" + mConnection.streamStatus);
        if (mConnection != null && mConnection.streamStatus.get() == 1) {
            usbon = 0;
            usbChargeFlag = true;
            new Thread(usbChargeRunnable).start();
            usbConnectLisenter.onConnected();
            HCLinkLog.v(TAG, "onConnected");
        }
    }

    /**
     * Stops the polling threads first, then unregisters the receivers and closes the connection,
     * and only then reports onExitOk.
     */
    private void closeAccessory() {
        HCLinkLog.v("closeAccessory", "closeAccessory()");
        if (usbLisenerThread != null) {
            usbLisenerThread.interrupt();
            usbLisenerThread = null;
            HCLinkLog.v(TAG, "interrupt======usbLisenerThread.interrupt()");
        }

        // The charge thread runs usbChargeRunnable, so only its flag ends it.
        usbChargeFlag = false;
        if (usbChargeLisenerThread != null) {
            usbChargeLisenerThread.interrupt();
            usbChargeLisenerThread = null;
            HCLinkLog.v(TAG, "interrupt======usbChargeLisenerThread.interrupt()");
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. In that case close and onExitOk are skipped, but the finally block still
        // clears every reference.
        try {
            if (mUsbReceiver != null) {
                context.unregisterReceiver(mUsbReceiver);
            }
            if (usbReceiver != null) {
                context.unregisterReceiver(usbReceiver);
            }

            if (mConnection != null) {
                mConnection.close();
            }
            Config.usbChargeFlag = false;
            HCLinkLog.v("exit===1", "closing accessory");
            usbConnectLisenter.onExitOk();
        } catch (IllegalArgumentException e) {
            HCLinkLog.e("usbReceiver is throw IllegalArgumentException:", "" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mConnection = null;
            accessory = null;
            usbon = -1;
            usbReceiver = null;
            mUsbReceiver = null;
            System.gc();
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Loop condition for usbLisenerThread; both the detach receiver and the power-disconnect
     * receiver clear it.
     */
    boolean usbFlag = true;
    /**
     * Polls adbis every 100 ms. The first time ADB reads as disabled, it broadcasts the disconnect
     * action, calls onDisconnected and leaves the loop; it also stops if the thread is seen
     * interrupted or usbFlag is false.
     */
    Thread usbLisenerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (usbFlag) {
                if (!usbLisenerThread.isInterrupted()) {
                    if (!adbis()) {
                        HCLinkLog.e("zhang", "adb disconnect=================");
                        Intent intent = new Intent();
                        intent.setAction("HCLink.action.disconnected");
                        context.sendBroadcast(intent);
                        HCLinkLog.v("res==com.sogou.map.android.sogounav", "sendDisconnected");
                        HCLinkLog.v("usbclose===", "usbclose");
                        usbConnectLisenter.onDisconnected();
                        break;
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    break;
                }
            }
        }
    });

    /**
     * POWER_CONNECTED is only logged. POWER_DISCONNECTED broadcasts the disconnect action, clears
     * all three flags so both polling loops stop, and calls onDisconnected.
     */
    private class UsbBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        public UsbBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            HCLinkLog.v("usbstatus===========", "action:" + action);
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                {
                    HCLinkLog.v("usbstatus===========", "ACTION_POWER_CONNECTED");
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {//充电断开
                HCLinkLog.v("usbstatus===========", "ACTION_POWER_DISCONNECTED");
                Intent d_intent = new Intent();
                d_intent.setAction("HCLink.action.disconnected");
                context.sendBroadcast(d_intent);
                HCLinkLog.v("res==com.sogou.map.android.sogounav", "sendDisconnected");
                Config.usbChargeFlag = false;
                usbChargeFlag = false;
                usbFlag = false;
                usbConnectLisenter.onDisconnected();
            }
        }
    }

    /**
     * Set true by openAccessory and cleared by closeAccessory, by the power-disconnect receiver,
     * or by usbChargeRunnable itself.
     */
    boolean usbChargeFlag = true;
    /**
     * Checks Config.usbChargeFlag once a second. The first time it is true, it calls
     * onDisconnected and clears both flags, so the loop ends after that iteration's one-second
     * sleep and the report happens at most once per open.
     */
    private final Runnable usbChargeRunnable = new Runnable() {
        @Override
        public void run() {
            HCLinkLog.v("charge only=============", "start");
            while (usbChargeFlag) {
                if (!Thread.currentThread().isInterrupted()) {
                    if (Config.usbChargeFlag) {
                        HCLinkLog.v("charge only=============", "start 1");
                        usbChargeFlag = false;
                        usbConnectLisenter.onDisconnected();
                        Config.usbChargeFlag = false;
                        HCLinkLog.v("charge only=============", "exit");
                    }
                } else {
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            HCLinkLog.v("charge only=============", "start end");
        }
    };
    /**
     * closeAccessory interrupts and drops this Thread object.
     */
    Thread usbChargeLisenerThread = new Thread(usbChargeRunnable);

    /**
     * Returns null when no connection is open, so callers must check before reading.
     */
    public InputStream getInputStream() {
        if (mConnection != null) {
            return mConnection.getInputStream();
        }
        return null;
    }

    public OutputStream getOutputStream() {
        if (mConnection != null) {
            return mConnection.getOutputStream();
        }
        return null;
    }

    /**
     * Returns true only when the ADB_ENABLED secure setting is above 0, with a missing setting
     * read as 0. A null context also yields false, which the polling thread treats as a
     * disconnect.
     */
    private Boolean adbis() {
        boolean mIsRunning = false;
        if (context == null) {
            return mIsRunning;
        }

        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0) {
            mIsRunning = true;
        }

        return mIsRunning;
    }
}

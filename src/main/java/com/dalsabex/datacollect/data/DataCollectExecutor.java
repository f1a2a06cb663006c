package com.dalsabex.datacollect.data;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalsabex.datacollect.LG;
import com.dalsabex.datacollect.netty.bean.AppOff;
import com.dalsabex.datacollect.netty.bean.AppOn;
import com.zenlara.datacollect.netty.bean.CollectBean;
import com.dalsabex.datacollect.netty.bean.LinkOff;
import com.dalsabex.datacollect.netty.bean.LinkOn;
import com.dalsabex.datacollect.netty.bean.SubAppUse;
import com.zenlara.datacollect.netty.bean.UpBaseBean;
import com.dalsabex.datacollect.take.Param;

import java.util.Arrays;
import java.util.List;

/**
 * The app's entry to data collection: binds DataCollectService, opens a session, then uploads app
 * and link use, GPS positions and sensor samples through it. The listener hears on the main thread.
 */
public class DataCollectExecutor {
    private static final long SENSOR_INTERVAL_MS = 1000;
    private static final DataCollectExecutor INSTANCE = new DataCollectExecutor();

    public interface OnDataCollectListener {
        void onServiceBinded();

        void onServiceDisconnected();

        void onRequestCount(int count);

        void onRequestError(String errorMsg);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDataCollectListener listener;
    private DataCollectService service;
    private boolean keepGetRequestCount;
    private int requestCount;
    private LocationListener locationListener;
    private SensorEventListener sensorListener;

    public static DataCollectExecutor instance() {
        return INSTANCE;
    }

    public void setKeepGetRequestCount(boolean keep) {
        keepGetRequestCount = keep;
    }

    public void setOnDataCollectListener(OnDataCollectListener listener) {
        this.listener = listener;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof DataCollectService.LocalBinder)) {
                error("no data-collection service");
                return;
            }
            service = ((DataCollectService.LocalBinder) binder).getService();
            service.upload(new CollectBean(), new DataCollectService.Answer() {
                @Override
                public void onAnswer(CollectBean sent, CollectBean answer, String error) {
                    if (answer != null && answer.sessionID != null) {
                        Param.sessionId = answer.sessionID;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onServiceBinded();
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            if (listener != null) listener.onServiceDisconnected();
        }
    };

    public void start(Context context) {
        context.getApplicationContext().bindService(new Intent(context, DataCollectService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    public void stop(Context context) {
        if (service != null) {
            context.getApplicationContext().unbindService(connection);
            service = null;
            if (listener != null) listener.onServiceDisconnected();
        }
    }

    public void appOn(Context context, List<AppOn> list) {
        for (AppOn bean : list) upload(bean);
    }

    public void appOff(Context context, List<AppOff> list) {
        for (AppOff bean : list) upload(bean);
    }

    public void linkOn(Context context, LinkOn bean) {
        upload(bean);
    }

    public void linkOff(Context context, LinkOff bean) {
        upload(bean);
    }

    public void subAppUse(Context context, SubAppUse bean) {
        upload(bean);
    }

    /** Uploads each new position of the phone. */
    @SuppressLint("MissingPermission")
    public void startGps(Context context) {
        if (locationListener != null) return;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                UpBaseBean bean = new UpBaseBean(CollectBean.CODE_GPS);
                bean.hUID = Param.HUID;
                bean.appId = Param.APPID;
                bean.lng = String.valueOf(location.getLongitude());
                bean.lat = String.valueOf(location.getLatitude());
                bean.speed = String.valueOf(location.getSpeed());
                bean.time = String.valueOf(location.getTime());
                upload(bean);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : lm.getProviders(true)) {
                lm.requestLocationUpdates(provider, 5000, 0, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            error("no location permission");
        }
    }

    public void stopGps(Context context) {
        if (locationListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
    }

    /** Uploads a sample of the accelerometer each second. */
    public void addSensor(Context context) {
        if (sensorListener != null) return;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            error("no accelerometer");
            return;
        }
        sensorListener = new SensorEventListener() {
            private long last;

            @Override
            public void onSensorChanged(SensorEvent event) {
                long now = System.currentTimeMillis();
                if (now - last < SENSOR_INTERVAL_MS) return;
                last = now;
                UpBaseBean bean = new UpBaseBean(CollectBean.CODE_SENSOR);
                bean.hUID = Param.HUID;
                bean.appId = Param.APPID;
                bean.time = String.valueOf(now);
                bean.sensor = Arrays.toString(event.values);
                upload(bean);
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        sm.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void removeSensor(Context context) {
        if (sensorListener != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
            sensorListener = null;
        }
    }

    private void upload(CollectBean bean) {
        DataCollectService s = service;
        if (s == null) {
            error("service not bound");
            return;
        }
        s.upload(bean, new DataCollectService.Answer() {
            @Override
            public void onAnswer(CollectBean sent, CollectBean answer, String errorMsg) {
                if (errorMsg != null) {
                    error(errorMsg);
                    return;
                }
                requestCount++;
                final int count = requestCount;
                LG.e("uploaded " + sent.getCode() + ", " + count + " so far");
                if (keepGetRequestCount) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onRequestCount(count);
                        }
                    });
                }
            }
        });
    }

    private void error(final String msg) {
        LG.e(msg);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRequestError(msg);
            }
        });
    }
}

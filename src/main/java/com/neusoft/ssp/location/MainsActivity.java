/*
 * Activity that subscribes to the shared MyLocation and toasts each result it gets: the city name,
 * the latitude and longitude, and the fix time reduced to its date digits. The listener is added
 * in onCreate and removed in onDestroy, so the singleton stops calling this activity once it is
 * gone.
 */
package com.neusoft.ssp.location;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.gps_location.R;
import com.neusoft.ssp.location.gps.ClientListener;
import com.neusoft.ssp.location.gps.MyLocation;

public class MainsActivity extends Activity {

    MyLocation myLocation;
    public Button button1;
    String city = "";
    double latitude;
    double longitude;
    MainsActivity context;
    ClientListener clientListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mains);
        // Kept so that the toasts in onGetLocTime can name the activity from inside the anonymous
        // listener.
        context=MainsActivity.this;
        Log.e("casey", "00000000000000000000000");
        // setClientListener appends to the singleton's list; onDestroy takes this activity's
        // listener out again.
        myLocation = MyLocation.getInstance(MainsActivity.this);
        myLocation.setClientListener(clientListener = new ClientListener() {
            @Override
            public void onGetLocation(String cityName) {
                city = cityName;
                // A null city gives the "no data" toast instead of the name.
                if (city != null) {
                    Toast.makeText(MainsActivity.this, city, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainsActivity.this, "未返回数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetLocLat(double lat, double lng) {
                latitude = lat;
                longitude = lng;
                if ("".equals(latitude) && "".equals(longitude)) {
                    Toast.makeText(MainsActivity.this, "未返回数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainsActivity.this, latitude + "," + longitude, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetLocTime(String time) {

                // MyLocation passes time in the form "yyyy-MM-dd HH:mm:ss"; null or empty text
                // gives the "no data" toast.
                if (time != null&&!"".equals(time)) {
                    if(time.contains("-")){
                        // Joins the three hyphen-separated pieces, which turns "yyyy-MM-dd
                        // HH:mm:ss" into "yyyyMMdd HH:mm:ss"; the text needs at least two hyphens,
                        // or index 2 is out of bounds.
                        String str=time.split("-")[0]+time.split("-")[1]+time.split("-")[2];
                        String m=str.split(" ")[0];
                        // A seven-character result gets a "0" after the four-character year,
                        // giving eight digits; the eight-character text from MyLocation's
                        // formatter passes unchanged.
                        if(m.length()==7){
                            m=m.substring(0, 4)+"0"+m.substring(4, 7);
                        }
                        time=m;
                    }
                    Toast.makeText(context, "" + time, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "未返回数据", Toast.LENGTH_SHORT).show();
                }
            }

        });
        button1=(Button) findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removal must happen here, or the singleton's list keeps the listener and goes on
        // toasting through a destroyed activity.
        myLocation.removeClientListener(clientListener);
        super.onDestroy();
    }
}

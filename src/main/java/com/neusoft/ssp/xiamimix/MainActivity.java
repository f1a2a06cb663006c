package com.neusoft.ssp.xiamimix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates its layout; this screen does no other setup.
        setContentView(R.layout.xiamimix_main);
    }
}

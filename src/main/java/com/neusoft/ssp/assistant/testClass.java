/*
 * Bare activity that only shows the qd_act_wdjdc layout; its save-state and destroy overrides just
 * call the superclass and add no behaviour.
 */
package com.neusoft.ssp.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

public class testClass extends Activity
{


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_act_wdjdc);

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}

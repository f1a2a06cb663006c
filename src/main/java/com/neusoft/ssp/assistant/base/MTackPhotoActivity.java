/*
 * BaseActivity subclass whose overrides only call the superclass and whose two orientation hooks
 * are empty, so all behaviour comes from BaseActivity.
 */
package com.neusoft.ssp.assistant.base;

import android.content.Intent;
import android.os.Bundle;

public class MTackPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both creation hooks do nothing, so no layout of its own is set up.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {

    }
}

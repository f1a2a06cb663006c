package com.neusoft.ssp.assistant.social.ui;

import android.support.v4.app.FragmentActivity;

/**
 *  自定义的FragmentActivity
 */
public class BaseFragmentActivity extends FragmentActivity {
}

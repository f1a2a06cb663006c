/*
 * Contract for opening and closing secondary fragment pages on top of a main screen.
 */
package com.neusoft.ssp.assistant;

import android.support.v4.app.Fragment;

/**
 * Description: 显示或隐藏由主页面呼出的二级页面.
 */
public interface MainFragmentAction {

    void addFragment(Fragment fragment);

    void removeFragment(Fragment fragment);

}

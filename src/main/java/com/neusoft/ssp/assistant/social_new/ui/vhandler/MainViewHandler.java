package com.neusoft.ssp.assistant.social_new.ui.vhandler;

/**
 * Socail主界面的vhandler
 */
public interface MainViewHandler {


    /**
     * 显示右上角菜单
     */
    void showPop();
}

/*
 * Single-method callback interface; implementations receive a SwipeMenu in create.
 */
package com.neusoft.ssp.assistant.mine.widget;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}

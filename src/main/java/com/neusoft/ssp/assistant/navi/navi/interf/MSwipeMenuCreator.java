/*
 * Builds the SwipeMenu for the row at a given position.
 */
package com.neusoft.ssp.assistant.navi.navi.interf;

import com.neusoft.ssp.assistant.mine.widget.SwipeMenu;

public interface MSwipeMenuCreator {
    void create(SwipeMenu menu, int position);
}

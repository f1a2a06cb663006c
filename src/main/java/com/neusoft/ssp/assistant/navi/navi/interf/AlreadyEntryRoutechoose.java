/*
 * Single callback asking the implementer to refresh its bottom area.
 */
package com.neusoft.ssp.assistant.navi.navi.interf;

/*如果已经开始路线选择过后 执行该接口的重写方法来更新fragment中的ui和poilist*/
public interface AlreadyEntryRoutechoose {
    void updateyuyinbottom();  //更新底部
}

package com.neusoft.ssp.assistant.speak;

//UI逻辑中有三状态
public enum SpeakType {
    /**
     * SpeakView tracks this state as ints in Speak.speak_type, not through this enum.
     */
    OTHER_SPEAK,  //其他人正在说话
    OWN_REQUIRE,  //自己正在抢麦
    OWN_SPEAK;    //自己正在对讲
}

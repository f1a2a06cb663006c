package com.neusoft.ssp.assistant.netty;

/** Told when a group gains or loses members. */
public interface GroupPersonChangeCallback<T> {
    void morePerson(T t);

    void lessPerson(T t);
}

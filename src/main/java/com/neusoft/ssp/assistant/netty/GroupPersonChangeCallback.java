package com.neusoft.ssp.assistant.netty;

/** Told when a group gains or loses members. */
public interface GroupPersonChangeCallback<T> {
    void morePerson(T t);

    void lessPerson(T t);

    /** A removal told with its own message. */
    void lessPerson(T t, String title);
}

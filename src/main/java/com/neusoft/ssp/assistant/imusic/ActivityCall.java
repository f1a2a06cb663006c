/*
 * Callback contract for posting a request by its integer code, with an optional object and up to
 * two int arguments.
 */
package com.neusoft.ssp.assistant.imusic;

public interface ActivityCall {

    void sendRequestMessage(int what, Object pObj);

    void sendRequestMessage(int what, int nArg1);

    void sendRequestMessage(int what, Object pObj, int nArg1);

    void sendRequestMessage(int what, Object pObj, int nArg1, int nArg2);
}

/*
 * Completion callback reporting one integer status, as TTS.setCallback expects.
 */
package com.neusoft.ssp.assistant.navi.navi.interf;

public interface ICallBack {
  void onCompleted(int status);
}

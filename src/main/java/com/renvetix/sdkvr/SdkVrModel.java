package com.renvetix.sdkvr;

import com.renvetix.sdkvr.ssp.SdkVrSspApi;

/**
 * The phone's side of the head unit's voice recognition: while the car listens, the phone's music
 * makes way.
 */
public interface SdkVrModel {

    void setSspReply(SdkVrSspApi sspReply);

    /** The car's voice recognition starts listening. */
    void onVoiceStart(Object userData);

    /** The car's voice recognition has finished. */
    void onVoiceEnd(Object userData);
}

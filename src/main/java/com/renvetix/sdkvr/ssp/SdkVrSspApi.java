package com.renvetix.sdkvr.ssp;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.SSP_API;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.renvetix.sdkvr.SdkVrModel;

import java.util.Hashtable;

/**
 * SSP app "QDriveVR", in the shape of the FM and music-cloud APIs: the head unit's voice sessions
 * ("voicestart", "voiceend") go to the model, whose answer goes back under the same function and
 * flow ids with a result code (0 done).
 */
public class SdkVrSspApi extends SSP_API {

    private static final String VR_APP_ID = "QDriveVR";
    private static final String FUNC_ID_VOICE_START = "voicestart";
    private static final String FUNC_ID_VOICE_END = "voiceend";

    private final SdkVrModel model;

    public SdkVrSspApi(SdkVrModel model) {
        super(VR_APP_ID);
        this.model = model;
    }

    @Override
    protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
        Hashtable<String, Object> userData = new Hashtable<String, Object>();
        userData.put("funcID", funcID);
        userData.put("flowID", flowID);
        if (FUNC_ID_VOICE_START.equalsIgnoreCase(funcID)) {
            model.onVoiceStart(userData);
        } else if (FUNC_ID_VOICE_END.equalsIgnoreCase(funcID)) {
            model.onVoiceEnd(userData);
        }
    }

    public void reply(Object userData, int result) {
        Hashtable<?, ?> request = (Hashtable<?, ?>) userData;
        SSPProtocol protocol = SSPProtocol.getInstance();
        replay(DataParser.createData((Integer) request.get("flowID"), AppId, (String) request.get("funcID"),
                protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", result))));
    }
}

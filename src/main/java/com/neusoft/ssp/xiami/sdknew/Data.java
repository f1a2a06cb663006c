/*
 * Carries one request and its reply through the protocol layer: the raw strings received, the
 * decoded parameters, the matched function and the reply's headers and end rows. isFunc has to
 * succeed before a reply is built, because it sets func1, which DataParser uses to type every
 * reply.
 */
package com.neusoft.ssp.xiami.sdknew;

import com.neusoft.ssp.xiami.log.LG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Data {
    String appID;
    String funcID;
    int flowID;
    String[] datas;
    /**
     * Filled by parse from datas[0]. It stays null when decoding fails.
     */
    Object[] requestParams;
    Func func;
    Func1 func1;

    int retCode;
    /**
     * Each setHeaderEnd call appends retCode and then its extra values. parseResponseData later
     * appends the array handle here as well.
     */
    List<Object> protocolHeaders = new ArrayList<Object>();
    /**
     * Each element must be an Object[] row, because parseResponseData casts it to one.
     */
    Object[] protocolEnd;


    public Data(String appID, String funcID, int flowID, String[] datas) {
        this.appID = appID;
        this.funcID = funcID;
        this.flowID = flowID;
        this.datas = datas;
    }

    void parse() {
        try {
            DataParser.parseRequestData(this);
        } catch (IllegalArgumentException i) {
            LG.e("request data parse exception!", i);
        }
    }


    public void setHeaderEnd(Object[] protocolEnd, int retCode, Object... headDatas) {
        this.protocolEnd = protocolEnd;
        this.retCode = retCode;
        // For example, setHeaderEnd(rows, 0, "ok") gives headers [0, "ok"]. The list is never
        // cleared, so a second call appends after these values.
        protocolHeaders.add(retCode);
        if (headDatas != null) {
            Collections.addAll(protocolHeaders, headDatas);
        }
    }


    boolean isFunc(Func func) {
        if (func.name().equalsIgnoreCase(funcID)) {
            LG.e("isFunc() success!" + func.name());
            this.func = func;
            String funcName = func.name();
            try {
                // Func1 needs the exact constant name. If there is none, func1 keeps its earlier
                // value (null on a fresh Data), and true is still returned.
                func1 = Func1.valueOf(funcName);
            } catch (IllegalArgumentException i) {
                LG.e("func1 has not " + func.name(), i);
            }
            if (func1 != null) {
                LG.e(func1.toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Data{" +
                "appID='" + appID + '\'' +
                ", funcID='" + funcID + '\'' +
                ", flowID=" + flowID +
                ", datas=" + Arrays.toString(datas) +
                ", requestParams=" + Arrays.toString(requestParams) +
                ", func=" + func +
                ", func1=" + func1 +
                ", retCode=" + retCode +
                ", protocolHeaders=" + protocolHeaders +
                ", protocolEnd=" + Arrays.toString(protocolEnd) +
                '}';
    }
}

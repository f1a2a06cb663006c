/*
 * Converts between SSP protocol handles and the string messages exchanged under APPID.
 * parseRequestData decodes a Data's first raw string into requestParams, using its Func's type
 * string. For replies, the Data overload nests header values and end rows into handles typed by
 * Func1. The Func1 overload formats loose values. Both replies are wrapped by
 * DataParser.createData with a leading 0. Handles are turned into text by calling SSPProtocol's
 * getStr through reflection, and are then released.
 */
package com.neusoft.ssp.xiami.sdknew;

import com.neusoft.ssp.xiami.log.LG;
import com.neusoft.ssp.protocol.Handle;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class DataParser {

    public static final String APPID = "XIAMIMUSIC";

    /**
     * 数据解析 response
     */
    public static String parseResponseData(Data data) {
        LG.e("parseResponseData() " + data.toString());
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        String sendData = null;
        // The array handle is created before the branch, so the empty branch has to release it
        // unused.
        Handle objectArray = sspProtocol.sspDataNewArrayType();
        if (data == null || data.protocolEnd == null || data.protocolEnd.length <= 0) {
            // The hand-built empty reply still reads data.func1 and protocolHeaders, so func1 must
            // already be set.
            sendData = getEmptyMsg(data);
            sspProtocol.sspDataRelease(objectArray);
        } else {
            for (int i = 0; i < data.protocolEnd.length; i++) {  //把end数据转化为arrayType
                // Each end row is typed by getParams1 in parentheses and becomes one element of
                // the array.
                Handle baseType = sspProtocol.sspDataNewBaseType("(" + data.func1.getParams1() + ")", (Object[]) data.protocolEnd[i]);
                sspProtocol.dataAddArrayType(objectArray, baseType);
            }
            List<Object> objects = data.protocolHeaders;
            // This appends to data.protocolHeaders itself, so the outer getParams types must list
            // each header and then the array. For example, headers [0, "ok"] fit a type string
            // like "isa".
            objects.add(objectArray);
            Handle baseType = sspProtocol.sspDataNewBaseType("(" + data.func1.getParams() + ")", objects.toArray());
            LG.e("parseRequestData-------------------------");

            sendData = getMsg(baseType, data.func1.name());
        }

        LG.e("parseResponseData:" + sendData);
        return sendData;
    }

    /**
     * 数据解析
     */
    public static String parseResponseData(Func1 func, Object... protocolEnd) {
        String sendData = null;
        String[] datas = null;
        String params = func.getParams();
        if (params != null) {
            // A one-letter type such as "s" is used bare, a longer one such as "is" becomes
            // "(is)", and an empty one passes a null format.
            String protocolData = getProtocolStr(func.getParams().length() == 1 ? func.getParams() : (func.getParams().length() > 1 ? "(" + func.getParams() + ")" : null), protocolEnd);
            if (protocolData == null) {
                LG.e("getProtocolStr Exception!");
            } else {
                datas = new String[]{protocolData};
            }
        }
        // If there are no params or the conversion fails, the reply carries an empty data array.
        if (datas == null) {
            datas = new String[0];
        }
        sendData = com.neusoft.parse.DataParser.createData(0, APPID, func.name(), datas);
        LG.e("parseResponseData1:" + sendData);
        return sendData;
    }

    public static void parseRequestData(Data data) throws IllegalArgumentException {
        LG.e("parseRequestData() " + data.toString());
        SSPProtocol sspProtocol = SSPProtocol.getInstance();

        if (data != null && data.datas != null) {
            Func func = null;
            try {
                // Matches the exact constant name. An unknown id is rethrown as a bare
                // IllegalArgumentException, which Data.parse catches.
                func = Func.valueOf(data.funcID);
            } catch (IllegalArgumentException i) {
                throw new IllegalArgumentException();
            }
            String params = func.getParams();
            if (params != null && !"".equals(params)) {
                // Cleared before decoding, so a failed decode leaves null rather than stale
                // values.
                data.requestParams = null;
                if (params.length() > 1) {
                    params = "(" + params + ")";
                }
                // Only the first raw string is decoded, so datas must hold at least one element.
                String msg = data.datas[0];
                Handle msgHandle = sspProtocol.sspTrans(msg);
                // A zero address counts as no handle and skips decoding, but the handle is
                // released either way.
                if (msgHandle != null && msgHandle.getAddress() != 0) {
                    data.requestParams = sspProtocol.sspDataGetBaseType(msgHandle, params);
                }
                sspProtocol.sspDataRelease(msgHandle);
            }
        }

    }

    public static void main(String[] args) {
        Func.valueOf("albumsonglist").getParams();
    }

    public static String getEmptyMsg(Data data) {
        StringBuilder builder = new StringBuilder();

        // Builds the reply text by hand. For example, headers [0, "ok"] with types "isa" give
        // {"D":1,"T":"(isa)","V":[{"D":0,"T":"i","V":0},{"D":0,"T":"s","V":"ok"},{"D":1,"T":"a","V":[]}]}.
        builder.append("{\"D\":1,\"T\":\"(" + data.func1.getParams() + ")\",\"V\":[");

        for (Object object : data.protocolHeaders) {
            // Only Integer and String headers are written, and any other header value is skipped.
            if (object instanceof Integer) {
                builder.append("{\"D\":0,\"T\":\"i\",\"V\":" + object + "},");
            } else if (object instanceof String) {
                builder.append("{\"D\":0,\"T\":\"s\",\"V\":\"" + escapeJson((String) object) + "\"},");
            }
        }

        builder.append("{\"D\":1,\"T\":\"a\",\"V\":[]}]}");

        return com.neusoft.parse.DataParser.createData(0, APPID, data.func1.name(), new String[]{builder.toString()});
    }

    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getMsg(Handle baseType, String funcID) {
        Method method = null;

        try {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones. setAccessible lets it be called even if it is not public.
            method = sspProtocol.getClass().getDeclaredMethod("getStr", Handle.class);
            method.setAccessible(true);
            String msg;

            msg = (String) method.invoke(sspProtocol, baseType);
            // The handle is released only after getStr has read it.
            sspProtocol.sspDataRelease(baseType);

            msg = com.neusoft.parse.DataParser.createData(0, APPID, funcID, new String[]{msg});

            return msg;
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e1) {
        } catch (InvocationTargetException e2) {
        }
        // Any reflection failure returns null.
        return null;
    }

    private static String getProtocolStr(String format, Object... protocolEnds) {
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        Method method = null;
        Handle handle = sspProtocol.sspDataNewBaseType(format, protocolEnds);
        String protocolStr = null;
        try {
            method = sspProtocol.getClass().getDeclaredMethod("getStr", Handle.class);
            method.setAccessible(true);
            protocolStr = (String) method.invoke(sspProtocol, handle);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        // This runs outside the try, so the handle is freed even when the reflective call fails.
        sspProtocol.sspDataRelease(handle);
        return protocolStr;
    }
}

/*
 * An abstract HTTP callback that records, when it is built, the concrete type argument a subclass
 * gives for T. It declares three outcomes: success with a T value, failure with the okhttp Call
 * and IOException, and error with an int code.
 */
package com.neusoft.ssp.assistant.util.okhttputils;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallBack<T> {
    public Type mType;

    /**
     * For a subclass declared as extending BaseCallBack<List<String>>, this returns List<String>
     * in Gson's canonical form. It returns null when the subclass extends the raw type, because
     * the generic superclass is then a plain Class.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public BaseCallBack() {
        // getClass() is the runtime subclass, so an anonymous subclass records its own type
        // argument here.
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * 请求成功后走的方法
     * @param response
     */
    public abstract void onSuccess(T response);

    /**
     * 请求失败走的方法
     * @param call
     * @param e
     */
    public abstract void onFailure(Call call, IOException e);

    /**
     * 请求错误后走该方法
     * @param checkCode
     */
    public abstract void onError(int checkCode);

}

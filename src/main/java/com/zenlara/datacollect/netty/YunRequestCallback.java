/*
 * Per-request reply callback that carries the expected result class and a flag telling the handler
 * whether to arm a timeout for the request.
 */
package com.zenlara.datacollect.netty;

import com.zenlara.datacollect.netty.bean.CollectBean;

public abstract class YunRequestCallback<T> extends YunBaseAbstractCallback<T> {
    /**
     * Defaults to true; the two-argument constructor can turn timeout scheduling off.
     */
    boolean hasTimer = true;
    private Class<T> clazz;
    private CollectBean collectBean;

    public YunRequestCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public YunRequestCallback(Class<T> clazz, boolean hasTimer) {
        this.hasTimer = hasTimer;
        this.clazz = clazz;
    }

    public void setCollectBean(CollectBean collectBean) {
        this.collectBean = collectBean;
    }


    public void onTimeOut() {
        System.out.println("onTimeOut");
    }

    @Override
    public void onResult(CollectBean bean, T t) {

    }

    @Override
    public Class<T> getClazz() {
        return clazz;
    }
}

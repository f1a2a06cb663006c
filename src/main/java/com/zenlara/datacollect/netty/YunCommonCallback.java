/*
 * Receives a decoded reply bean; the handler calls it on an executor thread.
 */
package com.zenlara.datacollect.netty;

import com.zenlara.datacollect.netty.bean.CollectBean;

public interface YunCommonCallback {
    void onRead(CollectBean mCollectBean);
}

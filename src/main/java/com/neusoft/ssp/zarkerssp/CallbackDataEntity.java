package com.neusoft.ssp.zarkerssp;

import cn.china.zaker.entry.ArticleBean;

// 定义接口
public interface CallbackDataEntity {
    // 定义处理回调结果方式
     void returnDataEntity(ArticleBean.DataEntity dataEntity);
}

package com.neusoft.ssp.zarkerssp;

import cn.china.zaker.entry.ChannelBean;

import java.util.List;

// 定义接口
public interface CallbackChannelList {
    // 定义处理回调结果方式
     void returnChannelList(List<ChannelBean.DataEntity.ListEntity> dataList);
}

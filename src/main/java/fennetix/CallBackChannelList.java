/*
 * Contract for receiving the list of channels after a request.
 */
package fennetix;

import cn.china.zaker.entry.ChannelBean;

import java.util.List;

public interface CallBackChannelList {
    void responseChannelList(List<ChannelBean.DataEntity.ListEntity> channels);
}

package cn.china.zaker.entry;

import java.util.List;

/** Stand-in for the news SDK's beans (not served by any registry): a channel list as the news server sends it. */
public class ChannelBean {

    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity {

            private String pk;
            private String title;
            private String api_url;

            public String getPk() { return pk; }

            public String getTitle() { return title; }

            public String getApi_url() { return api_url; }
        }
    }
}

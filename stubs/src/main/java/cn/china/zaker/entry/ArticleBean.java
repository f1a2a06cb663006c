package cn.china.zaker.entry;

import java.util.List;

/** Stand-in for the news SDK's beans (not served by any registry): one page of a channel's articles. */
public class ArticleBean {

    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private List<ListEntity> list;
        private String next_url;
        private String open_app_url;

        public List<ListEntity> getList() { return list; }

        public String getNext_url() { return next_url; }

        public void setOpen_app_url(String open_app_url) { this.open_app_url = open_app_url; }

        public static class ListEntity {

            private String pk;
            private String title;
            private String date;
            private String category;
            private String author_name;
            private String url;
            private String thumbnail_pic_m;
            private String thumbnail_pic_w;
            private String thumbnail_pic_h;

            public String getPk() { return pk; }

            public String getTitle() { return title; }

            public String getDate() { return date; }

            public String getCategory() { return category; }

            public String getAuthor_name() { return author_name; }

            public String getUrl() { return url; }

            public void setUrl(String url) { this.url = url; }

            public String getThumbnail_pic_m() { return thumbnail_pic_m; }

            public String getThumbnail_pic_w() { return thumbnail_pic_w; }

            public String getThumbnail_pic_h() { return thumbnail_pic_h; }
        }
    }
}

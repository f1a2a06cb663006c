/*
 * Contract for receiving one parsed page of article data.
 */
package fennetix;

import cn.china.zaker.entry.ArticleBean;

public interface CallBackArticleList {
    void responseArticleList(ArticleBean.DataEntity article);
}

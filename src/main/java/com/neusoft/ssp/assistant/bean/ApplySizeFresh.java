/*
 * Empty event class with no fields or methods; only its type carries meaning.
 */
package com.neusoft.ssp.assistant.bean;

/**
 * 本地申请界面,有未同意的申请,更新申请信息页面大小
 *
 */

public class ApplySizeFresh {

    public ApplySizeFresh() {
    }
}

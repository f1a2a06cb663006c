/*
 * Carries one private String id; the class defines no constructor or methods.
 */
package com.neusoft.ssp.assistant.bean;

/**
 * 申请通过移除申请时刷新
 *
 */

public class ApplyUpdateBean {

    private String id;
}

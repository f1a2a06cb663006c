/*
 * Pairs a private int typeIndex with a private types string, with no methods.
 */
package com.neusoft.ssp.assistant.bean;

/**
 * @Desc 标准装车类型
 */
public class CarType {

    private int typeIndex;
    private String types;
}

/*
 * Declares an empty class that has no fields or methods.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

public class BaiduYuyin {
}

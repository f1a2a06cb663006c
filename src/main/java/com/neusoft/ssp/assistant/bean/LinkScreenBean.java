/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.neusoft.ssp.assistant.bean;

public class LinkScreenBean {
}

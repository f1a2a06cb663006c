/*
 * Empty play response type; it declares no fields or methods.
 */
package com.neusoft.ssp.entity.play;

public class ResponsePlay {

}

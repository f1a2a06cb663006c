/*
 * Empty interface; it declares no methods to implement.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface TripListView {
}

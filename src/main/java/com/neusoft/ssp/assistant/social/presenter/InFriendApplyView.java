/*
 * Empty marker interface; it declares no methods, so implementing it adds no behaviour.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface InFriendApplyView {
}

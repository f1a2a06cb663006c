/*
 * Declares a lookup of an avatar URL for a list position.
 */
package com.neusoft.ssp.assistant.social.adapter;

public interface GetHeadUrl {
	public String getHeadUrl(int position);
}

package com.neusoft.ssp.assistant.social.ui;

/**
 * Marks the fragments of the social screens, so that the main activity can find and clear them.
 */
public interface SocialImpl {
}

/*
 * Single callback with no arguments that tells the view a logout happened.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface LogoutView {
    void onLogout();
}

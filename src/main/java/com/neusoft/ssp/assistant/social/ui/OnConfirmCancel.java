/*
 * Dialog callbacks: confirm must be implemented, and cancel defaults to doing nothing.
 */
package com.neusoft.ssp.assistant.social.ui;


public abstract class OnConfirmCancel {

    public abstract void onDialogConfirm();

    public void onDialogCancel() {}
}

/*
 * Single callback fired after a sync succeeds; it carries no data.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface SyncSuccessView {
    void onSyncSuccess();
}

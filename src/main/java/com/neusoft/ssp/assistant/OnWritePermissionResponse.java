/*
 * Callback that delivers a boolean answer to a write-permission request.
 */
package com.neusoft.ssp.assistant;

public interface OnWritePermissionResponse {
    void onWritePermissionResponse(boolean isResp);
}

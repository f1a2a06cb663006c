/*
 * Lets a caller register the listener that receives write-permission results.
 */
package com.neusoft.ssp.assistant;

public interface SetWritePermissionResponse {
    void setWritePermissionResponse(OnWritePermissionResponse listener);
}

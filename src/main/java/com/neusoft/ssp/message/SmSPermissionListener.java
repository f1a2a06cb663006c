/*
 * Callback asking its implementer to request a permission under the given code.
 */
package com.neusoft.ssp.message;

interface SmSPermissionListener {
        void requestPermission(int requestCode);
    }

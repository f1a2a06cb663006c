/*
 * Holds three public mutable fields, filled by the full constructor or left at defaults.
 */
package com.renvetix.sdkfm.ssp.api;

public class DTV {
    public int d;
    public String t;
    public Object v;

    public DTV(int d, String t, Object v) {
        this.d = d;
        this.t = t;
        this.v = v;
    }

    public DTV() {

    }
}

/*
 * Common accessors; HotSongs implements them and serializes itself with a new Gson.
 */
package com.renvetix.sdkmusic.http.bean;

public interface CommonImpl {

    String getId();

    String getName();

    String getSource();

    String toJson();
}

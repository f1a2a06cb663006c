/*
 * Tells where a result came from: cache, database or network.
 */
package com.neusoft.ssp.assistant.social.model;

public enum DataFrom {
    CACHED, DB, NETWORK;
}

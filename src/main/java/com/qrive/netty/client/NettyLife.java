package com.qrive.netty.client;

/** The state of the connection to the server. */
public interface NettyLife {
    /** the host cannot be resolved */
    int NO_SERVER = -2;
    /** the server refused the connection */
    int REFUSED = -1;
    /** connecting failed or the connection closed */
    int FAIL = 0;
    int SUCCESS = 1;
    /** connecting again */
    int RECONNECT = 3;

    void onNettyLife(int nettyState);
}

package com.neusoft.logger;

/**
 * FULL lets every message through; NONE suppresses all output.
 */
public enum LogLevel {
    /**
     * log all
     */
    FULL,
    /**
     * no log
     */
    NONE
}

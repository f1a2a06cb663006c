package com.neusoft.ssp.assistant.audio;

/**
 * Zip: returns the data unchanged.
 */

public class Zip {

    /**
     * Returns the same array it was given, uncompressed.
     */
    public static byte[] unGZip(byte[] compressed) {
        return compressed;
    }

    /**
     * Returns the same array it was given, uncompressed.
     */
    public static byte[] gZip(byte[] data) {
        return data;
    }
}

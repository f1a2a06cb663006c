package com.lidroid.xutils.bitmap.callback;

/** xUtils2 stand-in: where a shown bitmap came from. */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}

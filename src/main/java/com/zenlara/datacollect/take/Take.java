/*
 * Supplies a value of type T on each call to take.
 */
package com.zenlara.datacollect.take;

public interface Take<T> {
 T take();
}

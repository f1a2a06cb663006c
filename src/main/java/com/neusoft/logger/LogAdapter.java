/*
 * Output sink with one method per log priority, each taking tag and message.
 */
package com.neusoft.logger;

public interface LogAdapter {

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void wtf(String tag, String message);
}

package com.neusoft.logger;

public interface Printer {
    /**
     * Sets the tag and returns the Settings to configure.
     */
    Settings init(String tag);

    Settings getSettings();


    /**
     * Returns a Printer, so the next log call can follow directly.
     */
    Printer t(String tag, int methodCount);

    void d(String message, Object... args);

    void d(Object object);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    /**
     * Formats the json content and print it
     *
     * @param json the json content
     */
    void json(String json);

    /**
     * Formats the xml content and print it
     *
     * @param xml the xml content
     */
    void xml(String xml);

    void resetSettings();

    /**
     * The other logging methods pass their priority, tag and message here.
     */
    void log(int priority, String tag, String message, Throwable throwable);
}

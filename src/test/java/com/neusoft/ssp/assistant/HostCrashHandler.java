package com.neusoft.ssp.assistant;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test host: an exception a background thread leaves uncaught is printed, as the JVM does, and ends no
 * test JVM. Bugly's crash handler (set up by MApplication) hands such an exception on to the handler it
 * found before it, and with none ends the process: on a device the app's, here the whole test run.
 */
public class HostCrashHandler extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.err.println("Uncaught in " + thread.getName() + ":");
                e.printStackTrace();
            }
        });
    }
}

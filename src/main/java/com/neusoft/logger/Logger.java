package com.neusoft.logger;

import android.util.Log;

/** Static entry of the logger: formats the message with its args and writes it to logcat. */
public final class Logger {
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        return settings.tag(tag);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        String text = message;
        if (args != null && args.length > 0) {
            StringBuilder sb = new StringBuilder(String.valueOf(message));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            text = sb.toString();
        }
        Log.println(priority, settings.getTag(), Helper.isEmpty(text) ? "Empty/NULL log message" : text);
    }
}

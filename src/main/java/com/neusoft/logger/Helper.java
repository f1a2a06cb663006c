/*
 * Static string and throwable helpers for the logger package; the private constructor prevents
 * instances.
 */
package com.neusoft.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class Helper {
    private Helper() {
        //no instance
    }

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Two nulls or the same reference match; String pairs use String.equals, while other
     * CharSequence pairs of equal length are compared char by char, so a String and a
     * StringBuilder with the same text match.
     */
    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a != null && b != null) {
            int length;
            if ((length = a.length()) == b.length()) {
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                } else {
                    for (int i = 0; i < length; i++) {
                        if (a.charAt(i) != b.charAt(i)) return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the string representation of the {@link Throwable}. Empty string if
     * <code>throwable</code> is <code>null</code> or has an
     * {@link UnknownHostException} in its cause chain.
     */
    static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        } else {
            for (Throwable t = throwable; t != null; t = t.getCause()) {
                if (t instanceof UnknownHostException) {
                    return "";
                }
            }
        }
        // The trace is written into an in-memory buffer, and the writer is flushed before the text
        // is read.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}

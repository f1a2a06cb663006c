package org.xutils.ex;

/** xUtils3 stand-in: a failed database operation. */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}

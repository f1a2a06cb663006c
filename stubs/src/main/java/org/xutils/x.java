package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

/**
 * Stand-in for xUtils3 (org.xutils, not served by any registry): the entry point of its database
 * part, which does real SQLite work through Android's own SQLite. Only the calls the app makes.
 */
public final class x {

    public static class Ext {
        static Application app;

        public static void init(Application app) {
            Ext.app = app;
        }

        public static void setDebug(boolean debug) {
        }
    }

    public static DbManager getDb(DbManager.DaoConfig config) {
        return DbManagerImpl.getInstance(config);
    }
}

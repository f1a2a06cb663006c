package org.xutils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.io.File;

/** xUtils3 stand-in: one SQLite database of annotated entities. */
public interface DbManager {

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    void saveOrUpdate(Object entity) throws DbException;

    /** Deletes every row of the entity's table. */
    void delete(Class<?> entityType) throws DbException;

    /** Deletes the entity, or each entity of a list, by its id. */
    void delete(Object entity) throws DbException;

    void addColumn(Class<?> entityType, String column) throws DbException;

    <T> TableEntity<T> getTable(Class<T> entityType) throws DbException;

    Cursor execQuery(String sql) throws DbException;

    void execNonQuery(String sql) throws DbException;

    SQLiteDatabase getDatabase();

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private File dbDir;
        private DbUpgradeListener dbUpgradeListener;
        private DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener l) {
            this.dbUpgradeListener = l;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener l) {
            this.dbOpenListener = l;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public File getDbDir() {
            return dbDir;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }
    }
}

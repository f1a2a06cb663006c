package org.xutils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** xUtils3 stand-in: a DbManager over one SQLite file, one instance per database file. */
public class DbManagerImpl implements DbManager {
    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();
    private final SQLiteDatabase database;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();

    public static synchronized DbManagerImpl getInstance(DaoConfig config) {
        File dir = config.getDbDir();
        File file = dir == null ? new File(config.getDbName()) : new File(dir, config.getDbName());
        String key = file.getAbsolutePath();
        DbManagerImpl db = INSTANCES.get(key);
        if (db == null || !db.database.isOpen()) {
            db = new DbManagerImpl(config, file);
            INSTANCES.put(key, db);
        }
        return db;
    }

    private DbManagerImpl(DaoConfig config, File file) {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (config.getDbOpenListener() != null) config.getDbOpenListener().onDbOpened(this);
        int old = database.getVersion();
        if (old != config.getDbVersion()) {
            if (old != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(this, old, config.getDbVersion());
            }
            database.setVersion(config.getDbVersion());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> TableEntity<T> getTable(Class<T> type) {
        TableEntity<T> t = (TableEntity<T>) tables.get(type);
        if (t == null) {
            t = new TableEntity<>(type);
            tables.put(type, t);
        }
        return t;
    }

    boolean tableExists(TableEntity<?> table) {
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table.getName()})) {
            return c.moveToFirst();
        }
    }

    private void createIfMissing(TableEntity<?> table) {
        database.execSQL(table.createSql());
    }

    @Override
    public <T> Selector<T> selector(Class<T> type) {
        return new Selector<>(this, getTable(type));
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        if (entity instanceof List) {
            for (Object o : (List<?>) entity) saveOrUpdate(o);
            return;
        }
        TableEntity<?> table = getTable(entity.getClass());
        try {
            createIfMissing(table);
            if (table.needsInsert(entity)) {
                long row = database.insertOrThrow('"' + table.getName() + '"', null, table.values(entity, false));
                table.setId(entity, row);
            } else {
                database.replaceOrThrow('"' + table.getName() + '"', null, table.values(entity, true));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Class<?> type) throws DbException {
        TableEntity<?> table = getTable(type);
        if (tableExists(table)) {
            database.delete('"' + table.getName() + '"', null, null);
        }
    }

    @Override
    public void delete(Object entity) throws DbException {
        if (entity instanceof Class) {
            delete((Class<?>) entity);
            return;
        }
        if (entity instanceof List) {
            for (Object o : (List<?>) entity) delete(o);
            return;
        }
        TableEntity<?> table = getTable(entity.getClass());
        Field id = table.getId();
        if (id == null || !tableExists(table)) return;
        try {
            database.delete('"' + table.getName() + '"', '"' + TableEntity.columnName(id) + "\"=?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void addColumn(Class<?> type, String column) throws DbException {
        TableEntity<?> table = getTable(type);
        Field f = table.column(column);
        if (f == null || !tableExists(table)) return;
        try {
            database.execSQL("ALTER TABLE \"" + table.getName() + "\" ADD COLUMN \"" + column + "\" "
                    + TableEntity.sqlType(f.getType()));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }
}

package org.xutils.db;

import android.database.Cursor;

import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** xUtils3 stand-in: a query of one table, its conditions joined by AND, values bound. */
public class Selector<T> {
    private final DbManagerImpl db;
    private final TableEntity<T> table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private int limit;

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String column, String op, Object value) {
        return and(column, op, value);
    }

    public Selector<T> and(String column, String op, Object value) {
        if (where.length() > 0) where.append(" AND ");
        where.append('"').append(column).append("\" ");
        if ("IN".equalsIgnoreCase(op)) {
            List<Object> values = new ArrayList<>();
            if (value instanceof Collection) values.addAll((Collection<?>) value);
            else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) values.add(Array.get(value, i));
            } else values.add(value);
            where.append("IN (");
            for (int i = 0; i < values.size(); i++) {
                where.append(i > 0 ? ",?" : "?");
                args.add(String.valueOf(values.get(i)));
            }
            where.append(')');
        } else if (value == null) {
            where.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else {
            where.append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    /** A raw condition, appended as written (as xUtils3 does: it adds no AND of its own). */
    public Selector<T> expr(String expr) {
        where.append(' ').append(expr);
        return this;
    }

    public Selector<T> orderBy(String column, boolean desc) {
        orderBy = '"' + column + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The matching rows, or null when the table does not exist yet. */
    public List<T> findAll() throws DbException {
        return find(limit > 0 ? String.valueOf(limit) : null);
    }

    public T findFirst() throws DbException {
        List<T> all = find("1");
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    private List<T> find(String limit) throws DbException {
        if (!db.tableExists(table)) return null;
        List<T> list = new ArrayList<>();
        try (Cursor c = db.getDatabase().query('"' + table.getName() + '"', null,
                where.length() == 0 ? null : where.toString(), args.toArray(new String[0]),
                null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                list.add(table.fromCursor(c));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }
}

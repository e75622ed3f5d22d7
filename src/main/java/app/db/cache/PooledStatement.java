/*
 * Pools reusable argument holders for SQL statements, keyed by how many arguments each can hold.
 * obtain takes the smallest pooled holder with enough room or makes a new one. Callers fill
 * 1-based slots through the bind methods, bindTo copies the slots onto a StatementHolder's
 * program, and release hands the holder back. Pool access synchronizes on the pool map itself.
 */
package app.db.cache;

import sqlite.SqlBinder;
import sqlite.SqlSource;
import sqliteframework.StatementHolder;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledStatement implements SqlSource, SqlBinder {
    /**
     * Keyed by capacity, so releasing a second holder of the same capacity replaces the first one
     * in the map.
     */
    public static final TreeMap<Integer, PooledStatement> pool = new TreeMap<>();
    /**
     * Type code per slot: 1 null, 2 long, 3 double, 4 string, 5 blob; 0 matches no case in bindTo,
     * so that slot binds nothing.
     */
    public final int[] types;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;
    public volatile String sql;
    public int argCount;
    public final int capacity;

    public static PooledStatement obtain(String sql, int i) {
        synchronized (pool) {
            // With capacities 3 and 8 pooled, obtain(sql, 5) removes and returns the holder of
            // capacity 8 with argCount set to 5.
            Map.Entry<Integer, PooledStatement> ceil = pool.ceilingEntry(i);
            if (ceil != null) {
                pool.remove(ceil.getKey());
                PooledStatement stmt = ceil.getValue();
                stmt.sql = sql;
                stmt.argCount = i;
                return stmt;
            }
        }
        final PooledStatement stmt = new PooledStatement(i);
        stmt.sql = sql;
        stmt.argCount = i;
        return stmt;
    }

    @Override
    public void bindTo(SqlBinder dst) {
        for (int i = 1; i <= argCount; i++) {
            switch (types[i]) {
                case 1:
                    ((StatementHolder) dst).program.bindNull(i);
                    break;
                case 2:
                    ((StatementHolder) dst).program.bindLong(i, longs[i]);
                    break;
                case 3:
                    ((StatementHolder) dst).program.bindDouble(i, doubles[i]);
                    break;
                case 4:
                    ((StatementHolder) dst).program.bindString(i, strings[i]);
                    break;
                case 5:
                    ((StatementHolder) dst).program.bindBlob(i, blobs[i]);
                    break;
            }
        }
    }

    @Override
    public void close() {

    }

    @Override
    public String getSql() {
        return sql;
    }

    public PooledStatement(int capacity) {
        this.capacity = capacity;
        // Length capacity + 1 lets slot number capacity be indexed directly; slot 0 is never used.
        types = new int[capacity + 1];
        longs = new long[capacity + 1];
        doubles = new double[capacity + 1];
        strings = new String[capacity + 1];
        blobs = new byte[capacity + 1][];
    }

    public void release() {
        synchronized (pool) {
            pool.put(capacity, this);
            // Past 15 entries the largest capacities are dropped first: at 16 entries, 6 are
            // removed, leaving 10.
            if (pool.size() > 15) {
                int toRemove = pool.size() - 10;
                final Iterator<Integer> iterator = pool.descendingKeySet().iterator();
                while (toRemove-- > 0) {
                    iterator.next();
                    iterator.remove();
                }

            }
        }
    }

    public void bindNull(int i) {
        types[i] = 1;
    }

    public void bindLong(int i, long l) {
        types[i] = 2;
        longs[i] = l;
    }

    public void bindString(int i, String s) {
        types[i] = 4;
        strings[i] = s;
    }
}

/*
 * Tests a pooled holder of bound SQL arguments. One test records a null, a long and a string,
 * replays them onto a real compiled statement in an in-memory database, checks the inserted row,
 * and then checks that a released holder is reused for any need within its capacity. The other
 * test fills the pool past its limit and checks which capacities survive trimming. The pool is
 * static and shared, so it is emptied before each test to keep results independent of test order.
 */
package app.db.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sqliteframework.StatementHolder;

@RunWith(RobolectricTestRunner.class)
public class PooledStatementTest {
    @Before
    public void emptyPool() {
        PooledStatement.pool.clear();
    }

    @Test
    public void bindsArgumentsOntoARealStatementAndIsReused() {
        // A null path gives an in-memory database that disappears when it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a INTEGER, b INTEGER, c TEXT)");
        PooledStatement query = PooledStatement.obtain("INSERT INTO t VALUES (?, ?, ?)", 3);
        query.bindNull(1);
        query.bindLong(2, 42L);
        query.bindString(3, "photo.jpg");
        SQLiteStatement statement = db.compileStatement(query.getSql());
        // StatementHolder wraps the framework statement so bindTo can write the recorded arguments
        // into it; the insert is then run on the statement itself.
        query.bindTo(new StatementHolder(statement));
        statement.executeInsert();

        try (Cursor cursor = db.rawQuery("SELECT a, b, c FROM t", null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.isNull(0));
            assertEquals(42L, cursor.getLong(1));
            assertEquals("photo.jpg", cursor.getString(2));
            assertEquals(1, cursor.getCount());
        }

        // Released, it is handed out again for any need up to its capacity, under the new SQL.
        query.release();
        PooledStatement again = PooledStatement.obtain("SELECT ?", 2);
        assertSame(query, again);
        assertEquals("SELECT ?", again.getSql());
        assertEquals(2, again.argCount);
        // The pooled holder has capacity 3, which is smaller than the 4 arguments asked for, so
        // obtain has to build a new one.
        assertNotSame(query, PooledStatement.obtain("SELECT ?", 4));
        db.close();
    }

    @Test
    public void poolAbove15IsTrimmedTo10SmallestCapacities() {
        // Releasing capacities 1 through 15 fills the pool to exactly 15 entries without any
        // trimming.
        for (int capacity = 1; capacity <= 15; capacity++) {
            new PooledStatement(capacity).release();
        }
        assertEquals(15, PooledStatement.pool.size());
        // The sixteenth release crosses the limit. The pool keeps the ten smallest capacities, 1
        // to 10, and drops 11 to 16, including the one just released.
        new PooledStatement(16).release();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), new ArrayList<>(PooledStatement.pool.keySet()));
        assertEquals(5, PooledStatement.obtain("SELECT ?", 5).capacity); // the smallest pooled capacity >= 5
    }
}

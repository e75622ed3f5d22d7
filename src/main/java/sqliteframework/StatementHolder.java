package sqliteframework;

import android.database.sqlite.SQLiteProgram;

import sqlite.SqlBinder;

/**
 * A framework SQLite program as a SqlBinder (androidx.sqlite's FrameworkSQLiteProgram, which is
 * package-private and keeps its program private).
 */
public class StatementHolder implements SqlBinder {
    public final SQLiteProgram program;

    public StatementHolder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void close() {
        program.close();
    }
}

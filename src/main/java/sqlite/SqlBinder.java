package sqlite;

/**
 * A target for bound arguments (androidx.sqlite's SupportSQLiteProgram, of which PooledStatement
 * has only some members).
 */
public interface SqlBinder {
    void close();
}

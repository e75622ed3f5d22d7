package sqlite;

/**
 * A SQL query that binds its own arguments (androidx.sqlite's SupportSQLiteQuery without
 * getArgCount, which PooledStatement does not have).
 */
public interface SqlSource {
    String getSql();

    void bindTo(SqlBinder dst);
}

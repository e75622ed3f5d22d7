package app.imagin.handlers;

/**
 * Used by dispatch kinds that must carry a null target.
 */
public final class NullChecks {

    // Fails for any non-null value.
    public static void requireNull(Object o) {
        if (o != null) {
            throw new ClassCastException();
        }
    }
}

package app.pool;

/**
 * Whether a pooled instance is currently in its pool.
 */
public abstract class PoolState {

    public static class DefaultPoolState extends PoolState {
        public boolean inPool;
    }
}

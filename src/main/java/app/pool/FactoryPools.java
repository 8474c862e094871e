/*
 * Wraps androidx Pools so acquire falls back to a Factory when the backing pool is empty, and
 * release runs a Resetter before handing the instance back. For Poolable instances both calls also
 * flip the inPool flag on their pool state, which must be a PoolState.DefaultPoolState or the cast
 * throws. createPool uses the no-op resetter, and createListPool keeps up to 20 lists reset by
 * ListResetter.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

/**
 * FactoryPools provides factory methods for creating a set of pools for poolable instances.
 */
public final class FactoryPools {
    /**
     * Leaves instances untouched, so they keep their state between uses.
     */
    public static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object instance) {

        }
    };

    public static <T extends FactoryPools.Poolable> Pools.Pool<T> createPool(int size, FactoryPools.Factory<T> factory) {
        // SimplePool throws if size is zero or negative.
        Pools.Pool<T> pool = new Pools.SimplePool(size);
        return new FactoryPools.FactoryPool(pool, factory, NOOP_RESETTER);
    }

    public static <T> Pools.Pool<List<T>> createListPool() {
        ListFactory factory = new ListFactory();
        ListResetter listResetter = new ListResetter();
        return wrapPool(new Pools.SimplePool(20), factory, listResetter);
    }

    public static <T> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
        return new FactoryPools.FactoryPool<>(pool, factory, resetter);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> delegate;
        public final FactoryPools.Factory<T> factory;
        public final FactoryPools.Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = this.delegate.acquire();
            if (result == null) {
                // A new instance is made only when the backing pool had none.
                result = this.factory.create();
                // The message is built only when verbose logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            if (result instanceof FactoryPools.Poolable) {
                ((PoolState.DefaultPoolState) ((FactoryPools.Poolable)result).getPoolState()).inPool = false;
            }

            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof FactoryPools.Poolable) {
                ((PoolState.DefaultPoolState) ((FactoryPools.Poolable)instance).getPoolState()).inPool = true;
            }

            // The flag and the reset are applied before the delegate decides whether to keep the
            // instance.
            this.resetter.reset(instance);
            // A full SimplePool returns false and the instance is dropped; releasing the same
            // instance twice makes SimplePool throw.
            return this.delegate.release(instance);
        }
    }

    public interface Resetter<T> {
        void reset(T instance);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        PoolState getPoolState();
    }
}

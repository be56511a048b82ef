/*
 * Wraps an object pool so that taking from it never comes back empty and every instance is reset
 * when it is returned. ManagedPool.b takes an instance from the inner pool, builds one with the
 * factory when the inner pool returns null, and marks any Poolable as out of the pool.
 * ManagedPool.a marks it as in the pool, runs the resetter, and hands it to the inner pool,
 * returning that pool's answer. createPool builds the inner pool from poolSize and uses a resetter
 * that changes nothing.
 */
package app.pool;

import android.util.Log;

public final class ObjectPools {
    /**
     * This shared resetter leaves every instance as it is; createPool uses it for every pool it
     * makes.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public final void reset(Object t) {
        }
    };

    /**
     * poolSize is passed as is to the b0.d_2 constructor, and the caller receives the ManagedPool
     * typed as b0.b_2.
     */
    public static <T extends Poolable> b0.b_2<T> createPool(int poolSize, PoolFactory<T> factory) {
        return new ManagedPool(new b0.d_2(poolSize), factory, noOpResetter);
    }

    public interface PoolFactory<T> {
        T create();
    }

    public interface Poolable {
        PoolableState getPoolState();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public static final class ManagedPool<T> implements b0.b_2<T> {
        public final PoolFactory<T> factory;
        public final b0.b_2<T> pool;
        public final Resetter<T> resetter;

        public ManagedPool(b0.b_2<T> pool, PoolFactory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating a new one when the pool is empty.
        @Override
        public final T b() {
            T result = this.pool.b();
            if (result == null) {
                result = this.factory.create();
                // The level 2 is Log.VERBOSE, so the creation message is built and logged only
                // when verbose logging is enabled for the "FactoryPools" tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    StringBuilder sb = new StringBuilder("Created new ");
                    sb.append(result.getClass());
                    Log.v("FactoryPools", sb.toString());
                }
            }
            // The state returned must be a PoolableState.DefaultState, or this cast throws a
            // ClassCastException.
            if (result instanceof Poolable) {
                ((PoolableState.DefaultState) ((Poolable) result).getPoolState()).inPool = false;
            }
            return result;
        }

        // Resets the instance and hands it back to the pool.
        @Override
        public final boolean a(T instance) {
            // The flag is set before the resetter runs, and then a non-Poolable instance is reset
            // and returned to the pool the same way.
            if (instance instanceof Poolable) {
                ((PoolableState.DefaultState) ((Poolable) instance).getPoolState()).inPool = true;
            }
            this.resetter.reset(instance);
            return this.pool.a(instance);
        }
    }
}

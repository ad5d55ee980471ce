package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

/**
 * Helpers for object pools whose objects are created on demand by a {@link Factory}.
 */
public final class PoolFactory {

    /**
     * Interface for managing the creation of objects for a pool.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        /** Creates an object that can be placed in a pool. */
        T create();
    }

    /**
     * Interface for cleaning up objects before they enter a pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface Resetter<T> {
        /**
         * Reset the object to a clean state in order to be used the next time its retrieved from the
         * pool.
         */
        void reset(T resettable);
    }

    /**
     * Objects implementing this get their released flag cleared when taken from the pool and set
     * when returned.
     */
    public interface Poolable {
        /** Returns the state that records whether this object currently sits in a pool. */
        RecycleState.Tracker getState();
    }

    /** Returns a {@link FactoryPool} that uses the specified {@link Factory} to create new objects. */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> FactoryPool<T> create(int size, @NonNull Factory<T> factory) {
        // The size argument is passed straight to the backing pool.
        final Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(size);
        // The double cast is needed because a Resetter<Object> cannot be cast directly to
        // Resetter<T>. The no-op resetter accepts any type, so this is sound.
        return new FactoryPool<T>(pool, factory, (Resetter<T>) (Resetter<?>) EMPTY_RESETTER);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.SynchronizedPool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.SynchronizedPool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /** Takes an object from the pool, creating a new one when the pool is empty. */
        @NonNull
        @Override
        public T acquire() {
            T result = pool.acquire();

            // A null result means the pool had nothing to hand out, so a fresh object is made. The
            // factory must return non-null to honour the NonNull return.
            if (result == null) {
                result = factory.create();

                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }

            // This runs for reused and newly created objects alike, so every object handed out
            // reads as in use.
            if (result instanceof Poolable) {
                ((Poolable) result).getState().released = false;
            }

            return result;
        }

        /** Resets the object and returns it to the pool. */
        @Override
        public boolean release(@NonNull T instance) {
            // The object is marked released before the pool reports whether it accepted it, so the
            // flag is set even when the pool declines it.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getState().released = true;
            }

            resetter.reset(instance);

            return pool.release(instance);
        }
    }

    public static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                public void reset(@NonNull Object o) {
                    // Do nothing
                }
            };

    private static final String TAG = "FactoryPools";
}

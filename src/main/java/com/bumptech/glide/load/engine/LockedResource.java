/*
 * Wraps a Resource so that recycling it is put off while the wrapper is locked. obtain takes a
 * wrapper from a thread-safe pool and locks it around the given resource. recycle and unlock may
 * come in either order: the wrapped resource is recycled and the wrapper returned to the pool only
 * once both have happened.
 */
package com.bumptech.glide.load.engine;

import androidx.core.util.Pools;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;
import com.bumptech.glide.util.Preconditions;

final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
    /**
     * Up to 20 idle wrappers are kept; the factory creates a new one when the pool is empty.
     */
    private static final Pools.Pool<LockedResource<?>> POOL = FactoryPools.threadSafe(
            20,
            new FactoryPools.Factory<LockedResource<?>>() {
                @Override public LockedResource<?> create() {
                    return new LockedResource<>();
                }
            });

    private final StateVerifier stateVerifier = StateVerifier.newInstance();
    private Resource<Z> resource;
    private boolean isRecycled;
    private boolean isLocked;

    private void init(Resource<Z> toWrap) {
        isRecycled = false;
        isLocked = true;
        resource = toWrap;
    }

    @SuppressWarnings("unchecked")
    static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
        LockedResource<Z> result = Preconditions.checkNotNull((LockedResource<Z>) POOL.acquire());
        result.init(resource);
        return result;
    }

    private void release() {
        // The wrapped reference is cleared before pooling, so an idle wrapper holds nothing.
        resource = null;
        POOL.release(this);
    }

    @Override
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.throwIfRecycled();
        isRecycled = true;
        if (!isLocked) {
            resource.recycle();
            release();
        }
    }

    synchronized void unlock() {
        stateVerifier.throwIfRecycled();
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;
        // A recycle requested while locked is completed now; the nested call re-enters the same
        // lock.
        if (isRecycled) {
            recycle();
        }
    }

    @Override
    public StateVerifier getVerifier() {
        return stateVerifier;
    }
}

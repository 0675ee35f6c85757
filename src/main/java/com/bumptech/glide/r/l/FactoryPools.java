/*
 * Wraps a d.h.j.e_2 so that b() falls back to a Factory when the wrapped object's b() returns
 * null, and a() runs a Resetter before passing the instance on to the wrapped a(). For Poolable
 * instances, the state verifier gets b(false) on the way out and b(true) on the way in. poolOf
 * pairs a d.h.j.g_2 of the given size with a resetter that does nothing. listPool instead makes
 * ArrayLists and clears each one on return, with a size of 20 by default.
 */
package com.bumptech.glide.r.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One shared instance serves every element type; noOpResetter can cast it freely because reset
     * never touches its argument.
     */
    private static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                }
            };

    public interface Poolable {
        c_2 getStateVerifier();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    private static final class ResettingPool<T> implements d.h.j.e_2<T> {
        private final Factory<T> factory;
        private final d.h.j.e_2<T> pool;
        private final Resetter<T> resetter;

        ResettingPool(d.h.j.e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating a new one when the pool is empty.
        @Override
        public T b() {
            T instance = this.pool.b();
            if (instance == null) {
                instance = this.factory.create();
                // Priority 2 is Log.VERBOSE, so a creation is logged only when verbose logging is
                // enabled for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().b(false);
            }
            return instance;
        }

        // Marks the instance as recycled, resets it and hands it back to the pool.
        @Override
        public boolean a(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().b(true);
            }
            // The reset runs before the wrapped a() and that call's result is returned unchanged,
            // so the instance is reset whatever the wrapped a() returns.
            this.resetter.reset(instance);
            return this.pool.a(instance);
        }
    }

    private static <T extends Poolable> d.h.j.e_2<T> build(d.h.j.e_2<T> pool, Factory<T> factory) {
        return createPool(pool, factory, noOpResetter());
    }

    private static <T> d.h.j.e_2<T> createPool(d.h.j.e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static <T extends Poolable> d.h.j.e_2<T> poolOf(int size, Factory<T> factory) {
        return build(new d.h.j.g_2<>(size), factory);
    }

    public static <T> d.h.j.e_2<List<T>> listPool() {
        return listPool(20);
    }

    public static <T> d.h.j.e_2<List<T>> listPool(int size) {
        return createPool(new d.h.j.g_2<>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Every list handed to a() is emptied here before the wrapped object
                        // receives it.
                        object.clear();
                    }
                });
    }
}

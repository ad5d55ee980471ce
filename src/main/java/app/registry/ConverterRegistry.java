/*
 * Records which converter group serves each combination of model, data and result class, keyed by
 * a TypeKey built from the three. register writes into an ArrayMap while holding its lock, and a
 * null group is stored as the shared EMPTY group, built once from Object types around a single
 * default entry.
 */
package app.registry;

import convert.Converter;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import key.TypeKey;

import pipeline.ConverterEntry;
import pipeline.ConverterGroup;

public final class ConverterRegistry {
    public static final ConverterGroup<?,?,?> EMPTY;
    public final androidx.collection.ArrayMap<TypeKey, ConverterGroup<?,?,?>> cache;
    public final AtomicReference<TypeKey> lastKey;

    public ConverterRegistry() {
        cache = new androidx.collection.ArrayMap();
        lastKey = new AtomicReference();
    }

    static {
        ConverterEntry<Object, Object, Object> entry =
                new ConverterEntry<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        Collections.emptyList(),
                        new Converter<>(),
                        null);

        ConverterGroup<Object, Object, Object> group =
                new ConverterGroup<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        Collections.singletonList(entry),
                        null);

        EMPTY = group;
    }

    public final void register(
            Class<?> model,
            Class<?> data,
            Class<?> result,
            ConverterGroup<?, ?, ?> converterGroup) {

        TypeKey key;

        // ArrayMap is not synchronized, so each write holds the cache lock, and reads need the
        // same lock.
        synchronized (cache) {
            key = new TypeKey(model,
                    data,
                    result);

            // Storing EMPTY in place of null keeps every cached value non-null.
            cache.put(key, converterGroup == null ? EMPTY : converterGroup);
        }
    }
}

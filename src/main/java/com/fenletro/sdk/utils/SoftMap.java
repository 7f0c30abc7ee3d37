package com.fenletro.sdk.utils;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A Map whose values are held through SoftReference, so the VM may drop them when memory runs low.
 * An entry whose value was dropped counts as absent (containsKey false, get null).
 */
public class SoftMap<K, V> extends AbstractMap<K, V> {

    private final Map<K, SoftReference<V>> map = new HashMap<K, SoftReference<V>>();

    @Override
    public V get(Object key) {
        SoftReference<V> ref = map.get(key);
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean containsKey(Object key) {
        return get(key) != null;
    }

    @Override
    public V put(K key, V value) {
        SoftReference<V> old = map.put(key, new SoftReference<V>(value));
        return old == null ? null : old.get();
    }

    @Override
    public V remove(Object key) {
        SoftReference<V> old = map.remove(key);
        return old == null ? null : old.get();
    }

    @Override
    public void clear() {
        map.clear();
    }

    /** A snapshot of the entries whose values are still held; changing it does not change the map. */
    @Override
    public Set<Entry<K, V>> entrySet() {
        Map<K, V> live = new HashMap<K, V>();
        for (Map.Entry<K, SoftReference<V>> entry : map.entrySet()) {
            V value = entry.getValue().get();
            if (value != null) {
                live.put(entry.getKey(), value);
            }
        }
        return live.entrySet();
    }
}

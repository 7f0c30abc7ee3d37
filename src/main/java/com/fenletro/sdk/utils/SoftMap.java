package com.fenletro.sdk.utils;

import java.lang.ref.ReferenceQueue;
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

    private final Map<K, SoftValue<K, V>> map = new HashMap<K, SoftValue<K, V>>();
    private final ReferenceQueue<V> queue = new ReferenceQueue<V>();

    /** Soft reference to a value that remembers its key, so a cleared entry can be removed. */
    private static class SoftValue<K, V> extends SoftReference<V> {
        private final K key;

        SoftValue(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }
    }

    /** Removes the entries whose values the VM has cleared. */
    @SuppressWarnings("unchecked")
    private void purge() {
        SoftValue<K, V> ref;
        while ((ref = (SoftValue<K, V>) queue.poll()) != null) {
            if (map.get(ref.key) == ref) {
                map.remove(ref.key);
            }
        }
    }

    @Override
    public V get(Object key) {
        purge();
        SoftValue<K, V> ref = map.get(key);
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean containsKey(Object key) {
        return get(key) != null;
    }

    @Override
    public V put(K key, V value) {
        purge();
        SoftValue<K, V> old = map.put(key, new SoftValue<K, V>(key, value, queue));
        return old == null ? null : old.get();
    }

    @Override
    public V remove(Object key) {
        purge();
        SoftValue<K, V> old = map.remove(key);
        return old == null ? null : old.get();
    }

    @Override
    public void clear() {
        map.clear();
        while (queue.poll() != null) {
            // drop the references queued for the old entries
        }
    }

    @Override
    public int size() {
        return entrySet().size();
    }

    /** A snapshot of the entries whose values are still held; changing it does not change the map. */
    @Override
    public Set<Entry<K, V>> entrySet() {
        purge();
        Map<K, V> live = new HashMap<K, V>();
        for (Map.Entry<K, SoftValue<K, V>> entry : map.entrySet()) {
            V value = entry.getValue().get();
            if (value != null) {
                live.put(entry.getKey(), value);
            }
        }
        return live.entrySet();
    }
}

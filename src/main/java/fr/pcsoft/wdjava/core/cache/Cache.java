package fr.pcsoft.wdjava.core.cache;

public interface Cache<C,V>
{
    public V get(C key);

    public V put(C key, V value);

    public void clear();

    /**
     * Manually removes the mapping for a particular key from the cache. Use to remove explicitly a
     * key/value from the cache, bypassing the standard eviction algorithm.
     *
     * @param key
     *          the key whose mapping to remove from the cache
     * @return the previous value mapped by this key, or null if there was no mapping
     */
    public V remove(C key);
}

/*
 * Maps each key to a list of values and keeps keys in insertion order through a LinkedHashMap.
 * Lists are created only on request, and iteration, equality, hashing and text all come from the
 * underlying map.
 */
package fr.pcsoft.wdjava.core.charset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MultiValueMap<K, V>
		implements Iterable<Map.Entry<K, List<V>>>
{
	private final Map<K, List<V>> map = new LinkedHashMap<>();

	/**
	 * Returns null for an absent key when create is false. The list returned is the one stored in
	 * the map, so adding to it changes the map's contents.
	 */
	public final List<V> getOrCreate(K key, boolean create)
	{
		List<V> list = this.map.get(key);
		if ((list == null) && (create))
		{
			list = new ArrayList<>();
			this.map.put(key, list);
		}
		return list;
	}

	/**
	 * Returns the whole list removed for the key, or null if the key had none.
	 */
	public final List<V> remove(K key)
	{
		return this.map.remove(key);
	}

	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
			return true;
		// getClass cannot tell type arguments apart, so maps with different K or V still compare
		// by contents.
		if ((other == null) || (getClass() != other.getClass()))
			return false;
		MultiValueMap that = (MultiValueMap) other;
		return this.map.equals(that.map);
	}

	@Override
	public final int hashCode()
	{
		return this.map.hashCode();
	}

	@Override
	public final Iterator<Map.Entry<K, List<V>>> iterator()
	{
		return this.map.entrySet().iterator();
	}

	@Override
	public final String toString()
	{
		return this.map.toString();
	}
}

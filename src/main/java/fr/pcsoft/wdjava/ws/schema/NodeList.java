/*
 * Holds an optional list of schema groups and hands out an iterator over it.
 */
package fr.pcsoft.wdjava.ws.schema;

import java.util.Iterator;
import java.util.LinkedList;

public final class NodeList {
	public LinkedList<SchemaGroup> nodes = null;

	/**
	 * Returns null, not an empty iterator, while nodes is unset, so callers must check.
	 */
	public final Iterator<SchemaGroup> iterateNodes() {
		return this.nodes != null ? this.nodes.iterator() : null;
	}
}

/*
 * Base for schema groups that gather child elements in order, with a public name and optional type
 * maps.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class SchemaGroup implements ElementVisitor {
	private LinkedList<SchemaElement> children = null;
	public LinkedList<QNameMap> typeMaps = null;
	public QName name = null;

	/**
	 * Returns null until addChild has run at least once.
	 */
	public final Iterator<SchemaElement> childIterator() {
		return this.children != null ? this.children.iterator() : null;
	}

	@Override
	public final void addChild(SchemaElement child) {
		if (this.children == null) {
			this.children = new LinkedList<SchemaElement>();
		}
		this.children.add(child);
	}
}

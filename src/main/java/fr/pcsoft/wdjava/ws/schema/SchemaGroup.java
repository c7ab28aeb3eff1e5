package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class SchemaGroup implements ElementVisitor {
	private LinkedList<Element2> children = null;
	public LinkedList<QNameMap> typeMaps = null;
	public QName name = null;

	public final Iterator<Element2> childIterator() {
		return this.children != null ? this.children.iterator() : null;
	}

	@Override
	public final void addChild(Element2 child) {
		if (this.children == null) {
			this.children = new LinkedList<Element2>();
		}
		this.children.add(child);
	}
}

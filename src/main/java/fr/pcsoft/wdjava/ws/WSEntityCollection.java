/*
 * Abstract base for web service schema entities that act as indexed collections, adding append,
 * bulk assign, lookup by name and occurrence count to WDWSEntiteXSD.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;
import fr.pcsoft.wdjava.ws.service.Catalog;
import fr.pcsoft.wdjava.ws.schema.SchemaNode;

abstract class WSEntityCollection extends WDWSEntiteXSD implements IndexedCollection {

	WSEntityCollection(Catalog parent, SchemaNode schema) {
		super(parent, schema);
	}

	public abstract void assignFrom(IndexedCollection p_valeur);

	public abstract int appendElement(WDObjet p_element);

	public abstract WDObjet getElementByName(String p_elementName);

	public abstract WDEntier getOccurrence();

	public abstract boolean isRepeatable();

	@Override
	public WDObjet getElementAt(int index) {
		return getElementByIndex(index);
	}

}

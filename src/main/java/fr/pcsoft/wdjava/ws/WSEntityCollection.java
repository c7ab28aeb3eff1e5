package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;
import fr.pcsoft.wdjava.ws.service.Catalog;
import fr.pcsoft.wdjava.ws.schema.SchemaNode;

abstract class WSEntityCollection extends WDWSEntiteXSD implements IndexedCollection {

	WSEntityCollection(Catalog parent, SchemaNode schema) {
		super(parent, schema);
	}

	public abstract void assignFrom(IndexedCollection p_valeur);

}

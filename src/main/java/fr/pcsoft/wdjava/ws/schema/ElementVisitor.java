package fr.pcsoft.wdjava.ws.schema;

public interface ElementVisitor
{
	/**
	 * Adds a child element.
	 * 
	 * @param _elt The child to add.
	 */
	void addChild(SchemaElement _elt);
}

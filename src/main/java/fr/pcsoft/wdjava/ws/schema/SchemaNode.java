package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.xml.QName;

public abstract class SchemaNode
{
	protected QName xmlName = null;		// The name of the element.
	protected TypeDefinition	owner		= null;	// The owner of the element.
	
	SchemaNode(String _name, TypeDefinition _owner){
		_name = (_name==null)?"":_name;
		this.xmlName = new QName(_owner.namespace, _name);
		this.owner = _owner;
	}
	public final String getName() {
		return this.xmlName.localName;
	}
	
	/**
	 * Retrieves the _ith child of the element.
	 * 
	 * @param _i The index of the child to retrieve.
	 * @return The child at the specified index.
	 */
	public abstract SchemaElement getChild(int _i);
	
	/**
	 * Retrieves the {@link QName} of the element.
	 * 
	 * @return The qualified name of the element.
	 */
	public final QName getXmlName(){
		return this.xmlName;
	}
	
	public abstract int childCount();
	
	public abstract SchemaType resolveType();
	
	/**
	 * Retrieves the owner of the element.
	 * 
	 * @return
	 * 	The owner of the element.
	 */
	public final TypeDefinition getOwner(){
		return this.owner;
	}
	
}

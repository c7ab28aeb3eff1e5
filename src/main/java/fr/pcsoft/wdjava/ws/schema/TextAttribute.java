/*
 * Leaf attribute with no children whose base value is a new string scalar; because it reports not
 * simple, Sequence.getBase turns it into a child item.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.soap.ScalarValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

public final class TextAttribute extends Attribute
{
	public QName value = null;
	public TextAttribute(String _name, TypeDefinition _owner) {
		super(_name, _owner);
	}
	@Override
	public final SchemaElement getChild(int _i) {
		return null;
	}
	@Override
	public final SoapValue getBase(){
		return ScalarValue.create(TypeCode.STRING);
	}
	@Override
	public final boolean isComplex()
	{
		return true;
	}
	@Override
	public final boolean isSimple() {
		return false;
	}
	
	@Override
	public final int childCount() {
		return 0;
	}
}

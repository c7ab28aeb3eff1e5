package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.service.SoapHeader;
import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public final class TypeDefinition
{
	public static final String STRING_CONSTANT;

	static {
		char[] chars = "".toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'I';
		}
		int index = 0;
		while (chars.length > index) {
			char key;
			switch (index % 5) {
				case 0:
					key = '\u0006';
					break;
				case 1:
					key = 'F';
					break;
				case 2:
					key = '#';
					break;
				case 3:
					key = '\'';
					break;
				default:
					key = 'I';
			}

			chars[index] ^= key;
			++index;
		}

		STRING_CONSTANT = (new String(chars)).intern();
	}

	public SoapHeader											owner				= null;					// The owner of the structure.
	public String												namespace			= "";					// The structure's namespace.
	public Map<QName, Attribute>				attributes			= null;					// The attributes.
	public Map<QName, SchemaElement>					elements			= null;					// The elements.
	private String												targetNamespace		= "";
	public boolean												resolved			= false;

	public TypeDefinition(String _targetNamespace) {
		this.targetNamespace = _targetNamespace;
	}

	public final void addAttribute(Attribute _attr) {
		if(this.attributes==null)
			this.attributes = new HashMap<QName, Attribute>();
		this.attributes.put(_attr.getXmlName(), _attr);
	}
}

/*
 * Describes one schema element: its type name, the type resolved from that name, nillability,
 * attributes and occurrence bounds. resolveType looks the type up through the owning service
 * definition on first use and keeps it. getChild and childCount both go through resolveType, so
 * either one can trigger that lookup.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Map;

public final class SchemaElement extends SchemaNode
{
	/**
	 * The decoded literals of the class.
	 */
	public static final String[] decodedNames = {decrypt(toChars("")), decrypt(toChars(""))};

	public QName							typeName	= null;		// The name of the element's type.
	public SchemaType	type	= null;		// The element's type.
	public boolean				nillable			= false;	// Is the element nillable ?
	public Map<QName, QName>			attributeMap		= null;		// The attributes map.
	/**
	 * The default bounds of 1 describe one required occurrence; WDWSEntiteXSD treats any maxOccurs
	 * other than 1 as a repeated element.
	 */
	public int	minOccurs		= 1;		// The element's minimum occurrence.
	public	int	maxOccurs		= 1;		// The element's maximum occurrence.

	/**
	 * Resolves the element's type from its type name on first use.
	 */
	@Override
	public final SchemaType resolveType() {
		// The lookup runs only while type is unset and a type name exists; after that the cached
		// type is returned, and an element built with type already set never looks up.
		if (this.type == null && this.typeName != null) {
			this.type = owner.owner.service.definition.findType(this.typeName);
		}

		// The result is checked through DebugLog before it is returned to the caller.
		DebugLog.assertTrue(this.type != null, decodedNames[1]);
		return this.type;
	}

	public SchemaElement(String _name, TypeDefinition _owner) {
		super(_name, _owner);
	}
	
	/**
	 * Decrypts the specified character list.
	 * 
	 * Decryption is done by applying a character-wide XOR (eXclusive Or)
	 * with a variable key.
	 * 
	 * @param cr
	 * 	The value to be decrypted.
	 */
	private static String decrypt(char[] cr) {
		int index = 0, length = cr.length;
		while (length > index) {
			final char key;
			switch (index % 5) {
				case 0:
					key = 'm';
					break;
				case 1:
					key = 'x';
					break;
				case 2:
					key = 'W';
					break;
				case 3:
					key = 'T';
					break;
				default:
					key = 'y';
					break;
			}
			cr[index] ^= key;
			++index;
		}
		return new String(cr).intern();
	}

	private static char[] toChars(final String e) {
		char[] cr = e.toCharArray();
		if (cr.length == 1) {
			cr[0] ^= 'y';
		}
		return cr;
	}

	@Override
	public final SchemaElement getChild(int _i) {
		SchemaType _resolvedType = this.resolveType();
		// Children come from the resolved type only when it is an Attribute; any other type, or
		// none, gives no child and a count of 0.
		return _resolvedType instanceof Attribute
			? ((Attribute)_resolvedType).getChild(_i)
			: null;
	}

	@Override
	public final int childCount() {
		SchemaType _resolvedType = this.resolveType();
		return _resolvedType instanceof Attribute
			? ((Attribute)_resolvedType).childCount()
			: 0;
	}
}

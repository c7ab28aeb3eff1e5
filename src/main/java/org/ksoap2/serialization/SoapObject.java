// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.serialization;

import java.util.ArrayList;

/** Elément composé (corps d'une requête ou d'une réponse) : des propriétés nommées, dans l'ordre. */
public class SoapObject implements KvmSerializable {
	protected final String namespace;
	protected final String name;
	/**
	 * Properties are kept in insertion order, and names may repeat, for example when a response
	 * holds several elements of the same name.
	 */
	private final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		// The declared type is the value's class, or OBJECT_CLASS for null, which lets the
		// envelope choose an xsi:type from it.
		info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
		return addProperty(info, value);
	}

	/** Ajoute une propriété décrite par info (nom, espace de nommage, type, flags) et de valeur value. */
	public SoapObject addProperty(PropertyInfo info, Object value) {
		// Stores a copy of info with value in place of info.value, so the caller can reuse or
		// change info after the call without affecting this property.
		PropertyInfo copie = new PropertyInfo();
		copie.name = info.name;
		copie.namespace = info.namespace;
		copie.type = info.type;
		copie.flags = info.flags;
		copie.value = value;
		properties.add(copie);
		return this;
	}

	@Override
	public Object getProperty(int index) {
		// An index outside 0..getPropertyCount() - 1 throws IndexOutOfBoundsException from the
		// list.
		return properties.get(index).value;
	}

	/** Valeur de la première propriété de ce nom, null si aucune. */
	public Object getProperty(String name) {
		// Matching is case-sensitive and stops at the first match; null comes back both for an
		// absent name and for a property whose value is null.
		for (PropertyInfo info : properties) {
			if (info.name != null && info.name.equals(name)) {
				return info.value;
			}
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return properties.size();
	}

	@Override
	public void setProperty(int index, Object value) {
		properties.get(index).value = value;
	}

	@Override
	public void getPropertyInfo(int index, PropertyInfo info) {
		// Every field, value included, is copied into the caller's info.
		PropertyInfo source = properties.get(index);
		info.name = source.name;
		info.namespace = source.namespace;
		info.type = source.type;
		info.flags = source.flags;
		info.value = source.value;
	}

	@Override
	public String toString() {
		// Example: a SoapObject named add with a=1 and b=2 prints add{a=1; b=2}.
		StringBuilder sb = new StringBuilder(name != null ? name : "").append('{');
		for (int i = 0; i < properties.size(); i++) {
			PropertyInfo info = properties.get(i);
			sb.append(i > 0 ? "; " : "").append(info.name).append('=').append(info.value);
		}
		return sb.append('}').toString();
	}
}

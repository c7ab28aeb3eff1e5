// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.serialization;

/** Objet sérialisable en SOAP : une suite de propriétés nommées (voir PropertyInfo). */
public interface KvmSerializable {
	/**
	 * Indexes run from 0 to getPropertyCount() - 1; SoapSerializationEnvelope reads each
	 * property's info and value by index, in that order, when writing.
	 */
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/** Renseigne le nom, l'espace de nommage, le type et les indicateurs de la propriété d'indice index. */
	void getPropertyInfo(int index, PropertyInfo info);
}

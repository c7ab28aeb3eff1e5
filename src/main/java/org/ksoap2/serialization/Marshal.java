// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Lecture/écriture d'un type XSD qu'un envelope associe à une classe (SoapSerializationEnvelope.addMapping). */
public interface Marshal {
	/** Lit la valeur de l'élément courant (le parser est sur sa balise ouvrante) et s'arrête sur sa balise fermante. */
	Object readInstance(XmlPullParser parser, String namespace) throws IOException, XmlPullParserException;

	/**
	 * Writes only the content of an element: for a property, the envelope has already opened the
	 * element and written xsi:type; for bodyOut, the content goes directly into Body.
	 */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	/**
	 * marshalDuType and getInfo find a Marshal only through addMapping entries, by XSD type name
	 * or by class.
	 */
	void register(SoapSerializationEnvelope envelope);
}

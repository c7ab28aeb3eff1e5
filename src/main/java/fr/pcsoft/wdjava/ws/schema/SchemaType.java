/*
 * The contract each schema type meets: its display and XML names, an identity test, an optional
 * base value, and whether it is simple or complex.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

public interface SchemaType {
	String getName();

	QName getXmlName();

	boolean isSame(SchemaType other);

	SoapValue getBase();

	boolean isComplex();

	boolean isSimple();
}

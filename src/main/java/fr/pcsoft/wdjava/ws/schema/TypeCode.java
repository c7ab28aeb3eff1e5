/*
 * Maps XSD simple type names onto a small set of codes, and toString gives back the XSD local name
 * of each code.
 */
package fr.pcsoft.wdjava.ws.schema;

/**
 * Types XSD simples reconnus ; toString() rend le nom local XSD du type.
 * (Les variantes d'un même type : DOUBLE/DECIMAL, BASE_64/BASE_64_2 (base64 de SOAP-ENC).)
 */
public enum TypeCode {
	INTEGER("int"),
	DOUBLE("double"),
	DECIMAL("decimal"),
	DATE_TIME("dateTime"),
	DATE("date"),
	TIME("time"),
	LONG("long"),
	BOOLEAN("boolean"),
	BASE_64("base64Binary"),
	BASE_64_2("base64"),
	DURATION("duration"),
	STRING("string");

	private final String nomXSD;

	TypeCode(String nomXSD) {
		this.nomXSD = nomXSD;
	}

	@Override
	public String toString() {
		return nomXSD;
	}

	/** Le type du nom local XSD donné (sans casse) ; les entiers et réels dérivés sont rattachés à leur type, sinon STRING. */
	public static TypeCode getTypeFromString(String nomLocal) {
		if (nomLocal == null) {
			return STRING;
		}
		// Exact names are tried first, ignoring case, so "long" gives LONG and "base64" gives
		// BASE_64_2 before any derived-type rule is applied.
		for (TypeCode code : values()) {
			if (code.nomXSD.equalsIgnoreCase(nomLocal)) {
				return code;
			}
		}
		String nom = nomLocal.toLowerCase(java.util.Locale.ROOT);
		// Derived integers fold into INTEGER: "unsignedShort" and "nonNegativeInteger" (which ends
		// with "negativeinteger") both give INTEGER, while "unsignedInt" and "unsignedLong" give
		// LONG and "float" gives DOUBLE.
		if (nom.equals("integer") || nom.equals("short") || nom.equals("byte") || nom.equals("unsignedshort") || nom.equals("unsignedbyte")
				|| nom.endsWith("positiveinteger") || nom.endsWith("negativeinteger")) {
			return INTEGER;
		}
		if (nom.equals("unsignedint") || nom.equals("unsignedlong")) {
			return LONG;
		}
		if (nom.equals("float")) {
			return DOUBLE;
		}
		// Any other name, such as "token" or "anyURI", is handled as text.
		return STRING;
	}
}

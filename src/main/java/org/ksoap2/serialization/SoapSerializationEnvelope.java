// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Enveloppe qui écrit et lit des objets : SoapObject/KvmSerializable (un élément par propriété), types simples
 * (texte) et types associés à un Marshal par addMapping. La réponse est lue dans bodyIn : un SoapObject par élément
 * compose, un SoapPrimitive par élément texte, ou la valeur lue par le Marshal du type xsi:type de l'élément.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Ecriture des éléments des propriétés qualifiés par l'espace de nommage du corps (services .NET). */
	public boolean dotNet;
	/** Pas d'attribut xsi:type sur les éléments écrits. */
	public boolean implicitTypes;

	/**
	 * Each entry is { namespace, name, class, Marshal or null }; duplicates are kept, and getInfo
	 * (by class) and marshalDuType (by type name) both take the first match.
	 */
	private final ArrayList<Object[]> mappings = new ArrayList<Object[]>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** Associe le type XSD (namespace, name) à la classe clazz ; marshal (ou null) lit et écrit ses valeurs. */
	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		mappings.add(new Object[] { namespace, name, clazz, marshal });
	}

	/**
	 * Informations d'écriture d'une valeur : { namespace du type XSD, nom du type XSD, classe, Marshal ou null }.
	 * Cherche la classe type (si c'est une classe), sinon celle de instance, dans les associations puis parmi les types simples.
	 */
	public Object[] getInfo(Object type, Object instance) {
		// An explicit Class type wins unless it is OBJECT_CLASS, which means undeclared; otherwise
		// the instance's class is used, and null when both are missing.
		Class classe = type instanceof Class && type != PropertyInfo.OBJECT_CLASS ? (Class) type
				: (instance != null ? instance.getClass() : null);
		if (classe != null) {
			for (Object[] mapping : mappings) {
				if (mapping[2] == classe) {
					// Mappings are tried before the built-in simple types, so a mapping for
					// String.class overrides "string"; the clone keeps callers from changing the
					// list's array, though its elements are shared.
					return mapping.clone();
				}
			}
			// Example: an Integer with type OBJECT_CLASS gives { xsd, "int", Integer.class, null
			// }, which writeElement writes as xsi:type="d:int" because write bound d to xsd.
			String nom = classe == String.class ? "string" : classe == Integer.class ? "int" : classe == Long.class ? "long"
					: classe == Boolean.class ? "boolean" : classe == Double.class ? "double" : classe == Float.class ? "float" : null;
			if (nom != null) {
				return new Object[] { xsd, nom, classe, null };
			}
		}
		// A SoapObject with no mapping is described by its own namespace and name.
		if (instance instanceof SoapObject) {
			return new Object[] { ((SoapObject) instance).getNamespace(), ((SoapObject) instance).getName(), SoapObject.class, null };
		}
		return new Object[] { null, null, classe, null };
	}

	/** Corps RPC : l'élément bodyOut (un SoapObject) et ses propriétés, ou bodyOut écrit par son Marshal. */
	@Override
	public void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut == null) {
			return;
		}
		Object[] info = getInfo(null, bodyOut);
		if (bodyOut instanceof SoapObject) {
			SoapObject corps = (SoapObject) bodyOut;
			// n0 is bound to the body's namespace before the start tag, so the element is written
			// with that prefix.
			writer.setPrefix("n0", corps.getNamespace() != null ? corps.getNamespace() : "");
			writer.startTag(corps.getNamespace(), corps.getName());
			// The SOAP 1.1 encodingStyle attribute marks an encoded RPC body; it is left out for
			// .NET services and for SOAP 1.2.
			if (!dotNet && version == VER11) {
				writer.attribute(env, "encodingStyle", enc);
			}
			writeObjectBody(writer, corps);
			writer.endTag(corps.getNamespace(), corps.getName());
		}
		else if (info[3] != null) {
			((Marshal) info[3]).writeInstance(writer, bodyOut);
		}
		else if (bodyOut instanceof KvmSerializable) {
			writeObjectBody(writer, (KvmSerializable) bodyOut);
		}
		else {
			// Any other bodyOut cannot be written; since createRequestData builds the request
			// first, the call fails before anything is sent.
			throw new IOException("Cannot serialize " + bodyOut.getClass().getName());
		}
	}

	/** Les propriétés d'un SoapObject : leur espace de nommage est celui du SoapObject pour un service .NET. */
	public void writeObjectBody(XmlSerializer writer, SoapObject obj) throws IOException {
		ecrireProprietes(writer, obj, dotNet ? obj.getNamespace() : null);
	}

	public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
		ecrireProprietes(writer, obj, null);
	}

	private void ecrireProprietes(XmlSerializer writer, KvmSerializable obj, String namespaceParDefaut) throws IOException {
		// One PropertyInfo is reused for all properties and cleared each time, so fields that
		// getPropertyInfo leaves unset do not carry over.
		PropertyInfo info = new PropertyInfo();
		for (int i = 0, n = obj.getPropertyCount(); i < n; i++) {
			info.clear();
			obj.getPropertyInfo(i, info);
			// Properties flagged NON_ECRITE produce no element at all.
			if ((info.flags & PropertyInfo.NON_ECRITE) != 0) {
				continue;
			}
			Object valeur = obj.getProperty(i);
			// Namespace order: the property's own, then the default passed in (the SoapObject's
			// namespace when dotNet is set), then no namespace.
			String namespace = info.namespace != null ? info.namespace : (namespaceParDefaut != null ? namespaceParDefaut : "");
			writer.startTag(namespace, info.name);
			writeElement(writer, valeur, info.type);
			writer.endTag(namespace, info.name);
		}
	}

	/** Contenu (et attributs) de l'élément d'une valeur. */
	protected void writeElement(XmlSerializer writer, Object valeur, Object type) throws IOException {
		if (valeur == null) {
			// A null value becomes an empty element with xsi:nil="true", which read turns back
			// into null.
			writer.attribute(xsi, "nil", "true");
			return;
		}
		Object[] info = getInfo(type, valeur);
		// No xsi:type is written when implicitTypes is set, when the type has no XSD name, or for
		// a SoapObject, whose element name already identifies it.
		if (!implicitTypes && info[1] != null && !(valeur instanceof SoapObject)) {
			// Passing true lets the serializer create a prefix when the type's namespace has none
			// yet.
			String prefixe = writer.getPrefix((String) info[0], true);
			writer.attribute(xsi, "type", prefixe + ":" + info[1]);
		}
		if (info[3] != null) {
			((Marshal) info[3]).writeInstance(writer, valeur);
		}
		else if (valeur instanceof SoapObject) {
			writeObjectBody(writer, (SoapObject) valeur);
		}
		else if (valeur instanceof KvmSerializable) {
			writeObjectBody(writer, (KvmSerializable) valeur);
		}
		else if (valeur instanceof Vector) {
			for (Object element : (Vector<?>) valeur) {
				// Each Vector element becomes an item element with no namespace, typed from its
				// own class because the declared type passed down is null.
				writer.startTag("", "item");
				writeElement(writer, element, null);
				writer.endTag("", "item");
			}
		}
		else {
			// Any other value is written as its toString text.
			writer.text(valeur.toString());
		}
	}

	/** Le premier élément du corps de la réponse, lu dans bodyIn. */
	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = read(parser);
	}

	/** La réponse : la première propriété de bodyIn (le résultat d'une opération RPC), ou bodyIn lui-même. */
	public Object getResponse() {
		// For an RPC reply such as <addResponse><return>3</return></addResponse>, bodyIn is the
		// addResponse SoapObject and this returns the SoapPrimitive "3"; a leaf body or a
		// composite with no properties is returned as it is.
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return bodyIn;
	}

	/** Lit l'élément courant (le parser est sur sa balise ouvrante, et finit sur sa balise fermante). */
	public Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String nom = parser.getName();
		// xsi:nil="true" is checked first: the element is skipped and read as null, whatever its
		// content or xsi:type.
		if ("true".equals(parser.getAttributeValue(xsi, "nil"))) {
			skip(parser);
			return null;
		}
		// A Marshal registered for the element's xsi:type reads the element instead of the generic
		// rules below.
		Marshal marshal = marshalDuType(parser);
		if (marshal != null) {
			return marshal.readInstance(parser, namespace);
		}
		SoapObject compose = null;
		StringBuilder texte = new StringBuilder();
		// Loops until this element's END_TAG; each recursive read ends on its child's end tag, so
		// the next event belongs to this element again.
		while (parser.next() != XmlPullParser.END_TAG) {
			switch (parser.getEventType()) {
				case XmlPullParser.START_TAG:
					// The first child element turns the value into a SoapObject named like this
					// element, and any text around the children is then dropped.
					if (compose == null) {
						compose = new SoapObject(namespace, nom);
					}
					PropertyInfo info = new PropertyInfo();
					info.name = parser.getName();
					info.namespace = parser.getNamespace();
					Object valeur = read(parser);
					info.type = valeur != null ? valeur.getClass() : PropertyInfo.OBJECT_CLASS;
					compose.addProperty(info, valeur);
					break;
				case XmlPullParser.TEXT:
					texte.append(parser.getText());
					break;
				case XmlPullParser.END_DOCUMENT:
					throw new XmlPullParserException("Unexpected end of document", parser, null);
				default:
					break;
			}
		}
		// Example: <a><b>1</b><b>2</b></a> gives a{b=1; b=2}, two properties with the same name,
		// while <b>1</b> alone gives the SoapPrimitive "1".
		return compose != null ? compose : new SoapPrimitive(texte.toString());
	}

	// Le Marshal associé au type xsi:type="prefixe:nom" de l'élément courant
	private Marshal marshalDuType(XmlPullParser parser) {
		// The prefix of the xsi:type value is resolved with the namespaces in scope at the current
		// element.
		String type = parser.getAttributeValue(xsi, "type");
		if (type == null) {
			return null;
		}
		int deuxPoints = type.indexOf(':');
		// Without a colon indexOf gives -1, so the default namespace applies and the whole value
		// is the name; "d:int" resolves prefix d and looks for the name int.
		String namespace = deuxPoints > 0 ? parser.getNamespace(type.substring(0, deuxPoints)) : parser.getNamespace("");
		String nom = type.substring(deuxPoints + 1);
		for (Object[] mapping : mappings) {
			// Only mappings with a Marshal count; an unbound prefix gives a null namespace, and
			// then the name alone decides.
			if (mapping[3] != null && nom.equals(mapping[1]) && (namespace == null || namespace.equals(mapping[0]))) {
				return (Marshal) mapping[3];
			}
		}
		return null;
	}
}

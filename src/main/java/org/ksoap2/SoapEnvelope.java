// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Enveloppe SOAP 1.1 (version 110) ou 1.2 (version 120) : écrit l'enveloppe de la requête autour de son corps (writeBody)
 * et lit celle de la réponse (parseBody) ; une faute du corps de la réponse est levée en SoapFault.
 */
public class SoapEnvelope {
	/**
	 * Version values; the constructor picks the SOAP 1.2 namespaces only for 120, and any other
	 * value gets the 1.1 ones.
	 */
	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC11 = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String ENC12 = "http://www.w3.org/2003/05/soap-encoding";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;
	public String env;
	public String enc;
	/**
	 * Namespace URIs bound to the i, d, c and v prefixes and used for every element written or
	 * expected; changing env after construction changes which Envelope a response must carry.
	 */
	public String xsd = XSD;
	public String xsi = XSI;

	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
		env = version == VER12 ? ENV12 : ENV11;
		enc = version == VER12 ? ENC12 : ENC11;
	}

	public void write(XmlSerializer writer) throws IOException {
		// The prefixes are declared before the Envelope start tag so the serializer binds them on
		// the root element, and the body can reuse them.
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Body");
		// Subclasses fill the Body through writeBody; the default writes an empty Body.
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	/** Le contenu du corps : rien par défaut. */
	public void writeBody(XmlSerializer writer) throws IOException {
	}

	/** Lit une réponse ; le parser est au début du document. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Moves past the XML declaration to the root element; require throws
		// XmlPullParserException when the root is not an Envelope in env, so a SOAP 1.2 reply read
		// with a 1.1 envelope fails here.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		parser.nextTag();
		// An optional Header is skipped whole; skip leaves the parser on its end tag, and the next
		// nextTag moves on to Body.
		if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName()) && env.equals(parser.getNamespace())) {
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		// An empty Body gives END_TAG here, so nothing is parsed and bodyIn keeps its earlier
		// value.
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
				// A Fault as first child of Body is thrown from parse as a SoapFault, which
				// callers receive as an IOException.
				throw readFault(parser);
			}
			parseBody(parser);
		}
	}

	/** Lit le premier élément du corps (le parser est sur sa balise ouvrante) : ignoré par défaut. */
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		skip(parser);
	}

	// SOAP 1.1 : faultcode, faultstring, detail ; SOAP 1.2 : Code/Value, Reason/Text, Detail
	private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String code = null, message = null, detail = null;
		int depth = parser.getDepth();
		// Reads every event inside Fault until Fault's own end tag at the starting depth, or until
		// the end of the document.
		while (parser.next() != XmlPullParser.END_DOCUMENT && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String nom = parser.getName();
			// && binds tighter than ||, so faultcode always replaces the code while a Value counts
			// only when no code is known yet; a 1.2 Subcode Value after the Code Value is
			// therefore ignored, and the same holds for faultstring and the first Reason Text.
			if ("faultcode".equals(nom) || "Value".equals(nom) && code == null) {
				code = parser.nextText().trim();
			}
			else if ("faultstring".equals(nom) || "Text".equals(nom) && message == null) {
				message = parser.nextText().trim();
			}
			else if ("detail".equals(nom) || "Detail".equals(nom)) {
				detail = texte(parser);
			}
		}
		return new SoapFault(code, message, detail);
	}

	// Tout le texte du sous-arbre de l'élément courant
	private static String texte(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Joins all text events below the element, at any depth, then trims:
		// <detail><a>x</a><b>y</b></detail> gives "xy".
		StringBuilder sb = new StringBuilder();
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() == XmlPullParser.TEXT) {
				sb.append(parser.getText());
			}
		}
		return sb.toString().trim();
	}

	/** Saute le sous-arbre de l'élément courant : le parser finit sur sa balise fermante. */
	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		// An element's end tag has the same depth as its start tag, which is how the loop knows it
		// has left the subtree.
		int depth = parser.getDepth();
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of document", parser, null);
			}
		}
	}
}

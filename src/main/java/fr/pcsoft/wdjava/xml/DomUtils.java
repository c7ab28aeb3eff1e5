/*
 * Loads and parses XML documents and offers DOM helpers. getBuilder makes, or reuses from a
 * soft-referenced cache, a namespace-aware DocumentBuilder that returns empty content for external
 * entities. parseDocument takes that builder and a path, finds the bytes in the resources or at a
 * URL, detects their encoding and turns every failure into XmlException. The remaining helpers
 * read attributes, resolve prefixed names by walking up the enclosing elements, and find children
 * or siblings of a given node class. The message keys used in errors are built once at class load.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.EncodingDetectionStream;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class DomUtils {
	private static final String defaultKey;
	private static final String[] keys;
	private static SoftReference<DocumentBuilder> cachedBuilder;

	static {
		// All message keys are decoded here, before any method can run, so the methods can index
		// keys directly.
		String[] strings = new String[11];
		defaultKey = decodeText(stringToChars(""));
		strings[0] = decodeText(stringToChars(""));
		strings[1] = decodeText(stringToChars(""));
		strings[2] = decodeText(stringToChars(""));
		strings[3] = decodeText(stringToChars(""));
		strings[4] = decodeText(stringToChars(""));
		strings[5] = decodeText(stringToChars(""));
		strings[6] = decodeText(stringToChars(""));
		strings[7] = decodeText(stringToChars(""));
		strings[8] = decodeText(stringToChars(""));
		strings[9] = decodeText(stringToChars(""));
		strings[10] = decodeText(stringToChars(""));
		keys = strings;
		cachedBuilder = null;
	}

	// Opens the document from the resources, or else from its URL, and parses it.
	public static Document parseDocument(DocumentBuilder builder, String path) throws
			XmlException {
		// The resource lookup comes first; the URL path is tried only when no resource matches.
		InputStream inStream = ResourceLoader.openRawStream(path);
		if (inStream == null) {
			try {
				URL url = FileUtils.toUrl(path);
				if (url == null) {
					// A path that cannot form a URL fails with the keys[3] message instead of a
					// null stream.
					throw new XmlException(keys[3]);
				}
				inStream = url.openStream();
			} catch (IOException e) {
				throw new XmlException(e.getMessage());
			}
		}
		try {
			// The encoding is detected before the InputSource is built, so a found encoding can
			// override the parser's own guess.
			inStream = new EncodingDetectionStream(inStream);
			((EncodingDetectionStream) inStream).detectEncoding();
			InputSource inputSrc = new InputSource(inStream);
			// Setting the system id lets the parser resolve relative references against the
			// original path.
			inputSrc.setSystemId(path);
			if (((EncodingDetectionStream) inStream).encoding != null) {
				inputSrc.setEncoding(((EncodingDetectionStream) inStream).encoding.name);
			}
			return builder.parse(inputSrc);
		} catch (IOException e) {
			throw new XmlException(e.getMessage());
		} catch (SAXException e) {
			// Parse errors carry a localized headline plus the parser's text as detail; I/O errors
			// carry only the exception text.
			throw new XmlException(Messages.getMessage(keys[2]), e.getMessage());
		} finally {
			// Runs on success and on every error, so the stream, through its detection wrapper, is
			// always closed; close failures are ignored.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
				}
			}

		}
	}

	// Reads a prefixed name from an attribute and resolves its prefix against the enclosing namespace declarations.
	public static final QName resolveQName(Element element, String attributeName, String defaultNamespace,
	                                       String attributeNamespace) {
		QName returnVal = null;
		// Returns null when the attribute is missing, and also when the attribute is present but
		// no namespace can be found for its prefix.
		String qualified = getAttributeValue(attributeName, attributeNamespace, element);
		if (qualified != null) {
			int delimIndex = qualified.indexOf(':');
			String prefix;
			if (delimIndex != -1) {
				prefix = qualified.substring(0, delimIndex);
			} else {
				prefix = null;
			}
			// With no colon, delimIndex is -1 and the whole value is the local name: "tns:Order"
			// gives prefix "tns" and local "Order", while "Order" gives prefix null.
			String localName = qualified.substring(delimIndex + 1);
			String namespaceUri = null;
			// An unprefixed name with a default namespace supplied skips the ancestor search.
			if (prefix == null && defaultNamespace != null) {
				namespaceUri = defaultNamespace;
			} else {
				Node currentNode;
				switch (element.getNodeType()) {
					case Node.ELEMENT_NODE: {
						currentNode = element;
						break;
					}
					case Node.ATTRIBUTE_NODE: {
						currentNode = ((Attr) element).getOwnerElement();
						break;
					}
					default:
						currentNode = element.getParentNode();
						break;
				}
				// Climbs element ancestors until one declares the needed namespace; the nearest
				// declaration wins, and the walk stops at the document node.
				while (currentNode != null && currentNode.getNodeType() == Node.ELEMENT_NODE) {
					if (prefix == null) {
						// Without a prefix, the attribute named keys[5] is read with no namespace;
						// with a prefix, an attribute named after the prefix is read in namespace
						// keys[4].
						namespaceUri = getAttributeValue(keys[5], null, (Element) currentNode);
					} else {
						namespaceUri = getAttributeValue(prefix, keys[4], (Element) currentNode);
					}
					if (namespaceUri != null) {
						break;
					}
					currentNode = currentNode.getParentNode();
				}
			}
			if (namespaceUri != null) {
				returnVal = new QName(namespaceUri, localName);
			}
		}
		return returnVal;
	}

	public static final String getAttributeValue(String name, String namespaceUri, Element element) {
		Attr attrNode = null;
		// A non-null namespace selects a namespaced lookup; null means a lookup by plain attribute
		// name.
		if (namespaceUri != null) {
			attrNode = element.getAttributeNodeNS(namespaceUri, name);
		} else {
			attrNode = element.getAttributeNode(name);
		}
		return attrNode != null ? attrNode.getValue() : null;
	}

	private static final DocumentBuilder newBuilder() {
		DocumentBuilder returnVal = null;
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Entity references are kept as nodes, and the parser does no DTD validation.
			builderFactory.setExpandEntityReferences(false);
			builderFactory.setIgnoringComments(false);
			// Namespace awareness is needed so that nodes report namespace URIs and local names,
			// which toQName and resolveQName rely on.
			builderFactory.setNamespaceAware(true);
			builderFactory.setValidating(false);
			returnVal = builderFactory.newDocumentBuilder();
			// Every external entity resolves to empty content, so no external DTD or entity is
			// fetched during parsing.
			returnVal.setEntityResolver(new EmptyEntityResolver());
		} catch (ParserConfigurationException e) {
			// A configuration failure is reported through the error manager and gives null instead
			// of throwing.
			WDErreurManager.reportError(e.getMessage(), new String[]{Messages.getMessage(keys[7])});
			returnVal = null;
		}
		return returnVal;
	}

	/**
	 * Returns the first direct child that is an instance of type, for example Element.class skips
	 * text and comment nodes; null when none matches.
	 */
	public static final <T extends Node> T findChild(Node parent, Class<T> type) {
		T returnVal = null;
		for (Node curNode = parent.getFirstChild(); curNode != null; curNode = curNode
				.getNextSibling()) {
			if (type.isInstance(curNode)) {
				returnVal = (T) curNode;
				break;
			}
		}
		return returnVal;
	}

	/**
	 * Same search as findChild, but it starts after node and looks only at later siblings.
	 */
	public static final <T extends Node> T findNextSibling(Node node, Class<T> type) {
		T returnVal = null;
		for (Node curNode = node.getNextSibling(); curNode != null; curNode = curNode
				.getNextSibling()) {
			if (type.isInstance(curNode)) {
				returnVal = (T) curNode;
				break;
			}
		}
		return returnVal;
	}

	public static final DocumentBuilder getBuilder() {
		DocumentBuilder builder = null;
		// The cached builder is reused until the garbage collector clears the soft reference.
		if (cachedBuilder != null) {
			builder = cachedBuilder.get();
		}
		if (builder == null) {
			builder = newBuilder();
			// A null result from newBuilder is wrapped too, so the next call tries to build again.
			cachedBuilder = new SoftReference<DocumentBuilder>(builder);
		}
		return builder;
	}

	public static final QName toQName(Node node) {
		// Null namespace or local name become empty strings through the QName constructor.
		return new QName(node.getNamespaceURI(), node.getLocalName());
	}

	// decodes an obfuscated string
	private static String decodeText(char[] chars) {
		// Each character is XORed with a key cycling through five values by position; the result
		// is interned.
		int myLen = chars.length;
		for (int i = 0; myLen > i; i++) {
			char k;
			switch (i % 5) {
				case 0:
					k = 102;
					break;
				case 1:
					k = 13;
					break;
				case 2:
					k = 6;
					break;
				case 3:
					k = 71;
					break;
				default:
					k = 127;
					break;
			}
			chars[i] ^= k;
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String text) {
		char[] returnVal = text.toCharArray();
		// A one-character input gets an extra XOR with 127 before decodeText runs.
		if (returnVal.length == 1) {
			returnVal[0] ^= 127;
		}
		return returnVal;
	}
}

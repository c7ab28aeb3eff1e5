/*
 * Supplies a SAX entity resolver that ignores the requested identifiers and always answers with an
 * empty document, so parsing never reads external entity content.
 */
package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// Resolves every external entity to empty content.
final class EmptyEntityResolver implements EntityResolver {
	EmptyEntityResolver() {
	}

	/**
	 * Each call builds a new reader, so every resolved entity gets its own independent empty
	 * stream.
	 */
	@Override
	public final InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		return new InputSource(new StringReader(""));
	}
}

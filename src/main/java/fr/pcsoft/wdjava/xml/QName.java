/*
 * Holds a namespace URI and local name, with nulls turned into empty strings, whose equality and
 * hash ignore case.
 */
package fr.pcsoft.wdjava.xml;

import java.util.Locale;

public final class QName {
	public final String namespaceUri;
	public final String localName;
	private final String prefix;

	public QName(String localName) {
		this("", localName, "");
	}

	public QName(String namespaceUri, String localName) {
		this(namespaceUri, localName, "");
	}

	/**
	 * Normalizing nulls here lets equals and hashCode call methods on both fields without null
	 * checks.
	 */
	private QName(String namespaceUri, String localName, String prefix) {
		super();
		this.namespaceUri = (namespaceUri == null ? "" : namespaceUri);
		this.localName = (localName == null ? "" : localName);
		this.prefix = prefix;
	}

	// names compare case-insensitively
	@Override
	public final boolean equals(Object other) {
		boolean score = false;
		if (other instanceof QName) {
			QName otherName = (QName) other;
			// For example, ("urn:A", "Item") equals ("urn:a", "ITEM"); the prefix takes no part in
			// equality.
			if (this.namespaceUri.equalsIgnoreCase(otherName.namespaceUri) && this.localName.equalsIgnoreCase(otherName.localName)) {
				score = true;
			}
		}
		return score;
	}

	@Override
	public final int hashCode() {
		// Lower-casing with Locale.ROOT keeps hashes consistent with equalsIgnoreCase and
		// independent of the default locale.
		return this.namespaceUri.toLowerCase(Locale.ROOT).hashCode() ^ this.localName.toLowerCase(Locale.ROOT).hashCode();
	}
}

/*
 * Maps between locales, encoding names and integer encoding codes, using one positional table of
 * names built once when the class loads. The table is filled by passing each literal through
 * toChars and then decode, and after that it is only read, so the static methods share no mutable
 * state and need no call order. localeToCodePage turns a Locale into a code by testing library
 * Locale constants and table entries in a fixed first-match order. codePageOf and
 * codePageToCharsetName convert between a name and a numeric code over table entries 0 to 14 in
 * both directions, and toInternalCode renumbers a code with a fixed switch.
 */
package fr.pcsoft.wdjava.core.charset;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.application.WDProjet;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Utilitaire de conversion des valeurs de codages de l'environnement hôte et WinDev.
 */
public final class CharsetUtil implements CoreConstants {

	/**
	 * Entries are looked up only by position. Indices 0 to 14 are the names that codePageOf and
	 * codePageToCharsetName convert, localeToCodePage compares Locale languages with entries
	 * between 15 and 55, and it compares the variant with entry 35. Inserting or removing an entry
	 * shifts every later index and silently breaks these lookups, so new names belong at the end.
	 * Each element is computed during static initialization, which Java completes before any
	 * static method here can run; decode receives the fresh array from toChars, so the literals
	 * themselves are never altered.
	 */
	private static final String[] charsetNames = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars(""))};

	/**
	 * @param pLocale
	 *          Paramètres locaux.
	 * @return le code d'encodage WinDev ou 0 si inconnu.
	 */
	public static int localeToCodePage( final Locale pLocale ) {
		// Every branch below assigns this exactly once and the method has a single return, so the
		// first test that matches decides the result and no later test is reached. Reordering
		// branches changes results whenever one locale could satisfy two tests.
		int codepage;

		// Locale.equals compares the whole locale, not just the language, so this matches only the
		// three constants exactly. A locale built with French as its language and Belgium as its
		// country, for example, equals none of them and goes on to the language-only comparisons
		// further down. A null pLocale throws NullPointerException here.
		if( pLocale.equals( Locale.FRENCH ) || pLocale.equals( Locale.FRANCE ) || pLocale.equals( Locale.CANADA_FRENCH ) ) {
			// This is the first test, so a locale equal to one of these constants gets 5 before
			// any table entry is consulted.
			codepage = 5;
		}
		else if( pLocale.equals( Locale.US ) || pLocale.equals( Locale.UK ) || pLocale.equals( Locale.ENGLISH ) || pLocale.getVariant().equals( charsetNames[35] ) ) {
			// Besides the four English constants, any locale whose variant equals table entry 35
			// gets 3, whatever its language or country, because this variant test comes before all
			// the language comparisons.
			codepage = 3;
		}
		else if( pLocale.getLanguage().equals( charsetNames[30] ) ) {
			// From here on most tests compare only getLanguage() with one table entry, so country
			// and variant are ignored: a locale reaching this point with its language equal to
			// entry 30 gets 7 whatever country it carries.
			codepage = 7;
		}
		else if( pLocale.equals( Locale.GERMAN ) || pLocale.equals( Locale.GERMANY ) ) {
			// Locale.GERMAN carries only a language and Locale.GERMANY a language and country; a
			// German-language locale with any other country matches neither and continues to the
			// later tests.
			codepage = 1;
		}
		else if( pLocale.equals( Locale.ITALIAN ) || pLocale.equals( Locale.ITALY ) ) {
			// The same exact-equality rule applies: only the plain Italian language constant and
			// the Italy locale give 11.
			codepage = 11;
		}
		else if( pLocale.equals( Locale.JAPANESE ) || pLocale.equals( Locale.JAPAN ) ) {
			// Only the plain Japanese language constant and the Japan locale give 31; a Japanese
			// locale with a variant or another country falls through.
			codepage = 31;
		}
		else if( pLocale.getLanguage().equals( charsetNames[21] ) ) {
			// A language-only comparison placed between the exact-equality tests, so any country
			// with this language gets 14.
			codepage = 14;
		}
		else if( pLocale.equals( Locale.TRADITIONAL_CHINESE ) || pLocale.equals( Locale.SIMPLIFIED_CHINESE ) || pLocale.equals( Locale.CHINESE )
						|| pLocale.equals( Locale.CHINA ) ) {

			// The four Chinese constants all give 23. A Chinese-language locale whose country is
			// Hong Kong, for example, equals none of them and is then tested only against the
			// language entries below, where it may end at 0.
			codepage = 23;
		}
		else if( pLocale.getLanguage().equals( charsetNames[54] ) ) {
			// A locale whose language equals entry 54 stops here with 19, because this test comes
			// early in the chain.
			codepage = 19;
		}
		else if( pLocale.getLanguage().equals( charsetNames[31] ) ) {
			codepage = 21;
		}
		else if( pLocale.equals( Locale.KOREAN ) || pLocale.equals( Locale.KOREA ) ) {
			// Exact equality again: a Korean-language locale with a country other than Korea falls
			// through to the language tests and does not get 24.
			codepage = 24;
		}
		else if( pLocale.getLanguage().equals( charsetNames[28] ) || pLocale.getLanguage().equals( charsetNames[25] ) ) {
			// Two different table entries, 28 and 25, lead to the same code, so a locale with
			// either language gets 25.
			codepage = 25;
		}
		else if( pLocale.getLanguage().equals( charsetNames[20] ) ) {
			// The tests from here down compare the language with one table entry each; the codes
			// they assign are not in table or numeric order, so each pairing must be read
			// individually rather than inferred from its neighbours.
			codepage = 6;
		}
		else if( pLocale.getLanguage().equals( charsetNames[40] ) ) {
			codepage = 26;
		}
		else if( pLocale.getLanguage().equals( charsetNames[46] ) ) {
			codepage = 8;
		}
		else if( pLocale.getLanguage().equals( charsetNames[42] ) ) {
			codepage = 27;
		}
		else if( pLocale.getLanguage().equals( charsetNames[29] ) ) {
			codepage = 28;
		}
		else if( pLocale.getLanguage().equals( charsetNames[41] ) ) {
			codepage = 29;
		}
		else if( pLocale.getLanguage().equals( charsetNames[19] ) ) {
			codepage = 10;
		}
		else if( pLocale.getLanguage().equals( charsetNames[53] ) ) {
			codepage = 32;
		}
		else if( pLocale.getLanguage().equals( charsetNames[37] ) ) {
			codepage = 33;
		}
		else if( pLocale.getLanguage().equals( charsetNames[26] ) ) {
			codepage = 12;
		}
		else if( pLocale.getLanguage().equals( charsetNames[32] ) ) {
			codepage = 13;
		}
		else if( pLocale.getLanguage().equals( charsetNames[55] ) ) {
			codepage = 34;
		}
		else if( pLocale.getLanguage().equals( charsetNames[36] ) ) {
			codepage = 35;
		}
		else if( pLocale.getLanguage().equals( charsetNames[51] ) ) {
			codepage = 16;
		}
		else if( pLocale.getLanguage().equals( charsetNames[49] ) ) {
			codepage = 37;
		}
		else if( pLocale.getLanguage().equals( charsetNames[15] ) ) {
			codepage = 38;
		}
		else if( pLocale.getLanguage().equals( charsetNames[45] ) ) {
			codepage = 17;
		}
		else if( pLocale.getLanguage().equals( charsetNames[24] ) ) {
			codepage = 18;
		}
		else if( pLocale.getLanguage().equals( charsetNames[34] ) ) {
			codepage = 39;
		}
		else if( pLocale.getLanguage().equals( charsetNames[50] ) ) {
			codepage = 40;
		}
		else if( pLocale.getLanguage().equals( charsetNames[23] ) ) {
			codepage = 41;
		}
		else if( pLocale.getLanguage().equals( charsetNames[48] ) ) {
			codepage = 44;
		}
		else if( pLocale.getLanguage().equals( charsetNames[22] ) ) {
			codepage = 47;
		}
		else if( pLocale.getLanguage().equals( charsetNames[33] ) ) {
			codepage = 42;
		}
		else if( pLocale.getLanguage().equals( charsetNames[44] ) ) {
			codepage = 43;
		}
		else if( pLocale.getLanguage().equals( charsetNames[16] ) ) {
			codepage = 45;
		}
		else if( pLocale.getLanguage().equals( charsetNames[39] ) ) {
			codepage = 46;
		}
		else if( pLocale.getLanguage().equals( charsetNames[43] ) ) {
			codepage = 48;
		}
		else if( pLocale.getLanguage().equals( charsetNames[54] ) ) {
			codepage = 49;
		}
		else if( pLocale.getLanguage().equals( charsetNames[52] ) ) {
			codepage = 50;
		}
		else if( pLocale.getLanguage().equals( charsetNames[17] ) ) {
			// These explicitly listed languages give 0, the same value as the final else, so for a
			// caller they cannot be told apart from an unrecognised locale.
			codepage = 0;
		}
		else if( pLocale.getLanguage().equals( charsetNames[18] ) ) {
			codepage = 0;
		}
		else if( pLocale.getLanguage().equals( charsetNames[47] ) ) {
			codepage = 0;
		}
		else if( pLocale.getLanguage().equals( charsetNames[38] ) ) {
			codepage = 0;
		}
		else if( pLocale.getLanguage().equals( charsetNames[27] ) ) {
			codepage = 0;
		}
		else {
			// Any locale that matched no test ends here with 0, the value the javadoc documents as
			// unknown.
			codepage = 0;
		}
		// The values 2, 4, 9, 15, 20, 22, 30 and 36 are assigned by no branch, so callers never
		// receive them from this method.
		return codepage;
	}

	/**
	 * @param pCharsetName
	 *          Nom d'un encodage
	 * @return le code d'encodage hôte.
	 */
	public static final int codePageOf( final String pCharsetName ) {
		// Like localeToCodePage, a chain of first-match tests assigns this once. The tests use
		// equalsIgnoreCase, so the caller's letter case does not matter, and a null pCharsetName
		// throws NullPointerException at the first comparison.
		int codepage;
		// Entry 9 gives 0, and codePageToCharsetName maps 0 back to entry 9. Each test below is
		// likewise the inverse of one case in that switch, so a name found here comes back from
		// the round trip as the table's own spelling, which may differ from the caller's only in
		// letter case.
		if( pCharsetName.equalsIgnoreCase( charsetNames[9] ) )
		{
			codepage = 0;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[3] ) )
		{
			// Test order matters only if two entries are equal ignoring case; then the earlier
			// test wins and the later code is unreachable for that name.
			codepage = 178;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[1] ) )
		{
			codepage = 186;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[6] ) )
		{
			codepage = 134;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[7] ) )
		{
			codepage = 136;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[14] ) )
		{
			codepage = 129;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[0] ) )
		{
			codepage = 238;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[13] ) )
		{
			codepage = 161;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[5] ) )
		{
			codepage = 177;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[4] ) )
		{
			codepage = 128;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[2] ) )
		{
			// The only code above 255 this chain produces; codePageToCharsetName has a matching
			// case for it, so it survives the round trip like the others.
			codepage = 65001;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[8] ) )
		{
			codepage = 204;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[12] ) )
		{
			codepage = 222;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[11] ) )
		{
			codepage = 162;
		}
		else if( pCharsetName.equalsIgnoreCase( charsetNames[10] ) )
		{
			codepage = 163;
		}
		else {
			// A name matching no entry gives 127. codePageToCharsetName has no case for 127 and
			// falls to its default, so an unknown name round-trips to the JVM default charset name
			// rather than to itself.
			codepage = 127;
		}
		return codepage;
	}

	/**
	 * @param pCodePageWinDev
	 *          Code de codage hôte au format WinDev.
	 * @return le code de codage au format interne
	 */
	public static int toInternalCode( final int pCodePageWinDev ) {
		// Declared final and assigned in every case including the default, so the compiler rejects
		// a new case that forgets to assign it or falls through into a second assignment.
		final int code;
		switch( pCodePageWinDev ) {
			// Inputs 2 to 9 are permuted among small values: 2 gives 3, 3 gives 1, 4 gives 2, 5
			// gives 4 and 6 gives 9. The values 0 and 1 have no case and fall to the default.
			case 2:
				code = 3;
				break;
			case 3:
				code = 1;
				break;
			case 4:
				code = 2;
				break;
			case 5:
				code = 4;
				break;
			case 6:
				code = 9;
				break;
			case 7:
				code = 6;
				break;
			case 8:
				code = 7;
				break;
			case 9:
				code = 8;
				break;
			// Inputs 10 to 18 map to themselves.
			case 10:
				code = 10;
				break;
			case 11:
				code = 11;
				break;
			case 12:
				code = 12;
				break;
			case 13:
				code = 13;
				break;
			case 14:
				code = 14;
				break;
			case 15:
				code = 15;
				break;
			case 16:
				code = 16;
				break;
			case 17:
				code = 17;
				break;
			case 18:
				code = 18;
				break;
			// Inputs 19 to 30 are shifted up by 182, giving 201 to 212: 19 gives 201 and 30 gives
			// 212.
			case 19:
				code = 201;
				break;
			case 20:
				code = 202;
				break;
			case 21:
				code = 203;
				break;
			case 22:
				code = 204;
				break;
			case 23:
				code = 205;
				break;
			case 24:
				code = 206;
				break;
			case 25:
				code = 207;
				break;
			case 26:
				code = 208;
				break;
			case 27:
				code = 209;
				break;
			case 28:
				code = 210;
				break;
			case 29:
				code = 211;
				break;
			case 30:
				code = 212;
				break;
			// Inputs 31 to 61 are shifted down by 12, giving 19 to 49: 31 gives 19 and 61 gives
			// 49. These outputs do not overlap those of the identity block or the permuted small
			// block.
			case 31:
				code = 19;
				break;
			case 32:
				code = 20;
				break;
			case 33:
				code = 21;
				break;
			case 34:
				code = 22;
				break;
			case 35:
				code = 23;
				break;
			case 36:
				code = 24;
				break;
			case 37:
				code = 25;
				break;
			case 38:
				code = 26;
				break;
			case 39:
				code = 27;
				break;
			case 40:
				code = 28;
				break;
			case 41:
				code = 29;
				break;
			case 42:
				code = 30;
				break;
			case 43:
				code = 31;
				break;
			case 44:
				code = 32;
				break;
			case 45:
				code = 33;
				break;
			case 46:
				code = 34;
				break;
			case 47:
				code = 35;
				break;
			case 48:
				code = 36;
				break;
			case 49:
				code = 37;
				break;
			case 50:
				code = 38;
				break;
			case 51:
				code = 39;
				break;
			case 52:
				code = 40;
				break;
			case 53:
				code = 41;
				break;
			case 54:
				code = 42;
				break;
			case 55:
				code = 43;
				break;
			case 56:
				code = 44;
				break;
			case 57:
				code = 45;
				break;
			case 58:
				code = 46;
				break;
			case 59:
				code = 47;
				break;
			case 60:
				code = 48;
				break;
			case 61:
				code = 49;
				break;
			// 65 gives 50, continuing the sequence after 61's 49; 62, 63 and 64 have no case and
			// take the default.
			case 65:
				code = 50;
				break;
			// Any other input, including 0, 1, negatives and values above 65, gives 5. No explicit
			// case returns 5, so a result of 5 always means the input had no mapping.
			default:
				code = 5;
				break;
		}
		return code;
	}

	/**
	 * @param pCodePage
	 *          Code d'encodage hôte au format WinDev.
	 * @return le nom d'Encodage java à utiliser
	 */
	public static final String codePageToCharsetName( final int pCodePage ) {
		// Final and assigned in every case, for the same reason as in toInternalCode.
		final String name;
		// Fifteen numeric cases are the inverse of codePageOf's tests. Two more cases handle input
		// that codePageOf never yields from the table: 255, which that method never returns, and
		// every unlisted value, including the 127 it returns for unknown names.
		switch( pCodePage ) {
			// Each table case returns the entry whose codePageOf test produces the same number:
			// 178 returns entry 3, and codePageOf maps entry 3 back to 178.
			case 0:
				name = charsetNames[9];
				break;
			case 128:
				name = charsetNames[4];
				break;
			case 129:
				name = charsetNames[14];
				break;
			case 134:
				name = charsetNames[6];
				break;
			case 136:
				name = charsetNames[7];
				break;
			case 161:
				name = charsetNames[13];
				break;
			case 162:
				name = charsetNames[11];
				break;
			case 163:
				name = charsetNames[10];
				break;
			case 177:
				name = charsetNames[5];
				break;
			case 178:
				name = charsetNames[3];
				break;
			case 186:
				name = charsetNames[1];
				break;
			case 204:
				name = charsetNames[8];
				break;
			case 222:
				name = charsetNames[12];
				break;
			case 238:
				name = charsetNames[0];
				break;
			// This value is the only one answered from the project instead of the table, so its
			// result is read from the project on each call rather than fixed at class load.
			case 255:
				name = WDProjet.getInstance().getCharset();
				break;
			case 65001:
				name = charsetNames[2];
				break;
			// Every unlisted value yields the JVM's default charset name, so an unmapped code
			// gives a name instead of an exception.
			default:
				name = Charset.defaultCharset().name();
				break;
		}
		return name;
	}

	/**
	 * Décode une chaîne masquée par un XOR à clé tournante sur 5 valeurs.
	 */
	private static String decode( final char[] pString ) {
		// The position in the array. It also selects the key through transform % 5: position 0
		// uses 0x51, 1 uses 0x06, 2 uses 0x18, 3 uses 0x0F and 4 uses 0x1F, and position 5 starts
		// the cycle again with 0x51.
		int transform = 0;
		// A null array throws NullPointerException here, before the loop starts.
		final int length = pString.length;
		// Visits each position exactly once, from 0 up to length - 1.
		while( length > transform ) {
			int ignoreCount;
			// The key depends only on the position, not on earlier characters, so each character
			// is transformed independently. For position 7, 7 % 5 is 2 and the key is 0x18.
			switch( transform % 5 ) {
				case 0: {
					ignoreCount = 0x51;
					break;
				}
				case 1: {
					ignoreCount = 0x06;
					break;
				}
				case 2: {
					ignoreCount = 0x18;
					break;
				}
				case 3: {
					ignoreCount = 0x0F;
					break;
				}
				// Reached only when transform % 5 is 4, since transform starts at 0 and only
				// increases.
				default: {
					ignoreCount = 0x1F;
					break;
				}
			}
			// XOR with the same key is its own inverse, so running this loop twice over one array
			// restores the original characters. The int result fits back into a char without
			// losing bits, because both operands are at most 16 bits wide.
			pString[transform] = (char)( ignoreCount ^ pString[transform] );
			transform++;
		}
		// The array is changed in place, so after the call it no longer holds the caller's input.
		// intern() makes equal results share one String instance, although the lookups in this
		// class still compare with equals and equalsIgnoreCase rather than by identity.
		return new String( pString ).intern();
	}

	/**
	 * Prepares a literal for decode by copying it into a char array and applying one extra XOR
	 * when the literal has exactly one character; a null s throws NullPointerException.
	 */
	private static char[] toChars( final String s ) {
		// toCharArray returns a newly allocated array, so decode can modify it in place without
		// touching the string literal it came from.
		final char[] chars = s.toCharArray();
		// Only single-character literals get the extra step; longer ones are passed on unchanged.
		if( chars.length == 1 ) {
			// Combined with decode's key 0x51 at position 0, a one-character literal is XORed with
			// 0x1F ^ 0x51 = 0x4E overall. Removing this line would change the value of every
			// one-character table entry.
			chars[0] ^= 0x1F;
		}
		return chars;
	}

}

/*
 * Exercises StringUtils helpers: wildcard-to-regex conversion as ResourceLoader applies it,
 * resource key normalisation, substring replacement, placeholder formatting, character
 * translation, line splitting, Base64 and a modulo-10 check digit. It also checks that
 * StreamUtils.readText keeps line endings as read.
 */
package fr.pcsoft.wdjava.core.charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

import org.junit.Test;

public class StringUtilsTest {

	// ResourceLoader.extractMatchingResources compiles the motif this way and matches the registered keys
	private static boolean correspond(String motif, String cle) {
		// DOTALL lets * span any character and CASE_INSENSITIVE lets "*.png" match "logo.PNG".
		// matches() requires the whole key to fit the pattern.
		return Pattern.compile(StringUtils.wildcardToRegex(motif, true), Pattern.DOTALL | Pattern.CASE_INSENSITIVE)
				.matcher(cle).matches();
	}

	@Test
	public void jokersCommeResourceLoader() {
		assertTrue(correspond("*.png", "logo.PNG"));
		assertTrue(correspond("img?.jpg", "img1.jpg"));
		// ? stands for exactly one character, so "img12", with two characters in that place,
		// fails.
		assertFalse(correspond("img?.jpg", "img12.jpg"));
		// le point et les autres caractères d'expression régulière restent littéraux
		assertFalse(correspond("*.png", "logoXpng"));
		assertTrue(correspond("a+b(1)*", "a+b(1).txt"));
	}

	@Test
	public void cleDeRessource() {
		// registerResource et getRegisteredId passent tous deux par normalizeKey
		assertEquals(StringUtils.normalizeKey("Images\\Écran.PNG"), StringUtils.normalizeKey("images/ecran.png"));
		assertEquals("images/ecran.png", StringUtils.normalizeKey("Images\\Écran.PNG"));
	}

	@Test
	public void remplacements() {
		assertEquals("a-b-c", StringUtils.replace("a b c", " ", "-"));
		// With the fourth argument 16, "HH" replaces "hh". The three-argument call on the next
		// line replaces nothing.
		assertEquals("12:MM", StringUtils.replace("hh:MM", "HH", "12", 16));
		assertEquals("hh:MM", StringUtils.replace("hh:MM", "HH", "12"));
		// An empty search string leaves the text unchanged rather than inserting x between
		// characters.
		assertEquals("abc", StringUtils.replaceAll("abc", "", "x"));
		// %1 and %2 take the first and second array elements in turn.
		assertEquals("IMG_42.jpg", StringUtils.format("IMG_%1.%2", new String[] { "42", "jpg" }));
		assertEquals("b-a", StringUtils.translate("a-b", "ab", "ba"));
		// Both CR LF and LF end a line, and the trailing separator adds no empty last element.
		assertArrayEquals(new String[] { "Janvier", "Février" }, StringUtils.split("Janvier\r\nFévrier\n"));
	}

	@Test
	public void base64CommeLesMessagesSoap() throws Exception {
		assertEquals("TWFu", new String(StringUtils.encode("Man".getBytes("ISO-8859-1")), "ISO-8859-1"));
		assertEquals("TWE=", new String(StringUtils.encode("Ma".getBytes("ISO-8859-1")), "ISO-8859-1"));
		assertEquals("Ma", new String(StringUtils.decode("TWE=".getBytes("ISO-8859-1")), "ISO-8859-1"));
	}

	@Test
	public void cleDeControleModulo10() {
		// EAN-8 96385074 : la clé de 9638507 est 4
		assertEquals('4', StringUtils.checkDigit("9638507"));
		// computeCheckDigit skips the space and gives the same key. Worked from the right with
		// weights 3 and 1: 7×3 + 0 + 5×3 + 8 + 3×3 + 6 + 9×3 = 86, and the next multiple of 10 is
		// 90, so the key is 4.
		assertEquals('4', StringUtils.computeCheckDigit("963 8507"));
	}

	@Test
	public void texteLuAvecSesLignes() throws Exception {
		// CR LF comes back as read and is not folded to LF.
		assertEquals("a\nb\r\nc\n", StreamUtils.readText(new ByteArrayInputStream("a\nb\r\nc\n".getBytes("UTF-8"))));
	}
}

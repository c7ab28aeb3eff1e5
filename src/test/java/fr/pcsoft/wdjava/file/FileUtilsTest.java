/*
 * Checks path splitting with FileUtils and PathPartExtractor, where an int selects which parts to
 * return. Also checks how EncodingDetectionStream detects the encoding at the start of a stream.
 */
package fr.pcsoft.wdjava.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class FileUtilsTest {

	@Test
	public void partiesDuChemin() {
		String chemin = "C:\\data\\photos\\site.01.jpg";
		// On this path, part 12 gives the name with its extension and 4 the name alone. 14 gives
		// everything after the drive, and 3 the drive and directory with the trailing separator.
		// Only the last dot in "site.01.jpg" starts the extension.
		assertEquals("site.01.jpg", FileUtils.extractPathPart(chemin, 12));
		assertEquals("\\data\\photos\\site.01.jpg", FileUtils.extractPath(chemin, 14));
		assertEquals("C:\\data\\photos\\", FileUtils.getDirectory(chemin, 3));
		assertEquals("site.01", FileUtils.extractPathPart(chemin, 4));
		// When the only dot is in the directory v1.2, part 12 is README and part 8 is empty.
		assertEquals("README", FileUtils.extractPathPart("/sdcard/v1.2/README", 12));
		assertEquals("", FileUtils.extractPathPart("/sdcard/v1.2/README", 8));
		// A bare name with no separator comes back whole for part 12.
		assertEquals("logo.png", PathPartExtractor.extract("logo.png", 12));
	}

	@Test
	public void marqueUtf8SauteeEtReconnue() throws Exception {
		InputStream in = new ByteArrayInputStream(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, '<', 'a' });
		EncodingDetectionStream s = new EncodingDetectionStream(in);
		// For the stream that starts with the three extra bytes, encoding reports UTF-8 and the
		// first read returns '<', the byte after them.
		s.detectEncoding();
		assertNotNull(s.encoding);
		assertEquals("UTF-8", s.encoding.name);
		assertEquals('<', s.read());

		EncodingDetectionStream sans = new EncodingDetectionStream(new ByteArrayInputStream("<a/>".getBytes("UTF-8")));
		// For a stream without those bytes, encoding stays null and nothing is consumed, so '<' is
		// still read first.
		sans.detectEncoding();
		assertNull(sans.encoding);
		assertEquals('<', sans.read());
	}
}

/*
 * Wraps a stream with a 4-byte pushback buffer so detectEncoding can read up to four leading
 * bytes, compare them with a table of byte order marks and push back everything after the matched
 * mark. Call detectEncoding before any other read; afterwards encoding holds the matched entry or
 * null, and the next read starts just past the mark.
 */
package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Flux qui reconnaît l'encodage d'après la marque d'ordre des octets (BOM) en tête, et la saute.
 */
public final class EncodingDetectionStream extends PushbackInputStream
{
	// Les marques sur 4 octets avant celles qui en sont le début.
	private static final ByteData[] MARQUES = {
		new ByteData(new byte[] { 0, 0, (byte) 0xFE, (byte) 0xFF }, "UTF-32BE"),
		new ByteData(new byte[] { (byte) 0xFF, (byte) 0xFE, 0, 0 }, "UTF-32LE"),
		new ByteData(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, "UTF-8"),
		new ByteData(new byte[] { (byte) 0xFE, (byte) 0xFF }, "UTF-16BE"),
		new ByteData(new byte[] { (byte) 0xFF, (byte) 0xFE }, "UTF-16LE")
	};

	/** L'encodage reconnu ; null sans marque. */
	public ByteData encoding;

	public EncodingDetectionStream(InputStream in)
	{
		super(in, 4);
	}

	public void detectEncoding() throws IOException
	{
		byte[] tete = new byte[4];
		int lus = 0;
		int n;
		// Loops because one read may return fewer bytes than asked; it stops at four bytes or at
		// end of stream.
		while (lus < tete.length && (n = read(tete, lus, tete.length - lus)) > 0)
		{
			lus += n;
		}
		encoding = null;
		for (ByteData marque : MARQUES)
		{
			if (marque.matches(tete, lus))
			{
				encoding = marque;
				break;
			}
		}
		// Example: input EF BB BF 41 matches UTF-8, saut is 3 and only 41 is unread; with no
		// match, every byte read is unread.
		int saut = encoding != null ? encoding.data.length : 0;
		if (lus > saut)
		{
			unread(tete, saut, lus - saut);
		}
	}
}

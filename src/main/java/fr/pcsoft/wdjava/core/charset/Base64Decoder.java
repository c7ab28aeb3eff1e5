/*
 * Decodes Base64 text held as bytes into raw bytes. It reads the input in 512-byte chunks and maps
 * each alphabet character to a 6-bit value, skipping any other byte. It collects values into a
 * four-slot group that survives across chunks, and each full group yields three bytes. A '=' in
 * the third or fourth slot ends decoding at once with one or two final bytes. A partial group left
 * at the end of input raises an IOException.
 */
package fr.pcsoft.wdjava.core.charset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class Base64Decoder {
	/**
	 * Message for the IOException raised on a trailing partial group, produced by the XOR helper
	 * below.
	 */
	private static final String string=toStringFromCharArray(toCharArray(""));

	/**
	 * XORs each char in place with one of five keys, cycling by index modulo 5, and returns the
	 * interned result.
	 */
	private static String toStringFromCharArray( char[] c)
	{
		int length=c.length;
		for(int i=0;length>i;i++)
		{
			char c2=c[i];
			int key;
			switch(i%5)
			{
				case 0:
					key=115;
					break;
				case 1:
					key=96;
					break;
				case 2:
					key=105;
					break;
				case 3:
					key=120;
					break;
				default:
					key=75;
					break;
			}
			c[i]=(char)(c2^key);
		}
		return new String(c).intern();
	}
	private static char[] toCharArray( String s)
	{
		char[] c=s.toCharArray();
		if(c.length==1)
			c[0]=(char)((int) c[0]^75);
		return c;
	}


	/**
	 * Low 4 bits of slot 1 followed by the top 4 of slot 2's six bits; for "TWE=" (19, 22, 4, 65)
	 * this gives 6<<4 | 1 = 97.
	 */
	private final static int secondByte( byte[] quad) {
		return (quad[1] & 15) << 4 | (quad[2] & 60) >>> 2;
	}

	/**
	 * All six bits of slot 0 followed by the top 2 of slot 1's six; for "TWE=" this gives 19<<2 |
	 * 22>>>4 = 76 | 1 = 77.
	 */
	private final static int firstByte( byte[] quad) {
		return (quad[0] & 63) << 2 | (quad[1] & 48) >>> 4;
	}

	public static byte[] decode(byte[] data) throws IOException {
		ByteArrayInputStream entree = new ByteArrayInputStream(data);

		java.io.ByteArrayOutputStream sortie = new java.io.ByteArrayOutputStream();
		try {
			int nombreLus;
			int nombreDansQuatuor = 0;
			byte[] tampon = new byte[512];
			byte[] quatuor = new byte[4];

			while ((nombreLus = entree.read(tampon)) > 0) {

				for (int i = 0; i < nombreLus; ) {
					while (nombreDansQuatuor < 4) {
						if (i >= nombreLus) {
							break;
						}
						int b = -1;
						// Bytes are signed, so input above 127 is negative, matches no case, keeps
						// b at -1 and is skipped like whitespace.
						int bb = tampon[i++];
						if (bb >= 65 && bb <= 90) {
							b = bb - 65;
						} else if (bb >= 97 && bb <= 122) {
							b = bb - 97 + 26;
						} else if (bb >= 48 && bb <= 57) {
							b = bb - 48 + 52;
						} else {
							switch (bb) {
								case 43:
									b = 62;
									break;

								case 47:
									b = 63;
									break;

								// '=' padding is marked with 65
								case 61:
									b = 65;
									break;
							}
						}

						if (b >= 0) {
							quatuor[nombreDansQuatuor++] = (byte) b;

						}

					}
					// The chunk ran out mid-group; the slots filled so far carry over to the next
					// read.
					if (nombreDansQuatuor < 4) {
						break;
					}
					nombreDansQuatuor = 0;
					// Only slots 2 and 3 are checked for padding: "TWE=" returns two bytes, and
					// "TQ==" returns one.
					if (quatuor[2] == 65) {
						sortie.write(firstByte(quatuor));
						return sortie.toByteArray();
					} else if (quatuor[3] == 65) {
						sortie.write(firstByte(quatuor));
						sortie.write(secondByte(quatuor));
						return sortie.toByteArray();
					} else {
						sortie.write(firstByte(quatuor));
						sortie.write(secondByte(quatuor));
						sortie.write((byte) ((quatuor[2] & 3) << 6 | quatuor[3] & 63));
					}
				}
			}
			if (nombreDansQuatuor != 0) {
				throw new IOException((string));
			}

			sortie.flush();
			byte[] result = sortie.toByteArray();
			return result;
		} finally {
			entree.close();
			sortie.close();
		}
	}
}

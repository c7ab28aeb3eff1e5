/*
 * Encodes a byte array as Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '=' padding.
 * encode fills a 1024-byte buffer from the input and splits each full 3-byte group into four 6-bit
 * values through the four sextet helpers. It moves any 1 or 2 leftover bytes to the front of the
 * buffer before the next read, and pads the last partial group after the input ends.
 */
package fr.pcsoft.wdjava.core.charset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class Base64Encoder {

	/**
	 * Indexes 0–25 hold upper-case letters, 26–51 lower-case, 52–61 digits, 62 '+' and 63 '/',
	 * filled by the static block, so every 6-bit value maps to one output byte.
	 */
	private static byte[] ALPHABET = new byte[64];

	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; ++c) {
			ALPHABET[i++] = (byte) c;
		}
		for(char c2='a';c2<='z';++c2) {
			ALPHABET[i++]=(byte)c2;
		}
		for(char c3='0';c3<='9';++c3) {
			ALPHABET[i++]=(byte)c3;
		}
		ALPHABET[i++]='+';
		ALPHABET[i++]='/';
	}

	/**
	 * Premier sextet
	 */
	private static final int firstSextet(byte[] buffer, int offset) {
		// Masking before the shift stops a negative signed byte from sign-extending into the
		// result. For "Man" (0x4D 0x61 0x6E) the four helpers give 19, 22, 5 and 46, written as
		// "TWFu".
		return (buffer[offset] & 0xFC) >> 2;
	}

	/**
	 * Second
	 */
	private static final int secondSextet(byte[] buffer, int offset) {
		// Joins the low two bits of the first byte with the high four bits of the second.
		int v1 = (buffer[offset] & 0x3) << 4;
		int v2 = (buffer[offset+1] & 0xF0) >>> 4;
		return v1 | v2;
	}

	/**
	 * Troisiéme
	 */
	private static final int thirdSextet(byte[] buffer, int offset) {
		// Joins the low four bits of the second byte with the top two bits of the third. The tail
		// cases rely on missing bytes being zero here.
		int v1 = (buffer[offset+1] & 0xF) << 2;
		int v2 = (buffer[offset+2] & 0xC0) >>> 6;
		return v1 | v2;
	}

	/**
	 * Quatrieme
	 */
	private static final int fourthSextet(byte[] buffer, int offset) {
		return buffer[offset+2] & 0x3F;
	}

	public static byte[] encode(byte[] in) throws IOException{
		ByteArrayInputStream arrayInputStream=new ByteArrayInputStream(in);
		ByteArrayOutputStream arrayOutputStream=new ByteArrayOutputStream();
		try {
			byte[] buffer=new byte[1024];
			int nbPend=0;
			int nbRead=0;
			// Each read writes after the pending bytes. A read of fewer than 3 bytes is only added
			// to nbPend and not encoded on that pass.
			while((nbRead=arrayInputStream.read(buffer, nbPend, buffer.length-nbPend))>0) {
				if(nbRead<3) {
					nbPend+=nbRead;
					continue;
				}
				nbPend+=nbRead;
				int offset;
				for(offset=0;offset+3<=nbPend;offset+=3) {
					int first=firstSextet(buffer, offset);
					int seconde=secondSextet(buffer, offset);
					int third=thirdSextet(buffer, offset);
					int fourth=fourthSextet(buffer, offset);
					arrayOutputStream.write(ALPHABET[first]);
					arrayOutputStream.write(ALPHABET[seconde]);
					arrayOutputStream.write(ALPHABET[third]);
					arrayOutputStream.write(ALPHABET[fourth]);
				}
				// Copies the 0–2 bytes that were not encoded to the buffer start and zeroes the
				// rest of the first three, so the padding cases read 0 for absent bytes.
				for(int i=0;i<3;i++) {
					byte v=0;
					if(i<nbPend-offset) {
						v=buffer[offset+i];
					}
				    buffer[i]=v;
				}
				nbPend-=offset;
			}
			// One pending byte gives two characters plus "==", two give three plus "=", three give
			// four. Zero, including empty input, adds nothing.
			switch (nbPend) {
			case 1:
				arrayOutputStream.write(ALPHABET[firstSextet(buffer, 0)]);
				arrayOutputStream.write(ALPHABET[secondSextet(buffer, 0)]);
				arrayOutputStream.write('=');
				arrayOutputStream.write('=');
				break;
			case 2:
				arrayOutputStream.write(ALPHABET[firstSextet(buffer, 0)]);
				arrayOutputStream.write(ALPHABET[secondSextet(buffer, 0)]);
				arrayOutputStream.write(ALPHABET[thirdSextet(buffer, 0)]);
				arrayOutputStream.write('=');
				break;
			case 3:
				arrayOutputStream.write(ALPHABET[firstSextet(buffer, 0)]);
				arrayOutputStream.write(ALPHABET[secondSextet(buffer, 0)]);
				arrayOutputStream.write(ALPHABET[thirdSextet(buffer, 0)]);
				arrayOutputStream.write(ALPHABET[fourthSextet(buffer, 0)]);	
				break;
			}
			return arrayOutputStream.toByteArray();
		} finally {
			arrayInputStream.close();
			arrayOutputStream.close();
		}
	}
}

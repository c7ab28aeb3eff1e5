/*
 * A single shared simple schema type whose name is built once at class load. getName and
 * getXmlName both return that name, the second with an empty namespace. isSame matches only the
 * INSTANCE singleton, and the type has no base value.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

public final class DefaultSimpleType implements SchemaType {
	private static final String textConstant;

	// decodes the obfuscated type name
	static {
		// Each character is XORed with a key picked by its position modulo 5; a one-character
		// input gets one extra XOR first.
		char[] teChars = "".toCharArray();
		if (teChars.length == 1) {
			teChars[0] ^= 48;
		}
		int myLen = teChars.length;
		for (int i = 0; myLen > i; i++) {
			char k;
			switch (i % 5) {
				case 0:
					k = 101;
					break;
				case 1:
					k = 92;
					break;
				case 2:
					k = 53;
					break;
				case 3:
					k = 67;
					break;
				default:
					k = 48;
					break;
			}
			teChars[i] ^= k;
		}
		textConstant = new String(teChars).intern();
	}

	/**
	 * The private constructor keeps this the only instance, which isSame relies on.
	 */
	public static final DefaultSimpleType INSTANCE = new DefaultSimpleType();

	private DefaultSimpleType() {
	}

	@Override
	public final String getName() {
		return textConstant;
	}

	@Override
	public final QName getXmlName() {
		return new QName("", textConstant);
	}

	@Override
	public final boolean isSame(SchemaType other) {
		// Identity check, so a different SchemaType object with the same name still returns false.
		return other == INSTANCE;
	}

	@Override
	public final SoapValue getBase() {
		return null;
	}

	@Override
	public final boolean isComplex() {
		return false;
	}

	@Override
	public final boolean isSimple() {
		return true;
	}
}

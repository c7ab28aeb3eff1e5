package fr.pcsoft.wdjava.ws.schema;

// Maps PrimitiveType ordinals to the case numbers used when switching on a PrimitiveType.
final class PrimitiveTypeSwitchMap {
	static final int[] caseIndex = new int[PrimitiveType.values().length];

	static {
		try {
			caseIndex[PrimitiveType.INTEGER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.DECIMAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.DATE_TIME.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.DATE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.TIME.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.LONG.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.BOOLEAN.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.BASE_64.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.BASE_64_2.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.DURATION.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[PrimitiveType.STRING.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
	}
}

/*
 * Builds, at class load, a lookup from TypeCode ordinal to a small case number from 1 to 12 for
 * use in switch statements. It is read by indexing caseIndex with a constant's ordinal().
 */
package fr.pcsoft.wdjava.ws.schema;

// Maps PrimitiveType ordinals to the case numbers used when switching on a TypeCode.
final class PrimitiveTypeSwitchMap {
	/**
	 * Sized to every TypeCode constant; constants not assigned below keep 0, which falls to a
	 * switch's default branch.
	 */
	static final int[] caseIndex = new int[TypeCode.values().length];

	static {
		// Each NoSuchFieldError catch lets a missing constant at run time leave its slot at 0
		// instead of failing class loading; for example, caseIndex[TypeCode.DATE.ordinal()] is 5.
		try {
			caseIndex[TypeCode.INTEGER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.DOUBLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.DECIMAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.DATE_TIME.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.DATE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.TIME.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.LONG.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.BOOLEAN.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.BASE_64.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.BASE_64_2.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.DURATION.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			caseIndex[TypeCode.STRING.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
	}
}

// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.serialization;

/** Description d'une propriété d'un KvmSerializable. */
public final class PropertyInfo {
	/**
	 * OBJECT_CLASS means no declared type, and the envelope then uses the class of the value
	 * instead.
	 */
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class LONG_CLASS = Long.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;
	public static final Class OBJECT_CLASS = Object.class;

	/** Bit de flags : la propriété n'est pas écrite dans la requête (valeur jamais chargée). */
	public static final int NON_ECRITE = 1;

	public String name;
	public String namespace;
	public Object type = OBJECT_CLASS;
	/**
	 * A bit set, tested with & against NON_ECRITE.
	 */
	public int flags;
	public Object value;

	/**
	 * Resets every field to the values of a new instance, so a reused PropertyInfo carries nothing
	 * over from the previous property.
	 */
	public void clear() {
		name = null;
		namespace = null;
		type = OBJECT_CLASS;
		flags = 0;
		value = null;
	}
}

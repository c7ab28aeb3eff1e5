/*
 * Tests whether a string is empty by delegating to StringUtils.isEmpty.
 */
package fr.pcsoft.wdjava.core.text;

import fr.pcsoft.wdjava.core.charset.StringUtils;

/**
 * Même outil que StringUtils.isEmpty.
 */
public final class StringTools
{
	public static boolean isEmpty(String s)
	{
		return StringUtils.isEmpty(s);
	}
}

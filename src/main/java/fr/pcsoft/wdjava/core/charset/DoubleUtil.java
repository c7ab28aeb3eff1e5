/*
 * Treats two doubles as equal when they differ by less than one millionth.
 */
package fr.pcsoft.wdjava.core.charset;

public final class DoubleUtil
{
	private static double epsilon = 1.0E-6;

	public static boolean approxEquals(double x, double y)
	{
		return Math.abs(x - y) < epsilon;
	}
}

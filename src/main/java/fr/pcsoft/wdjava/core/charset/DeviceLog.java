/*
 * Thin static wrapper that forwards one line to DeviceUtils.logInfo.
 */
package fr.pcsoft.wdjava.core.charset;

/**
 * Écrit une ligne dans le journal de l'appareil (voir DeviceUtils.logInfo).
 */
public final class DeviceLog
{
	public static void writeLine(String ligne)
	{
		DeviceUtils.logInfo(ligne);
	}
}

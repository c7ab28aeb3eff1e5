package fr.pcsoft.wdjava.core.charset;

/**
 * Écrit une ligne dans le journal de l'appareil (voir DeviceUtils.logInfo).
 */
public final class wb
{
	public static void d(String ligne)
	{
		DeviceUtils.logInfo(ligne);
	}
}

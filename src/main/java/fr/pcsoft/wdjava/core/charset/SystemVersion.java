/*
 * Answers whether the device runs at least the given Android version by handing the check to
 * DeviceUtils.isSdkAtLeast.
 */
package fr.pcsoft.wdjava.core.charset;

import fr.pcsoft.wdjava.core.version.AndroidVersion;

/**
 * Même test que DeviceUtils.isSdkAtLeast.
 */
final class SystemVersion
{
	static boolean isAtLeast(AndroidVersion version)
	{
		return DeviceUtils.isSdkAtLeast(version);
	}
}

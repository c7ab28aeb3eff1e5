/*
 * Device categories that DeviceUtils.isKnownDevice can recognise, including several Kindle
 * variants.
 */
package fr.pcsoft.wdjava.core.charset;

/**
 * Appareils reconnus par DeviceUtils.isKnownDevice.
 */
public enum DeviceType
{
	BRAND_PRODUCT_DEVICE,
	KINDLE,
	KINDLE_FIRE_TV,
	KINDLE_FIRE,
	KINDLE_FIRE_HD,
	KINDLE_FIRE_HD_8
}

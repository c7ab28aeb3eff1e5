/*
 * Lists Android releases with their API levels in ascending order, so declaration order follows
 * apiLevel.
 */
package fr.pcsoft.wdjava.core.version;

import fr.pcsoft.wdjava.core.component.Component;

/**
 * Versions d'Android et leur niveau d'API.
 */
public enum AndroidVersion implements Component
{
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	KIT_KAT(19),
	LOLLIPOP(21),
	MARSHMALLOW(23),
	NUTELLA(24);

	public final int apiLevel;

	AndroidVersion(int apiLevel)
	{
		this.apiLevel = apiLevel;
	}
}

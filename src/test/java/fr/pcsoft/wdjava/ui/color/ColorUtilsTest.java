/*
 * Checks that WL colours convert to Android ARGB, and that HSL converts to ARGB.
 */
package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pcsoft.wdjava.ui.champs.WDChamp;

public class ColorUtilsTest {
	// Les couleurs WL sont en bleu-vert-rouge : 0x173043 est rvb(67,48,23) ; -1 désigne l'absence de couleur
	@Test
	public void couleursWLVersAndroid() {
		assertEquals(0xFF433017, WDChamp.versCouleurAndroid(0x173043));
		// 0xFF0000 is blue in WL order, so it comes back as opaque 0xFF0000FF.
		assertEquals(0xFF0000FF, ColorUtils.resolveArgb(0xFF0000));
		assertEquals(0x00000000, ColorUtils.resolveArgb(-1));
	}

	// TSL vers ARGB : le gris (saturation 0, luminosité 50) et l'aller-retour de rgbToHsl
	@Test
	public void tslVersArgb() {
		// Half luminosity gives 127 (0x7F) per channel, not 128.
		assertEquals(0xFF7F7F7F, ColorUtils.hslToArgb(0, 0, 50));
		int[] hsl = ColorUtils.rgbToHsl(0xFF336699);
		assertEquals(0xFF336699, ColorUtils.hslToArgb(hsl[0], hsl[1], hsl[2]));
	}
}

/*
 * Checks that convertUnits turns pixels into points using the screen density.
 */
package fr.pcsoft.wdjava.ui.display;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayUnitsTest {
	// unit 3 is the point (1/72 inch): one inch of pixels converts to 72 points
	@Test
	public void pixelsToPoints() {
		// xdpi pixels span one inch horizontally.
		float inch = DisplayUnits.getDisplayMetrics().xdpi;
		assertEquals(72f, DisplayUnits.convertUnits(inch, 3), 0f);
	}
}

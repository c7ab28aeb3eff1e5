/*
 * Checks that PointsShape.reset empties its point list, so points set afterwards start a new list.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PointsShapeTest {
	// a shape that was reset takes new points
	@Test
	public void pointsAfterReset() throws CanvasException {
		PointsShape shape = new PointsShape();
		shape.setValue(CanvasAttribute.points, 1f);
		shape.reset();
		shape.setValue(CanvasAttribute.points, 4f);
		// Only the 4 remains, because reset dropped the 1.
		assertEquals(1, shape.points.size());
		assertEquals(4f, shape.points.get(0), 0f);
	}
}

/*
 * Geometric attribute keys passed to StyledElement setters to pick which value is being set.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

// Attributs géométriques des éléments d'un dessin
enum CanvasAttribute {
	firstPoint, secondPoint, thirdPoint, fourthPoint, radius, topLeft, topRight, bottomLeft, bottomRight, pathLength, d, points
}

package fr.pcsoft.wdjava.ui.canvas.render;

// Elément d'un dessin qui porte ou désigne une matrice de transformation
interface MatrixBaseInterface {
}

package fr.pcsoft.wdjava.ui.canvas.render;

/**
 * Interface décrivant un élément de Canvas donnant accès au noeud MatrixNode
 * qui porte sa matrice de transformation.
 */
interface MatrixNodeGetter extends MatrixBaseInterface {
    public MatrixNode getNode();
}

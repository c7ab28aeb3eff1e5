package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Matrix;

/**
 * Classe abstraite décrivant un élément de Canvas possédant une matrice de
 * transformation propre permettant d'appliquer une translation, une rotation
 * et/ou une modification d'échelle à cet élément.
 */
abstract class MatrixBase extends StyledElement implements MatrixSetter {

    @Override
    public final void setMatrix(Matrix value) {
        matrix = value;
    }

    @Override
    public void reset() {
        super.reset();
        matrix = null;
    }

   	Matrix matrix;
}

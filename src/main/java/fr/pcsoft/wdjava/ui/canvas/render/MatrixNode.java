/*
 * Transform node that carries the matrix given to setMatrix; reset clears it together with the
 * inherited transform state.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Matrix;

final class MatrixNode extends TransformElement implements MatrixSetter {
   	Matrix matrix;


    @Override
    public final void setMatrix(Matrix value) {
        matrix = value;
    }

    @Override
	public final void reset() {
        super.reset();
        matrix = null;
    }
}

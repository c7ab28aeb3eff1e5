/*
 * Lets a canvas element receive the transformation matrix it applies.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Matrix;

interface MatrixSetter extends MatrixBaseInterface {
    void setMatrix(Matrix value);
}

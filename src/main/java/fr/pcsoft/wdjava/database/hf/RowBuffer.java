/*
 * Keeps rows read by a query as Object arrays in an ordered list; rowsPerBlock is set and read by
 * the engine.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;

/** Lignes lues par une requête, dans l'ordre de lecture. */
public class RowBuffer {
	// Nombre de lignes à lire par bloc, estimé par le moteur d'après la taille des lignes
	public int rowsPerBlock = 0;
	private final ArrayList<Object[]> rows = new ArrayList<Object[]>();

	public void addRow(Object[] row, int index) {
		// Inserts at a position: index must be between 0 and size, otherwise ArrayList throws, and
		// later rows shift up.
		rows.add(index, row);
	}

	public int size() {
		return rows.size();
	}

	public Object[] getRow(int index) {
		return rows.get(index);
	}
}

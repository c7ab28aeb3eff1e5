/*
 * Holds a cursor and a start/end index pair, tied to the owning DateMaskFormatter.
 */
package fr.pcsoft.wdjava.ui.mask;

final class IndexRange {
	
	/**
	 * Instance du masque propriétaire.
	 */
	final DateMaskFormatter owner;

	int cursor = 0;
	int start = 15;
	int end = 0;
	public IndexRange(DateMaskFormatter owner, int start, int end)
	{
		this.owner = owner;
		this.start = start;
		this.end = end;
	}
}

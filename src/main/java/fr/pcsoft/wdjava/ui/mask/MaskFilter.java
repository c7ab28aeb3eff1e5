package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Interface des classes qui traite des masques automatique
 */
interface MaskFilter {
	/**
	 * Applique un filtre sur un text à une position donnée
	 */
	public String applyMask(String str, int position, EditField editText);
}

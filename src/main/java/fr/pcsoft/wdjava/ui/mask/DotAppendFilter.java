package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filtre de masque de saisie ajoutant un point après un chiffre saisi en fin
 * de texte à la suite d'un autre chiffre.
 */
final class DotAppendFilter implements MaskFilter {

	/**
	 * Instance du masque propriétaire de ce filtre.
	 */
	final TextInputMask	owner;

	/**
	 * Construit un filtre pour le masque propriétaire spécifié.
	 *
	 * @param owner le masque auquel appartient ce filtre
	 */
	DotAppendFilter(TextInputMask owner) {
		this.owner = owner;
	}

	@Override
	public String applyMask(final String s, final int position, final EditField champEdition) {
		String str = s;

		if (str.length() == 1) {
			final String texteAffiche = champEdition.getTexteAffiche();

			// si la sélection est vide
			if (champEdition.getDebutSelection() == champEdition.getFinSelection()) {
				// saisie en fin de texte
				if (position > 0 && position == texteAffiche.length()) {
					if (Character.isDigit(texteAffiche.charAt(position - 1)) && Character.isDigit(str.charAt(0)) && texteAffiche.length() + 1 < 14) {
						str = str + ".";
						TextInputMask.matchBounds[0] = champEdition.getDebutSelection() + 2;
						TextInputMask.matchBounds[1] = champEdition.getDebutSelection() + 2;
					}
				}
			}
		}
		return str;
	}
}

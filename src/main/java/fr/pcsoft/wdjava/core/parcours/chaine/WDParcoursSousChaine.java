/*
 * Runs a WL FOR EACH STRING loop over a string cut by a separator. pourTout checks the separator
 * and takes a snapshot of the source text, so changing the source variable during the loop has no
 * effect. Each testParcours finds the next separator from debut, writes the piece, its 1-based
 * position and its rank into the WL variables, then moves debut past the separator. A debut of -1
 * means there are no more pieces; finParcours sets that value to end the loop.
 */
package fr.pcsoft.wdjava.core.parcours.chaine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * POUR TOUTE CHAINE sousChaine [, position [, compteur]] DE source SEPAREE PAR separateur :
 * chaque testParcours donne le morceau suivant de la source (lue au début du parcours) à la variable de parcours.
 * Une source vide ne donne aucun morceau.
 */
public final class WDParcoursSousChaine implements IWDParcours {
	private final WDObjet variable;
	private final WDObjet position;
	private final WDObjet compteur;
	private final String source;
	private final String separateur;
	/**
	 * Index in source where the next piece starts; -1 means the loop is over.
	 */
	private int debut = 0;
	/**
	 * Number of pieces given so far; it becomes the compteur value.
	 */
	private int rang = 0;

	private WDParcoursSousChaine(WDObjet variable, WDObjet position, WDObjet compteur, String source, String separateur) {
		this.variable = variable;
		this.position = position;
		this.compteur = compteur;
		this.source = source;
		this.separateur = separateur;
		// An empty source gives no pieces at all, not one empty piece.
		if (source.length() == 0) {
			debut = -1;
		}
	}

	/**
	 * @param position reçoit la position (à partir de 1) du morceau dans la source ; peut être null
	 * @param compteur reçoit le rang du morceau ; peut être null
	 * @param nOption option de parcours du code généré (2 : parcours du début à la fin)
	 */
	public static IWDParcours pourTout(WDObjet variable, WDObjet position, WDObjet compteur, WDObjet source, String separateur, int nOption) {
		// raiseError throws, so no loop is built with a null or empty separator, which would make
		// indexOf return the same index forever.
		if (separateur == null || separateur.length() == 0) {
			WDErreurManager.raiseError("POUR TOUTE CHAINE : séparateur vide");
		}
		return new WDParcoursSousChaine(variable, position, compteur, source.getString(), separateur);
	}

	@Override
	public boolean testParcours() {
		if (debut < 0) {
			return false;
		}
		// Example: source "a;b;" with ";" gives "a" at position 1, "b" at position 3, and then an
		// empty last piece at position 5, because the trailing separator opens one more piece.
		int fin = source.indexOf(separateur, debut);
		String morceau = fin < 0 ? source.substring(debut) : source.substring(debut, fin);
		rang++;
		variable.setValeur(morceau);
		if (position != null) {
			position.setValeur(debut + 1);
		}
		if (compteur != null) {
			compteur.setValeur(rang);
		}
		// With no further separator the piece just given was the last, so the next call returns
		// false.
		debut = fin < 0 ? -1 : fin + separateur.length();
		return true;
	}

	@Override
	public WDObjet getVariableParcours() {
		return variable;
	}

	@Override
	public void finParcours() {
		debut = -1;
	}
}

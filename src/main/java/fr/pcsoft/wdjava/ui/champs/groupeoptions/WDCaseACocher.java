/*
 * Holds one switch option's label and label style; WDInterrupteur reads them when it builds one
 * checkbox per option.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import fr.pcsoft.wdjava.ui.police.WDPolice;

// Option d'un interrupteur : son libellé et son style
public class WDCaseACocher {
	private String libelle = "";
	/**
	 * Stays -1 until setStyleLibelleOption; the checkbox text colour is set only when
	 * isCouleurSimple accepts it.
	 */
	private int couleur = -1;
	private WDPolice police;

	public void initialiserObjet() {
	}

	public void terminerInitialisation() {
	}

	public void setLibelle(String libelle) {
		// Null becomes "", so the checkbox never receives a null text.
		this.libelle = libelle == null ? "" : libelle;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setHauteurOption(int hauteur) {
	}

	public void setStyleLibelleOption(int couleur, WDPolice police) {
		this.couleur = couleur;
		this.police = police;
	}

	public int getCouleur() {
		return couleur;
	}

	public WDPolice getPolice() {
		return police;
	}
}

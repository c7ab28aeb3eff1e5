/*
 * Stands for one column of a repeated zone: reading or assigning it goes through the owning
 * WDZoneRepetee to the cell of the current row. Until ajouterAttributZR registers it with a zone,
 * reads give an empty string and assignments are dropped. The typed setValeur overloads wrap their
 * argument in the matching WD type and share the WDObjet path.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Attribut d'une zone répétée : une valeur par ligne. Lu ou affecté, il désigne la valeur de la ligne
 * courante. Lié à un champ de la zone répétée (setChampAssocie), il donne à ce champ sa valeur dans chaque ligne.
 */
public class WDAttributZR extends WDObjet {
	/**
	 * Set only through setZR, which WDZoneRepetee.ajouterAttributZR calls.
	 */
	private WDZoneRepetee zr;
	private String nom = "";
	/**
	 * The zone finds the attribute of a child field by comparing this reference by identity.
	 */
	private WDChamp champAssocie;

	public void initialiserObjet() {
	}

	public void terminerInitialisation() {
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	public void setChampAssocie(WDChamp champ) {
		champAssocie = champ;
	}

	public WDChamp getChampAssocie() {
		return champAssocie;
	}

	public void setProprieteAssocie(EWDPropriete propriete) {
	}

	void setZR(WDZoneRepetee zr) {
		this.zr = zr;
	}

	@Override
	public WDObjet getValeur() {
		WDObjet v = zr == null ? null : zr.getValeurAttribut(this);
		// When the zone gives null (no current row, or this attribute is not in its list), an
		// empty string is returned, so readers never get null.
		return v != null ? v : new WDChaine("");
	}

	@Override
	public void setValeur(WDObjet v) {
		// Without a zone, the assignment is ignored.
		if (zr != null) {
			zr.setValeurAttribut(this, v);
		}
	}

	@Override
	public void setValeur(String v) {
		setValeur(new WDChaine(v));
	}

	@Override
	public void setValeur(long v) {
		setValeur(new WDEntier8(v));
	}

	@Override
	public void setValeur(double v) {
		setValeur(new WDReel(v));
	}

	@Override
	public void setValeur(boolean v) {
		setValeur(new WDBooleen(v));
	}
}

/*
 * A WL variable holding an object instance, which sends its value, type name and properties to the
 * object it holds. getValeur returns the held object, so code that unwraps through getValeur, as
 * the string and date setters do, works on that object. Only the WL type code, TYPE_INSTANCE,
 * belongs to the wrapper itself.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

// Variable qui contient une instance d'objet : valeur, propriétés et éléments sont ceux de l'objet contenu
public class WDInstance extends WDObjet {
	/**
	 * Held object; it is final, so one WDInstance always refers to the same object.
	 */
	private final WDObjet objet;

	public WDInstance(WDObjet objet) {
		this.objet = objet;
	}

	public WDObjet getObjet() {
		return objet;
	}

	@Override
	public WDObjet getValeur() {
		return objet;
	}

	@Override
	public int getTypeWL() {
		return TYPE_INSTANCE;
	}

	@Override
	public String getNomType() {
		return objet.getNomType();
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		return objet.getProp(prop);
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur) {
		objet.setProp(prop, valeur);
	}

	@Override
	public WDObjet getClone() {
		// Clones the held object as well, so the copy shares no state with the original instance.
		return new WDInstance(objet.getClone());
	}
}

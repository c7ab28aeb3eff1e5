/*
 * Contract of WL FOR ALL loops: call testParcours before each pass, read the variable only after
 * it returned true, and call finParcours to leave early.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

// Boucle POUR TOUT : testParcours avance et dit s'il reste un élément
public interface IWDParcours {
	boolean testParcours();

	WDObjet getVariableParcours();

	void finParcours();
}

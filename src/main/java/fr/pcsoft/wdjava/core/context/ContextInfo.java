/*
 * Records one level of the WL call stack kept by WDAppelContexte: what kind of code runs (global
 * procedure, local procedure or control process), its name, its window and the object running it.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

// Un niveau de la pile d'appels WL : procédure ou traitement en cours, sa fenêtre et l'objet qui l'exécute
public class ContextInfo {
	/**
	 * Values for the type field; WDAppelContexte.isInProgress compares against them.
	 */
	public static final int TYPE_PROCEDURE_GLOBALE = 1;
	public static final int TYPE_PROCEDURE_LOCALE = 2;
	public static final int TYPE_TRAITEMENT = 3;

	public final int type;
	public final String nom;
	/**
	 * May be null; WDAppelContexte then looks further down the stack for a window.
	 */
	public final WindowControl fenetre;
	public final WDObjet objet;

	public ContextInfo(int type, String nom, WindowControl fenetre, WDObjet objet) {
		this.type = type;
		this.nom = nom;
		this.fenetre = fenetre;
		this.objet = objet;
	}
}

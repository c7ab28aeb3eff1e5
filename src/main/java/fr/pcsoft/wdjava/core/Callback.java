/*
 * Procedure called back by the runtime with WDObjet arguments; getParameterCount tells callers how
 * many to pass.
 */
package fr.pcsoft.wdjava.core;

// Procédure appelée en retour (progression d'un transfert, événement GPS...)
public interface Callback {
	int getParameterCount();

	WDObjet execute(WDObjet... parametres);
}

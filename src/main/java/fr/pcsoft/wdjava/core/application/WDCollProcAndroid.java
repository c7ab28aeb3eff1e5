/*
 * Brackets each global procedure run on the call-context stack. initExecProcGlobale pushes an
 * entry carrying the procedure name and finExecProcGlobale pops it, so each push needs exactly one
 * matching pop.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.context.ContextInfo;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;

// Base des collections de procédures globales : chaque procédure s'inscrit dans la pile d'appels pendant son exécution
public abstract class WDCollProcAndroid {
	public static void initExecProcGlobale(String nomProcedure) {
		WDAppelContexte.getContexte().empiler(new ContextInfo(ContextInfo.TYPE_PROCEDURE_GLOBALE, nomProcedure, null, null));
	}

	public static void finExecProcGlobale() {
		WDAppelContexte.getContexte().depiler();
	}
}

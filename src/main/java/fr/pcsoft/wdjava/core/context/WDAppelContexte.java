/*
 * Holds the call stack of WL code for the current thread, reached through ContextManager, so each
 * thread has its own stack. Generated code pushes a ContextInfo when a procedure or process starts
 * and pops it when it ends; the stack is read from the top down to find the current name, window
 * or object. The active window is a single static value shared by all threads and is used only
 * when no level on the stack has a window.
 */
package fr.pcsoft.wdjava.core.context;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

// Pile des appels WL du thread courant (procédures globales, locales, traitements de champs)
public class WDAppelContexte {
	private final ArrayList<ContextInfo> pile = new ArrayList<ContextInfo>();
	// Fenêtre active de l'application (commune à tous les threads)
	private static volatile WindowControl fenetreActive = null;

	/**
	 * Gets or creates the instance of the calling thread; it is never shared between threads.
	 */
	public static WDAppelContexte getContexte() {
		return ContextManager.getCourant().get(WDAppelContexte.class);
	}

	public void empiler(ContextInfo info) {
		pile.add(info);
	}

	/**
	 * Every empiler needs a matching depiler. On an empty stack it returns null and does not
	 * throw.
	 */
	public ContextInfo depiler() {
		return pile.isEmpty() ? null : pile.remove(pile.size() - 1);
	}

	// Niveau le plus récent, null hors de tout appel
	public ContextInfo getContextInfo() {
		return pile.isEmpty() ? null : pile.get(pile.size() - 1);
	}

	public String getNomProcedureCourante() {
		ContextInfo info = getContextInfo();
		return info == null ? null : info.nom;
	}

	// Fenêtre du niveau le plus récent qui en a une, sinon la fenêtre active
	public WindowControl getCurrentWindow() {
		// Scans from the top. For example, a global procedure without a window called from a
		// process of window F1 gives F1.
		for (int i = pile.size() - 1; i >= 0; i--) {
			if (pile.get(i).fenetre != null) {
				return pile.get(i).fenetre;
			}
		}
		return fenetreActive;
	}

	public static void setFenetreActive(WindowControl fenetre) {
		fenetreActive = fenetre;
	}

	public WDObjet getCurrentObject() {
		// Returns the object of the nearest level that has one, or null when no level has one.
		for (int i = pile.size() - 1; i >= 0; i--) {
			if (pile.get(i).objet != null) {
				return pile.get(i).objet;
			}
		}
		return null;
	}

	// Un traitement de ce type est-il en cours pour cet objet ?
	public boolean isInProgress(int type, Object objet) {
		// A null objet matches any level of that type. Otherwise the object must be the same
		// instance, because the test is reference equality and not equals.
		for (int i = pile.size() - 1; i >= 0; i--) {
			ContextInfo info = pile.get(i);
			if (info.type == type && (objet == null || info.objet == objet)) {
				return true;
			}
		}
		return false;
	}

	public void release() {
		pile.clear();
	}
}

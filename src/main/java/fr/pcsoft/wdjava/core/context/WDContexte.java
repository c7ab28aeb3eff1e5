/*
 * Stops a WL thread by interrupting it and waiting a bounded time for it to end.
 */
package fr.pcsoft.wdjava.core.context;

// Contexte d'exécution d'un thread WL : permet d'arrêter le thread
public class WDContexte {
	// Interrompt le thread et attend au plus timeout ms sa fin ; vrai s'il est terminé
	public boolean stopThread(int timeout, Thread thread) {
		if (thread == null || !thread.isAlive()) {
			return true;
		}
		thread.interrupt();
		// A thread cannot join itself. When it stops itself, only its interrupt flag is set, and
		// it reports that it has not ended yet.
		if (thread == Thread.currentThread()) {
			return false;
		}
		try {
			// Thread.join(0) waits with no limit, so a timeout of zero or less waits until the
			// thread ends.
			thread.join(Math.max(timeout, 0));
		} catch (InterruptedException e) {
			// The caller's own interrupt is set again, not lost; the method still reports whether
			// the target has ended.
			Thread.currentThread().interrupt();
		}
		return !thread.isAlive();
	}
}

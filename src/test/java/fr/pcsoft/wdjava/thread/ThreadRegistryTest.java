/*
 * Checks that ThreadRegistry reports no active thread when nothing has been registered, even after
 * a WDProjet has been created.
 */
package fr.pcsoft.wdjava.thread;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import fr.pcsoft.wdjava.core.application.WDProjet;

public class ThreadRegistryTest {

	@Test
	public void aucunThreadActifSansEnregistrement() {
		new WDProjet();
		// ManagedThread.run l'appelle quand un arrêt est demandé
		assertFalse(ThreadRegistry.hasActiveThread());
	}
}

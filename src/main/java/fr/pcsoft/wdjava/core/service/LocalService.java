/*
 * A local service flag that starts active and can only be switched off; both methods are
 * synchronized so any thread sees the change.
 */
package fr.pcsoft.wdjava.core.service;

// Service local de l'application : actif de sa création par le projet jusqu'à stop()
public class LocalService {
	private boolean actif = true;

	public synchronized boolean isActif() {
		return actif;
	}

	/**
	 * One-way: no method shown sets actif back to true.
	 */
	public synchronized void stop() {
		actif = false;
	}
}

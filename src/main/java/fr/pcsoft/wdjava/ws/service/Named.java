package fr.pcsoft.wdjava.ws.service;

public interface Named
{
	/**
	 * Retourne le nom du composant.
	 * @return
	 */	
	public abstract String getName();
}

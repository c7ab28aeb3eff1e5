/*
 * Names an item so that the input of an operation can be matched against it by name.
 */
package fr.pcsoft.wdjava.ws.service;

/** Elément nommé comparé au nom de l'entrée d'une opération (MessageBinding.findPart). */
public interface Described {
	String getName();
}

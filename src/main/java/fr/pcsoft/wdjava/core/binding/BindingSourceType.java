/*
 * Kinds of source for a BindingTarget; only in-memory sources exist here.
 */
package fr.pcsoft.wdjava.core.binding;

/**
 * Nature de la source d'un BindingTarget.
 */
public enum BindingSourceType
{
	MEMORY
}

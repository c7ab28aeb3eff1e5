package fr.pcsoft.wdjava.core.component;

/**
 * Élément du système dont dépend une fonctionnalité (une version d'Android...), cité par ComponentException.
 */
public interface Component
{
}

package fr.pcsoft.wdjava.ui.binding;

import fr.pcsoft.wdjava.core.binding.BindingTarget;

/**
 * Interface des composants qui gère les liaisons de données
 */
public interface Binding<T> extends BindingTarget<T> {
}

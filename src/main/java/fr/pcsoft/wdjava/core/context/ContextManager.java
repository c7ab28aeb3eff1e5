/*
 * Gives each thread its own ContextManager through a ThreadLocal and keeps one lazily created
 * context object per class in it. WDAppelContexte.getContexte goes through getCourant and get, so
 * every thread has a separate call stack. release empties every WDAppelContexte and forgets all
 * contexts, so the next get on that thread starts fresh.
 */
package fr.pcsoft.wdjava.core.context;

import java.util.HashMap;

// Contextes d'un thread, un par classe, créés à la première demande
public class ContextManager {
	/**
	 * initialValue runs on a thread's first getCourant, so a manager never has to be created by
	 * hand.
	 */
	private static final ThreadLocal<ContextManager> courant = new ThreadLocal<ContextManager>() {
		@Override
		protected ContextManager initialValue() {
			return new ContextManager();
		}
	};

	private final HashMap<Class<?>, Object> contextes = new HashMap<Class<?>, Object>();

	public ContextManager() {
	}

	public static ContextManager getCourant() {
		return courant.get();
	}

	/**
	 * The first call for a class builds it with its no-argument constructor and stores it; later
	 * calls on the same thread return that same instance.
	 */
	public synchronized <T> T get(Class<T> classe) {
		Object contexte = contextes.get(classe);
		if (contexte == null) {
			try {
				contexte = classe.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// Failing to build the class (no no-argument constructor, or one that throws)
				// becomes an IllegalArgumentException that carries the class name.
				throw new IllegalArgumentException(classe.getName(), e);
			}
			contextes.put(classe, contexte);
		}
		return classe.cast(contexte);
	}

	public synchronized void release() {
		// Call stacks are cleared before the map is emptied, so code still holding a
		// WDAppelContexte sees an empty stack.
		for (Object contexte : contextes.values()) {
			if (contexte instanceof WDAppelContexte) {
				((WDAppelContexte) contexte).release();
			}
		}
		contextes.clear();
	}
}

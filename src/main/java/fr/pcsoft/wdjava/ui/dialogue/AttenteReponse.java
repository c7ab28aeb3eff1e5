/*
 * Blocks the caller until repondre supplies an answer. On the main thread it pumps the main queue
 * itself, pulling each message through a reflected MessageQueue method and dispatching it to its
 * handler, so the UI that gives the answer keeps running; other threads wait on the monitor. The
 * reflected method is looked up once and shared by all instances.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Attente de la réponse de l'utilisateur à un message. Sur le thread principal, les messages de sa file
 * continuent d'être traités (boucle imbriquée) jusqu'à la réponse ; sur un autre thread, le thread attend.
 * <p>
 * La file n'a pas de méthode publique qui donne le message suivant : la boucle prend la méthode d'instance de
 * MessageQueue sans paramètre qui renvoie un Message (celle qu'utilise Looper.loop).
 */
public final class AttenteReponse {
	private static Method messageSuivant;

	private boolean recue;
	private int valeur;

	public synchronized void repondre(int valeur) {
		this.valeur = valeur;
		recue = true;
		notifyAll();
	}

	public synchronized boolean isRecue() {
		return recue;
	}

	// Attend la réponse et la renvoie
	public int attendre() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			MessageQueue file = Looper.myQueue();
			Method suivant = getMessageSuivant();
			// isRecue is checked before each message; a null message means the queue is quitting,
			// and the loop ends with whatever value is stored, 0 if no answer came.
			while (!isRecue()) {
				Message m;
				try {
					m = (Message) suivant.invoke(file);
				} catch (Exception e) {
					WDErreurManager.raiseError("Attente de la réponse impossible : " + e);
					return 0;
				}
				if (m == null) {
					break;
				}
				m.getTarget().dispatchMessage(m);
			}
		} else {
			synchronized (this) {
				while (!recue) {
					try {
						wait();
					} catch (InterruptedException e) {
						// The interrupt flag is restored and the wait ends early, returning 0
						// unless an answer has already arrived.
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
		}
		synchronized (this) {
			return valeur;
		}
	}

	private static synchronized Method getMessageSuivant() {
		if (messageSuivant == null) {
			for (Method m : MessageQueue.class.getDeclaredMethods()) {
				if (m.getParameterTypes().length == 0 && m.getReturnType() == Message.class
						&& !Modifier.isStatic(m.getModifiers())) {
					m.setAccessible(true);
					messageSuivant = m;
					break;
				}
			}
			if (messageSuivant == null) {
				WDErreurManager.raiseError("Attente de la réponse impossible : file de messages sans lecture.");
			}
		}
		return messageSuivant;
	}
}

/*
 * Runnable wrapper so that hiding the soft keyboard can be queued.
 */
package fr.pcsoft.wdjava.ui.display;

// Masque le clavier logiciel au prochain cycle du thread principal
final class KeyboardTask implements Runnable {
	public void run() {
		ViewHelper.hideSoftKeyboard();
	}
}

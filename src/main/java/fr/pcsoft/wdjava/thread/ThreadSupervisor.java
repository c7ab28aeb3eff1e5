/*
 * Callback that ThreadRegistry.unregister uses to report a departing thread.
 */
package fr.pcsoft.wdjava.thread;

public interface ThreadSupervisor {
   void supprimerThread(ThreadContext thread);
}

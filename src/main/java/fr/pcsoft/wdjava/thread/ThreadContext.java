/*
 * Contract for threads that expose a context manager, a database connection and a parent, and can
 * be asked to stop.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.database.hf.DatabaseConnection;

public interface ThreadContext {
   ContextManager getContext();

   <T extends DatabaseConnection> T getDatabase();

   ThreadContext getParent();

   boolean releaseFromContext(int timeout);
}

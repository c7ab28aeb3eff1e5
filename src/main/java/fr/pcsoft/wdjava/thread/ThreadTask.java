/*
 * Unit of work that ManagedThread.run executes in list order.
 */
package fr.pcsoft.wdjava.thread;

public interface ThreadTask {
   void execute();
}

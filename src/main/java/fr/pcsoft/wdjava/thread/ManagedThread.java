/*
 * A worker thread base class whose run first releases any locks still held, then executes its task
 * list in order. If the thread is flagged for shutdown and no other registered thread is, it stops
 * the local service and asks the project to check for application end. The finally block always
 * unregisters the thread from ThreadRegistry and drops its state. The context manager is created
 * on first use, and releaseFromContext asks WDContexte to stop the thread.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.service.LocalService;
import fr.pcsoft.wdjava.database.hf.DatabaseConnection;

import java.util.LinkedList;
import java.util.List;

public abstract class ManagedThread extends Thread implements ThreadContext {
   /**
    * When true, ThreadRegistry.hasActiveThread reports this thread, which keeps another finishing
    * thread from stopping the local service.
    */
   boolean shutdownPending;
   ThreadSupervisor supervisor;
   public List<ThreadTask> tasks;
   private ContextManager context;
   /**
    * Locks still held by this thread; run releases them last-added first, and ThreadLock.release
    * also removes each one from this list.
    */
   LinkedList waitingLocks;
   private DatabaseConnection dbConnection;
   private ManagedThread parentThread;
   private static final String[] labels;

   static {
      // Each entry goes through toCharArray, then decodeChars, which XORs every character with a
      // key picked by its position modulo 5.
      String[] decoded = new String[3];
      decoded[0] = decodeChars(toCharArray(""));
      decoded[1] = decodeChars(toCharArray(""));
      decoded[2] = decodeChars(toCharArray(""));
      labels = decoded;
   }

   /**
    * Releases the context manager before dropping it; run's finally block calls this after
    * unregistering, so nothing is reused afterwards.
    */
   private synchronized void clearState() {
      ManagedThread.this.supervisor = null;
      ManagedThread.this.parentThread = null;
      if(ManagedThread.this.context != null) {
         ManagedThread.this.context.release();
         ManagedThread.this.context = null;
      }

      ManagedThread.this.dbConnection = null;
      if(ManagedThread.this.waitingLocks != null) {
         ManagedThread.this.waitingLocks.clear();
         ManagedThread.this.waitingLocks = null;
      }

      if(ManagedThread.this.tasks != null) {
         ManagedThread.this.tasks.clear();
         ManagedThread.this.tasks = null;
      }

   }

   @Override
   public boolean equals(Object other) {
      return other instanceof ManagedThread?((ManagedThread)other).getName().equals(this.getName()):false;
   }

   @Override
   public int hashCode() {
      return this.getName().hashCode();
   }

   @Override
   public void run() {
      try {
         // An exception from a lock release or a task ends this block early, but the finally
         // clause still unregisters the thread and clears its state.
         if(ManagedThread.this.waitingLocks != null) {
            while(ManagedThread.this.waitingLocks.size() > 0) {
               ((ThreadLock)ManagedThread.this.waitingLocks.removeLast()).release();
            }
         }

         if(ManagedThread.this.tasks != null) {
            for(ThreadTask task : ManagedThread.this.tasks) {
               task.execute();
            }
         }

         // The last flagged thread stops the local service and lets the project check for its end
         if(ManagedThread.this.shutdownPending) {
            // The flag is cleared before the registry check because this thread stays registered
            // until the finally block and would otherwise count itself as active.
            ManagedThread.this.shutdownPending = false;
            if(!ThreadRegistry.hasActiveThread()) {
               WDProjet project = WDProjet.getInstance();
               LocalService service = project.getServiceLocal(false);
               if(service != null) {
                  service.stop();
               }

               project.checkFinApplication(null);
            }
         }
      } finally {
         ThreadRegistry.unregister(ManagedThread.this);
         ManagedThread.this.parentThread = null;
         ManagedThread.this.clearState();
      }

   }

   @Override
   public final ContextManager getContext() {
      if(this.context == null) {
         this.context = new ContextManager();
      }

      return this.context;
   }

   @Override
   public final boolean releaseFromContext(int timeout) {
      boolean released;
      // getContext creates a context manager if none exists; the thread leaves the registry only
      // when stopThread reports success within the timeout.
      if(this.getContext().get(WDContexte.class).stopThread(timeout, this)) {
         ThreadRegistry.unregister(this);
         released = true;
      } else {
         released = false;
      }

      return released;
   }

   private static char[] toCharArray(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)('\u0010' ^ chars[0]);
      }

      return chars;
   }

   private static String decodeChars(char[] chars) {
      int key;
      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         switch(index % 5) {
         case 0:
            key = 25;
            break;
         case 1:
            key = 83;
            break;
         case 2:
            key = 124;
            break;
         case 3:
            key = 1;
            break;
         default:
            key = 16;
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }
}

/*
 * A static, class-synchronized registry of ManagedThread instances keyed by name. Its static
 * initializer builds string constants and a shared lock object. It also adds a
 * ProjectCloseListener to the project, so closing the project calls stopAll. Threads leave the
 * registry through unregister, which first tells their supervisor. hasActiveThread reports whether
 * any registered thread is still flagged for shutdown.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;

import java.util.Collection;
import java.util.HashMap;

public final class ThreadRegistry {
   /**
    * Values are ManagedThread instances; unregister computes keys as the lowercased and then
    * normalized thread name.
    */
   private static HashMap threads = new HashMap();
   private static final String[] labels;
   private static final String keyName;
   public static final String keyText;
   public static final Object lock;
   private static final String keyLabel;

   static {
      String[] decoded = new String[8];
      keyLabel = decodeChars(toChars(""));
      keyText = decodeChars(toChars(""));
      keyName = decodeChars(toChars(""));
      decoded[0] = decodeChars(toChars(""));
      decoded[1] = decodeChars(toChars(""));
      decoded[2] = decodeChars(toChars(""));
      decoded[3] = decodeChars(toChars(""));
      decoded[4] = decodeChars(toChars(""));
      decoded[5] = decodeChars(toChars(""));
      decoded[6] = decodeChars(toChars(""));
      decoded[7] = decodeChars(toChars(""));
      labels = decoded;
      lock = new Object();
      WDProjet.getInstance().ajouterEcouteurProjet(new ProjectCloseListener());
   }

   public static synchronized void stopAll() {
      if(threads != null) {
         // The values are copied into an array first because releaseFromContext can call
         // unregister, which removes entries from this map during the loop.
         Object[] registered = threads.values().toArray();
         int count = registered.length;

         for(int index = 0; index < count; ++index) {
            ManagedThread thread = (ManagedThread)registered[index];
            if(thread != null) {
               // Each thread gets a timeout value of 3000 for stopThread. A thread that fails to
               // stop in time stays registered.
               thread.releaseFromContext(3000);
            }
         }
      }

   }

   public static synchronized void unregister(ManagedThread thread) {
      // The supervisor is told before the map entry goes away. A thread without a supervisor is
      // only removed from the map.
      if(thread.supervisor != null) {
         thread.supervisor.supprimerThread(thread);
      }

      // For example, a thread named "Worker" is looked up as "worker" after normalization, so name
      // case does not matter for removal.
      String key = (thread.getName()).toLowerCase();
      key = StringUtils.normalize(key);
      if(threads != null) {
         threads.remove(key);
      }

   }

   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)('|' ^ chars[0]);
      }

      return chars;
   }

   /**
    * Each character is XORed with a key picked by its position modulo 5.
    */
   private static String decodeChars(char[] chars) {
      int key;
      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         switch(index % 5) {
         case 0:
            key = 79;
            break;
         case 1:
            key = 24;
            break;
         case 2:
            key = 19;
            break;
         case 3:
            key = 113;
            break;
         default:
            key = 124;
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   public static synchronized boolean hasActiveThread() {
      // Returns true as soon as one registered thread has its shutdown flag set, and false for an
      // empty registry.
      for(ManagedThread thread : (Collection<ManagedThread>) threads.values()) {
         if(thread.shutdownPending) {
            return true;
         }
      }

      return false;
   }
}

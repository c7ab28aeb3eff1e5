/*
 * Project listener whose only real work happens on project close, when it stops every registered
 * thread through ThreadRegistry.stopAll. The title, charset and low-memory callbacks do nothing.
 * ThreadRegistry registers an instance in its static initializer.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.ProjectListener;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class ProjectCloseListener implements ProjectListener {
   private static final String logTag;

   static {
      char[] chars = "".toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 23);
      }

      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 59;
            break;
         case 1:
            key = 108;
            break;
         case 2:
            key = 42;
            break;
         case 3:
            key = 114;
            break;
         default:
            key = 23;
         }

         chars[index] = (char)(key ^ current);
      }

      logTag = (new String(chars)).intern();
   }

   @Override
   public final void onChangementTitre(String title) {
   }

   @Override
   public final void onCharsetChanged(String charset) {
   }

   @Override
   public final void onFermetureProjet() {
      try {
         // Any exception is logged under the class tag rather than thrown, so the project close
         // goes on even if stopping a thread fails.
         ThreadRegistry.stopAll();
      } catch (Exception e) {
         DebugLog.logException(logTag, e);
      }

   }

   @Override
   public final void onLowMemory() {
   }
}

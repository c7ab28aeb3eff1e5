/*
 * A counting lock with a limit of 1 whose release step wakes waiting threads and updates the
 * calling ManagedThread's list of held locks. Code that calls release must hold a positive count.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;

public final class ThreadLock {
   private final static String[] MSG_NAMES;

   static {
      String[] msgs=new String[2];
      msgs[0]=decodeChars(toChars(""));
      msgs[1]=decodeChars(toChars(""));
      MSG_NAMES=msgs;
   }
   private int limit;
   protected int count;

   public ThreadLock() {
      this.limit = 1;
      this.count = 0;
   }

   /**
    * Returns the count left after one release. For example, with the limit of 1 and a count of 1,
    * it notifies twice and returns 0. A count of 0 or less throws instead of going negative.
    */
   public final synchronized int release() {
      if (this.count <= 0) {
         throw new IllegalArgumentException(Messages.getMessage(MSG_NAMES[0]));
      } else {
         if (this.count == this.limit) {
            // The loop runs limit + 1 times, so with a limit of 1 up to two threads waiting on
            // this monitor are woken.
            for (int thread = 0; thread <= this.limit; ++thread) {
               this.notify();
            }
         }

         --this.count;
         Thread current = Thread.currentThread();
         if (current instanceof ManagedThread) {
            ManagedThread managedThread = (ManagedThread) current;
            if (managedThread.waitingLocks != null) {
               // Removing the lock here keeps ManagedThread.run from releasing it a second time
               // when the thread ends.
               managedThread.waitingLocks.remove(this);
            }
         }

         return this.count;
      }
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
            key = 9;
            break;
         case 1:
            key = 50;
            break;
         case 2:
            key = 30;
            break;
         case 3:
            key = 67;
            break;
         default:
            key = 45;
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)('-' ^ chars[0]);
      }

      return chars;
   }
}

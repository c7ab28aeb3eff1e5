/*
 * Helpers for running work on the Android main thread through a MainHandler that is created on
 * first use. postMessage always queues the runnable, even from the main thread. runOrPost runs it
 * at once when already on the main thread. runAndWait also blocks the caller until the task
 * signals completion and then returns its result.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.charset.ResultTask;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.LinkedList;

public final class UiThread {
   private static final String tag;
   private static MainHandler handler;
   private static LinkedList<Object> pending;

   static {
      char[] chars = "".toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)('\\' ^ chars[0]);
      }

      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 20;
            break;
         case 1:
            key = 74;
            break;
         case 2:
            key = 115;
            break;
         case 3:
            key = 99;
            break;
         default:
            key = 92;
         }

         chars[index] = (char)(key ^ current);
      }

      tag = (new String(chars)).intern();
      handler = null;
      pending = null;
   }

   public static void postMessage(Runnable msg) {
      Handler lHandler = getHandler();
      // The runnable becomes the message callback, so the handler runs it when the message is
      // dispatched.
      Message returnMessage = Message.obtain(lHandler, msg);
      returnMessage.what = 1108;
      lHandler.sendMessageDelayed(returnMessage, 0L);
   }

   public static void runOrPost(Runnable msg) {
      if(isMainThread()) {
         msg.run();
      } else {
         getHandler().post(msg);
      }

   }

   // Runs the task on the main thread, waiting for it when called from another thread
   public static <T> T runAndWait(ResultTask<T> task) {
      T result = null;
      if(isMainThread()) {
         // On the main thread the task runs inline; blocking here to wait would stop the looper
         // that has to run it.
         task.run();
      } else {
         try {
            // The task is posted while its monitor is held, so a notify, which must hold that same
            // monitor, cannot happen until wait has released it.
            synchronized(task) {
               getHandler().postDelayed(task, 50L);
               // This returns only after something calls notify on the task; an interruption
               // returns null without reading any result.
               task.wait();
            }
         } catch (InterruptedException e) {
            return result;
         }
      }

      try {
         // A failure while reading the result goes to WDErreurManager, and the method then returns
         // null.
         result = task.getResult();
      } catch (Exception e) {
         WDErreurManager.handleException(e);
      }

      return result;
   }

   public static final boolean isMainThread() {
      boolean onMainThread;
      // True only when the current thread is the main looper's thread.
      if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
         onMainThread = true;
      } else {
         onMainThread = false;
      }

      return onMainThread;
   }

   public static final MainHandler getHandler() {
      if(handler == null) {
         handler = new MainHandler();
      }

      return handler;
   }
}

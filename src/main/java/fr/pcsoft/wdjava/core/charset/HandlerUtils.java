/*
 * Runs a nested wait on the current thread. postMessage records the awaited id in pendingCounts
 * and may schedule it after a delay through MessagePoster. It then pumps the thread's own message
 * queue through a reflected MessageQueue method, dispatching other traffic until that id reaches
 * this thread's handler. getHandler supplies one Handler per thread and prepares a Looper on
 * worker threads first. newMessageId hands out ids from a shared counter. recycleMessage returns
 * the fetched messages to the pool.
 */
package fr.pcsoft.wdjava.core.charset;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.SparseArray;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.error.ObjectError;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.lang.reflect.Method;
import java.util.LinkedList;

public final class HandlerUtils
{
  private static final String[] STRINGS = { toStringJava(toCharArrayJava("")), toStringJava(toCharArrayJava("")), toStringJava(toCharArrayJava("")), toStringJava(toCharArrayJava("")), toStringJava(toCharArrayJava("")) };

  /**
   * Last id handed out; the first call to newMessageId returns 5501.
   */
  public static int nextMessageId = 5500;
  public static final ThreadLocal threadHandler = new ThreadLocal();
  /**
   * Maps each awaited id to a Holder whose index counts nested waits on that same id.
   */
  private static final SparseArray<Holder> pendingCounts = new SparseArray();
  private static Method recycleMethod = null;

  static
  {
    if (SystemVersion.isAtLeast(AndroidVersion.LOLLIPOP)) {
      try {
        recycleMethod = Message.class.getDeclaredMethod(toStringJava(toCharArrayJava("")), new Class[0]);
        recycleMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
        WDErreurManager.reportError(Messages.getMessage(STRINGS[3]));
      }
    }
  }

  /**
   * Flag bit 0x1 blocks touch events on the window, but only on the main thread. Flag bit 0x2
   * holds back messages with what 1108 until the wait ends.
   */
  public static void postMessage(final long delayMillis, final int messageId, int flags, WindowControl window)
  {
    boolean blockRequested = (flags & 0x1) > 0;
    boolean blockTouch = blockRequested ? UiThread.isMainThread() : false;
    boolean wasBlocking = false;
    // touch events on the window stay blocked while the queue is pumped
    if (blockTouch) {
      if (window == null) {
        window = WDAppelContexte.getContexte().getCurrentWindow();
      }
      if (window != null) {
        wasBlocking = window.isBloqueTouchEvent();
        window.setBloqueTouchEvent(true);
      }
    }
    LinkedList deferred = null;
    Handler handler = getHandler();
    try
    {
      // A first wait on an id creates its entry, and a re-entrant wait on the same id raises the
      // count.
      Holder holder = (Holder)pendingCounts.get(messageId);
      if (holder != null) {
        holder.index += 1;
      } else {
        pendingCounts.put(messageId, new Holder());
      }
      MessageQueue queue = Looper.myQueue();
      Method fetchMethod = null;
      // If this lookup fails, fetchMethod stays null, and the invoke below throws; that is
      // reported and ends the wait.
      try {
        fetchMethod = MessageQueue.class.getDeclaredMethod(STRINGS[2], new Class[0]);
        fetchMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
        WDErreurManager.reportError(Messages.getMessage(STRINGS[3]));
      }
      if (delayMillis != 0L) {
      	// Math.abs treats a negative delay as positive. A zero delay schedules nothing, so the id
      	// must be sent by other code, such as DismissMessageListener.
      	handler.postDelayed(new MessagePoster(handler, messageId), Math.abs(delayMillis));
      }
      
      // pump the current thread's queue until the awaited message comes back
      while (true) {
          Message message;
          try {
            message = (Message)fetchMethod.invoke(queue);
          } catch (Exception e) {
            WDErreurManager.reportException(e);
            break;
          }
          if (message == null) {
            break;
          }
          int index = -1;
          // Dispatch normally when the message targets another handler, or targets ours with an id
          // nobody awaits. index is set only when the target is our handler. A null target leaves
          // index at -1 and falls through to the final break.
          if ((message.getTarget() != null) && ((message.getTarget() != handler) || ((index = pendingCounts.indexOfKey(message.what)) < 0)))
          {
            
            if ((message.what != 1108) || ((flags & 0x2) <= 0))
            {
              
              try
              {
                // Only StackOverflowError and ObjectError are logged and skipped; any other
                // throwable leaves the method, and the finally block still runs.
                message.getTarget().dispatchMessage(message);
              }
              catch (StackOverflowError e) {
                DebugLog.log(STRINGS[4], null);
              }
              catch (ObjectError e)
              {
                DebugLog.log(STRINGS[1], null);
              }
              recycleMessage(message);
              continue;
            }
            if (deferred == null) {
              deferred = new LinkedList();
            }
            // A copy is kept because the fetched original is recycled on the next line.
            deferred.add(Message.obtain(message));
            recycleMessage(message);
          }
          else if (index >= 0)
          {
            // Our id arrives: drop one nesting level, or the whole entry when this is the last
            // wait, then stop pumping.
            if (message.what == messageId)
            {
              holder = (Holder)pendingCounts.get(message.what);
              if ((holder != null) && (holder.index > 1))
                holder.index -= 1;
              else {
                pendingCounts.remove(message.what);
              }
              break;
            }
            // An id awaited by an outer wait is re-sent so that the outer loop can receive it
            // later.
            handler.sendMessage(Message.obtain(message));
            recycleMessage(message);
          }
          else
          {
            break;
          }
        }
    }
    finally
    {
      if ((deferred != null) && (!deferred.isEmpty())) {
        // poll takes from the head, so held-back messages are re-sent in their arrival order.
        for (int i = deferred.size(); i > 0; i--) {
          handler.sendMessage((Message)deferred.poll());
        }
      }
      if ((blockTouch) && (window != null)) {
        window.setBloqueTouchEvent(wasBlocking);
      }
    }
  }

	/**
	 * Uses the reflected method on LOLLIPOP and later, and the public recycle() otherwise; a
	 * reflection failure is only logged.
	 */
	private static final void recycleMessage(Message message)
	{
	  if (recycleMethod != null) {
	    try {
	      recycleMethod.invoke(message);
	    } catch (Exception e) {
	      DebugLog.log(STRINGS[0], e);
	    }
	  }
	  else {
	    message.recycle();
	  }
	}

	public static final void prepareLooper( )
	{
	  // The main thread already has a Looper, so only a worker thread without one gets prepared.
	  if ((!UiThread.isMainThread()) && (Looper.myLooper() == null)) {
		Looper.prepare();
	  }
	}

	public static final int newMessageId()
	{
	  // At Integer.MAX_VALUE the counter wraps, and 5500 itself is returned.
	  if (nextMessageId == 2147483647) {
	    nextMessageId = 5500;
	  }
	  else {
	    nextMessageId += 1;
	  }

	  return nextMessageId;
	}

	public static final synchronized Handler getHandler()
	{
	  Handler handler = (Handler)threadHandler.get();
	  if (handler == null) {
	    prepareLooper();
	    // new Handler() binds to the calling thread's Looper, which is why prepareLooper runs
	    // first.
	    handler = new Handler();
	    threadHandler.set(handler);
	  }
	  return handler;
	}

	/**
	 * Same in-place XOR scheme as the other classes, with this class's five keys.
	 */
	private static String toStringJava( char[] c)
	{
		int length = c.length;
		for(int i = 0;length>i;i++)
	    {
	      char fchar = c[i];
	      int key;
	      switch (i % 5) {
	      case 0:
	        key = 26;
	        break;
	      case 1:
	        key = 10;
	        break;
	      case 2:
	        key = 3;
	        break;
	      case 3:
	        key = 42;
	        break;
	      default:
	        key = 76;
	      }
	      c[i] = (char)(fchar ^ key);
		}
	    return new String(c).intern();
	  }

	  private static char[] toCharArrayJava( String s)
	  {
	    char[] c = s.toCharArray();
	    if (c.length == 1) {
	      c[0] = (char)(c[0] ^ 76);
	    }
	    return c;
	  }

}

/*
 * Runs background work through doInBackground, then hands completion to a Handler through a
 * message id obtained from HandlerUtils. execute captures any Exception from doInBackground and
 * rethrows it to the caller. Whether or not that happens, execute leaves the operation marked
 * cancelled when it returns. deliverResult either reports the stored exception or sends an empty
 * message with the saved id. postExecute clears output and posts a CallbackTask to the operation's
 * handler, or to the UI thread handler when none was taken.
 */
package fr.pcsoft.wdjava.core.charset;

import android.os.Handler;
import android.os.Message;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.thread.UiThread;

public abstract class AsyncOperation<T>
{
	private static final String	TEXT;

	/**
	 * Sampled once, when the object is constructed, so it reflects the constructing thread rather
	 * than the thread that later calls execute.
	 */
	private final boolean		onMainThread	= UiThread.isMainThread();
	/**
	 * Stays -1 until a run of doInBackground finishes without cancellation; deliverResult sends
	 * whatever value is stored here.
	 */
	private int					messageId		= -1;
	private boolean				cancelled		= false;
	public Exception		exception		= null;

	public T				output	= null;

	public Handler				handler			= null;
	private boolean				reportOnly		= false;

	protected abstract void doInBackground();

	public final void execute() throws Exception
	{
		try
		{
			// Only a non-main constructing thread takes a handler from HandlerUtils; otherwise
			// handler stays null and later steps fall back to other handlers.
			if (!this.onMainThread)
				this.handler = HandlerUtils.getHandler();

			this.doInBackground();
			// A cancel() made while doInBackground ran stops the message id from being created and
			// posted.
			if (!this.cancelled)
			{
				this.messageId = HandlerUtils.newMessageId();
				HandlerUtils.postMessage(0L, this.messageId, 3, null);
			}
		}
		catch (Exception e)
		{
			// Kept in the public field so callers and deliverResult can read it after execute
			// rethrows it.
			this.exception = e;
		}

		try
		{
			if (this.exception != null)
			{
				throw this.exception;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			// Runs on both the success and the failure path, so every later deliverResult call on
			// this object does nothing.
			if (!this.cancelled)
			{
				this.cancel();
			}
		}
	}

	public final void deliverResult()
	{
		if (!this.cancelled)
		{
			if (this.reportOnly)
			{
				if (this.exception != null)
				{
					WDErreurManager.report(this.exception);
				}
				this.cancel();
			}
			else
			{
				this.cancel();
				// When execute ran on the main thread, no handler was stored, so one is fetched
				// from HandlerUtils at delivery time.
				Handler handler = this.handler != null ? this.handler : HandlerUtils.getHandler();
				Message.obtain(handler, this.messageId).sendToTarget();
			}
		}
	}

	/**
	 * Posting a new CallbackTask on each call means two calls schedule two callbacks.
	 */
	public final void postExecute()
	{
		this.output = null;
		if (this.handler != null)
		{
			this.handler.post(new CallbackTask(this));
		}
		else
		{
			UiThread.getHandler().post(new CallbackTask(this));
		}
	}

	/**
	 * Only sets the flag; it does not interrupt doInBackground, which keeps running until it
	 * returns.
	 */
	public void cancel()
	{
		this.cancelled = true;
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5; a one-character input is
	 * first XORed with '1'.
	 */
	static
	{
		char[] string = "".toCharArray();
		if (string.length == 1)
			string[ 0 ] ^= '1';
		int length = string.length;
		for (int i = 0; length > i; i++)
		{
			char tmp = string[ i ];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 122;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 49;
			}
			string[ i ] = (char) (key ^ tmp);
		}
		TEXT = new String(string).intern();
	}
}

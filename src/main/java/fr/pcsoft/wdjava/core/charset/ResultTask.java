/*
 * Runs call() as a Runnable, stores its result or Exception for getResult, and wakes threads
 * waiting on the task's monitor.
 */
package fr.pcsoft.wdjava.core.charset;

import java.util.concurrent.Callable;

public abstract class ResultTask<T>
		implements Runnable, Callable<T>
{
	private T	result	= null;
	private Exception	error	= null;

	@Override
	public void run()
	{
		try
		{
			this.result = call();
		}
		catch (Exception e)
		{
			this.error = e;
		}
		// Only reached after call() returns or throws an Exception; an Error thrown by call()
		// skips this notification.
		synchronized (this)
		{
			notifyAll();
		}
	}

	public final T getResult()
			throws Exception
	{
		if (this.error != null)
			throw this.error;
		else
			return this.result;
	}
}

/*
 * Wraps ResultTask.run so an OutOfMemoryError gets one recovery attempt. It notifies the project,
 * logs, requests garbage collection and runs once more. A second failure is reported through
 * WDErreurManager instead of being thrown.
 */
package fr.pcsoft.wdjava.core.charset;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

public abstract class MemorySafeTask<T>
		extends ResultTask<T>
{
	private static final String[] STRINGS;

	/**
	 * Calls the parent run directly, so a retry made this way has no OutOfMemoryError handling of
	 * its own.
	 */
	public void retry()
	{
		super.run();
	}

	@Override
	public void run()
	{
		try
		{
			// ResultTask.run only catches Exception, so an OutOfMemoryError escapes from it and
			// reaches the handler below.
			super.run();
		}
		catch (OutOfMemoryError e)
		{
			WDProjet.getInstance().notifSaturationMemoire();
			DebugLog.log(STRINGS[ 0 ]);
			System.gc();
			try
			{
				this.retry();
			}
			catch (OutOfMemoryError e1)
			{
				// The second error is reported and not rethrown, so run returns normally and the
				// task's result stays unset.
				WDErreurManager.report(Messages.getMessage(STRINGS[ 1 ]));
			}
		}
	}

	static
	{
		String[] string = {
				decrypt(toChars("")),
				decrypt(toChars(""))
		};
		STRINGS = string;
	}

	/**
	 * XORs each character in place with one of five keys chosen by index modulo 5.
	 */
	private static String decrypt(char[] chars)
	{
		int length = chars.length;
		for (int index = 0; length > index; index++)
		{
			char tmp = chars[ index ];
			int key;
			switch (index % 5)
			{
				case 0:
					key = 47;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 79;
			}

			chars[ index ] = (char) (key ^ tmp);
		}

		return new String(chars).intern();
	}

	private static char[] toChars(String str)
	{
		char[] chars = str.toCharArray();

		if (chars.length == 1)
			chars[ 0 ] = (char) (chars[ 0 ] ^ 79);

		return chars;
	}
}

/*
 * Static logger shared by the whole process. write sends each line to the device log and, when
 * file output is on and a file is open, appends it to a RandomAccessFile followed by a suffix read
 * from a system property. All state is static and the public methods synchronize on the class, so
 * a write never interleaves with close. The static initializer sets the defaults, builds the
 * string table z and registers a LogProjectListener.
 */
package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.DeviceLog;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class LogFile
{
	/**
	 * Strings built once by the two z helpers and read by index in write.
	 */
	private static final String[] z;
	private static RandomAccessFile file;
	private static boolean toDeviceLog;
	private static boolean toFile;
	/**
	 * When set, write does nothing at all.
	 */
	private static boolean disabled;

	static
	{
		z = new String[] { z(z("")), z(z("")), z(z("")), z(z("")) };

		file = null;
		toDeviceLog = true;
		toFile = false;
		disabled = false;

		// This ties the file to the project's life: LogProjectListener.onFermetureProjet calls
		// close.
		WDProjet.getInstance().ajouterEcouteurProjet(new LogProjectListener());
	}

	// Writes a line to the device log and, when enabled, to the log file
	public static synchronized void write(String line)
	{
		if (!disabled)
		{
			try
			{
				if (toDeviceLog)
				{
					DeviceLog.writeLine(line);
				}

				if ((toFile) && (file != null))
				{
					try
					{
						file.writeBytes(line + System.getProperty(z[0]));
					}
					catch (IOException e) {}
				}
			}
			catch (ArrayIndexOutOfBoundsException e) {}catch (NullPointerException e) {}
		}
	}

	public static synchronized void close()
	{
		// Both flags go back to their defaults before closing, so later writes reach the device
		// log only, even when no file was open.
		toFile = false;
		toDeviceLog = true;
		if (file == null) {
			return;
		}
		try
		{
			file.close();
		}
		catch (IOException e) {}

		// file is cleared even when close throws, so a later write skips the file.
		file = null;
	}

	// XOR-decodes an obfuscated string
	private static String z(char[] a)
	{
		// Each char is XORed with one of five constants picked by its position modulo 5; the array
		// is changed in place and the result interned.
		for (int i = 0; a.length > i; i++)
		{
			char c = a[i];
			int index = i % 5;
			char base;
			switch (index)
			{
			case 0:
				base = 'v';
				break;
			case 1:
				base = ' ';
				break;
			case 2:
				base = '\017';
				break;
			case 3:
				base = ';';
				break;
			default:
				base = 'H';
			}
			a[i]= ((char)(base ^ c));
		}
		return new String(a).intern();
	}

	private static char[] z(String value)
	{
		char[] chars = value.toCharArray();
		// A one-char input is first XORed with 'H' on its own.
		if (chars.length == 1) chars[0]= (char)(chars[0] ^ 'H');
		return chars;
	}
}

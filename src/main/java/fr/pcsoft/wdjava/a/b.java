package fr.pcsoft.wdjava.a;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.DeviceLog;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class b
{
	private static final String[] z;
	private static RandomAccessFile b;
	private static boolean c;
	private static boolean d;
	private static boolean a;

	static
	{
		z = new String[] { z(z("")), z(z("")), z(z("")), z(z("")) };

		b = null;
		c = true;
		d = false;
		a = false;

		WDProjet.getInstance().ajouterEcouteurProjet(new a());
	}

	// Writes a line to the device log and, when enabled, to the log file
	public static synchronized void a(String line)
	{
		if (!a)
		{
			try
			{
				if (c)
				{
					DeviceLog.writeLine(line);
				}

				if ((d) && (b != null))
				{
					try
					{
						b.writeBytes(line + System.getProperty(z[0]));
					}
					catch (IOException e) {}
				}
			}
			catch (ArrayIndexOutOfBoundsException e) {}catch (NullPointerException e) {}
		}
	}

	public static synchronized void a()
	{
		d = false;
		c = true;
		if (b == null) {
			return;
		}
		try
		{
			b.close();
		}
		catch (IOException e) {}

		b = null;
	}

	// XOR-decodes an obfuscated string
	private static String z(char[] a)
	{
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
		if (chars.length == 1) chars[0]= (char)(chars[0] ^ 'H');
		return chars;
	}
}

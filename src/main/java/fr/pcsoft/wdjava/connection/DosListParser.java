/*
 * Turns one line of a DOS-style directory listing into a RemoteFileEntry. The line is split on the
 * separator in z[0]. The first two values, joined by a space, are parsed as the date with the
 * pattern in z[1], and the third is either directoryMarker or the size. The name is the rest of
 * the line after those three fields.
 */
package fr.pcsoft.wdjava.connection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DosListParser
	implements Parser
{
	private static final String directoryMarker;
	private static final String[] z;
	private SimpleDateFormat dateFormat;

	static
	{
		directoryMarker = z(z(""));
		z = new String[] { z(z("")), z(z("")) };
	}

	public DosListParser()
	{
		this.dateFormat = new SimpleDateFormat(z[1], Locale.US);
	}

	@Override
	public final RemoteFileEntry parse(String data)
	{
		RemoteFileEntry entry = new RemoteFileEntry();

		String[] values = data.split(z[0]);
		// Fewer than four values means there is no name field, so the line is rejected.
		if (values.length < 4) {
			return null;
		}
		try
		{
			// On a ParseException the date simply stays null, and the entry is still returned.
			entry.date = this.dateFormat.parse(values[0] + " " + values[1]);
		}
		catch (ParseException e)
		{}

		if (values[2].equalsIgnoreCase(directoryMarker))
		{
			entry.isDirectory = true;
		}
		else
		{
			entry.setSize(values[2]);
		}

		// The path is whatever follows the first three fields
		String path = "";
		int pathPos = 0;
		boolean ok = true;
		// Finding each field from the end of the previous one keeps the name whole, even when it
		// contains the separator that split would cut it on. If a field is not found, the name is
		// left empty.
		for (int i = 0; i < 3; i++)
		{
			pathPos = data.indexOf(values[i], pathPos);
			if (pathPos < 0)
			{
				ok = false;
				break;
			}

			pathPos += values[i].length();
		}

		path = ok ? data.substring(pathPos).trim() : path;
		entry.setName(path);

		return entry;
	}

	@Override
	public final boolean isValid()
	{
		return false;
	}

	@Override
	public final void reset()
	{
		this.dateFormat = null;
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
				base = '\023';
				break;
			case 1:
				base = '(';
				break;
			case 2:
				base = '/';
				break;
			case 3:
				base = 'j';
				break;
			default:
				base = '\\';
			}
			a[i]= ((char)(base ^ c));
		}
		return new String(a).intern();
	}

	private static char[] z(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1) chars[0]= (char)(chars[0] ^ 0x5C);
		return chars;
	}
}

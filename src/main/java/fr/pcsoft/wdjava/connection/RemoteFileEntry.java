/*
 * Plain record filled in by DosListParser and UnixListParser: date, isDirectory and readOnly are
 * set directly, while name and size go through setName and setSize. The defaults are no name, no
 * date, size 0 and a writable file.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.PathPartExtractor;

import java.text.SimpleDateFormat;
import java.util.Date;

// Entrée d'une liste de répertoire distant (nom, taille, date, répertoire ou non)
public final class RemoteFileEntry
{
	private static final String z;
	private static SimpleDateFormat e;
	String c;
	String name;
	public Date date;
	public boolean isDirectory;
	public boolean readOnly;
	long size;

	static
	{
		// XOR-decodes an obfuscated string
		char[] chars = "".toCharArray();
		if (chars.length == 1) chars[0]= (char)(chars[0] ^ 'j');
		for (int i = 0; chars.length > i; i++)
		{
			char c = chars[i];
			int index = i % 5;
			char base;
			switch (index)
			{
			case 0:
				base = 'J';
				break;
			case 1:
				base = '\'';
				break;
			case 2:
				base = 'j';
				break;
			case 3:
				base = 'B';
				break;
			default:
				base = 'j';
			}
			chars[i]= ((char)(base ^ c));
		}
		z = new String(chars).intern();

		e = null;
	}

	public RemoteFileEntry()
	{
		this.c = "";
		this.name = null;
		this.date = null;
		this.isDirectory = false;
		this.readOnly = false;
		this.size = 0L;
	}

	public final void setName(String value)
	{
		this.name = (value.indexOf("") >= 0 ? PathPartExtractor.extract(value, FileUtils.FICHIER | FileUtils.EXTENSION) : value);
	}

	/**
	 * Text that is not a whole long, such as "12k", leaves the size at its current value, which is
	 * 0 for a fresh entry.
	 */
	public final void setSize(String value)
	{
		try
		{
			this.size = Long.parseLong(value);
		}
		catch (NumberFormatException ignored) {}
	}
}

package fr.pcsoft.wdjava.c;

import fr.pcsoft.wdjava.file.o;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class a
{
	private static final String z;
	private static SimpleDateFormat e;
	String c;
	String g;
	Date b;
	boolean f;
	boolean a;
	long d;

	static
	{
		// XOR-decodes an obfuscated string
		char[] chars = "".toCharArray();
		if (chars.length < 2) chars[0]= (char)(chars[0] ^ 'j');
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

	public a()
	{
		this.c = "";
		this.g = null;
		this.b = null;
		this.f = false;
		this.a = false;
		this.d = 0L;
	}

	public final void a(String value)
	{
		this.g = (value.indexOf("") >= 0 ? o.d(value, 12) : value);
	}

	public final void c(String value)
	{
		try
		{
			this.d = Long.parseLong(value);
		}
		catch (NumberFormatException ignored) {}
	}
}

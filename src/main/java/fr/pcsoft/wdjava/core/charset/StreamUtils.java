/*
 * Stream helpers that copy, read and open data and close streams while logging close failures.
 * copyToFile, readBytes and readText close the stream they are given. openStream tries a raw
 * resource before a file. Its file-related failures surface as FileException messages taken from
 * the STRINGS table.
 */
package fr.pcsoft.wdjava.core.charset;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils
{
	private static final String[]	STRINGS	= { decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")) };

	/**
	 * An IOException from close is logged and swallowed, and a null argument is ignored.
	 */
	public static final void closeQuietly(Closeable closeable)
	{
		if (closeable != null)
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
				DebugLog.log(STRINGS[ 4 ], e);
			}
	}

	/**
	 * The input is closed as well as the output, so the caller must not reuse the input stream
	 * afterwards.
	 */
	public static final void copyToFile(InputStream input, File path) throws IOException
	{
		BufferedOutputStream output = null;
		try
		{
			output = new BufferedOutputStream(new FileOutputStream(path));
			byte[] buffer = new byte[ 4092 ];

			int bytesRead;
			while ((bytesRead = input.read(buffer)) >= 0)
			{
				try
				{
					output.write(buffer, 0, bytesRead);
				}
				catch (IOException e)
				{
					throw e;
				}
			}
			output.flush();
		}
		finally
		{
			closeQuietly(input);
			closeQuietly(output);
		}
	}

	/**
	 * available() only sizes the first buffer; the loop still reads until end of stream.
	 */
	public static final byte[] readBytes(InputStream input) throws IOException
	{
		try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream(input.available());
			byte[] buffer = new byte[ 4092 ];

			int bytesRead;
			while ((bytesRead = input.read(buffer)) >= 0)
			{
				output.write(buffer, 0, bytesRead);
			}
			return output.toByteArray();
		}
		finally
		{
			closeQuietly(input);
		}
	}

	public static final InputStream openStream(Object fichier) throws FileException
	{
		String path = null;

		try
		{
			InputStream stream = null;
			File file = null;

			if (fichier instanceof File)
			{
				file = (File) fichier;
				path = file.getPath();
			}
			else
			{
				// A non-File argument is treated as a path string, and a raw resource of that name
				// takes priority over a file on disk.
				path = fichier.toString();

				stream = ResourceLoader.openRawStream(path);
				if (stream == null)
					file = FileUtils.getFile(path);
			}

			try
			{
				if (file != null)
				{
					if (!file.exists())
						throw new FileException(Messages.getMessage(STRINGS[ 3 ], file.toString()),
								Messages.getMessage(STRINGS[ 1 ]));
					long length = file.length();
					// Files larger than Integer.MAX_VALUE bytes are rejected before any stream is
					// opened.
					if (length > 2147483647L)
						throw new FileException(STRINGS[ 0 ]);

					// BufferedInputStream rejects a size of zero, so an empty file is given a
					// one-byte buffer.
					if (length <= 0)
						length = 1;

					FileInputStream fileStream = new FileInputStream(file);
					// Example: a 500-byte file gets a 500-byte buffer, and a 20000-byte file gets
					// 8192.
					int bufferSize = length > 8192 ? 8192 : (int) length;

					stream = new BufferedInputStream(fileStream, bufferSize);
				}
			}
			catch (IOException e)
			{
				throw e;
			}
			return stream;
		}
		catch (IOException e)
		{
			// Any IOException, such as the file failing to open, is rethrown as a FileException
			// that names the path.
			throw new FileException(Messages.getMessage(STRINGS[ 2 ], path), e.getMessage());
		}
	}

	/**
	 * A null stream yields an empty result without error. Bytes are decoded with the platform
	 * default charset, because no charset is given to InputStreamReader.
	 */
	public static final String readText(InputStream input) throws IOException
	{
		StringBuilder sb = new StringBuilder();

		if (input != null)
		{
			BufferedReader reader = null;

			try
			{
				reader = new BufferedReader(new InputStreamReader(input));
				char[] buffer = new char[4096];
				int count;
				// read returns -1 at end of stream, and with a 4096-char buffer it never returns
				// 0, so this loop ends only at end of data.
				while ((count = reader.read(buffer)) > 0)
				{
					sb.append(buffer, 0, count);
				}
			}
			finally
			{
				closeQuietly(reader);
			}
		}
		return sb.toString();
	}

	private static String decrypt(char[] theChars)
	{
		int stringLength = theChars.length;
		for (int i = 0; stringLength > i; i++)
		{
			char c = theChars[ i ];
			int n1;
			switch (i % 5)
			{
				case 0:
					n1 = 87;
					break;
				case 1:
					n1 = 26;
					break;
				case 2:
					n1 = 25;
					break;
				case 3:
					n1 = 113;
					break;
				default:
					n1 = 83;
			}
			theChars[ i ] = (char) (n1 ^ c);
		}
		return new String(theChars).intern();
	}

	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length == 1)
			chars[ 0 ] ^= 0x53;

		return chars;
	}
}

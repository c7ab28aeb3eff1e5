/*
 * Application error for file access with a numeric code returned by getCode; the message-only and
 * message-plus-detail constructors set that code to 0.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.error.AppException;

/**
 * Erreur d'accès à un fichier.
 */
public final class FileException extends AppException
{
	private final int code;

	public FileException(String message)
	{
		super(message);
		this.code = 0;
	}

	public FileException(String message, String detail)
	{
		super(message, detail);
		this.code = 0;
	}

	/**
	 * The byte code is widened to int, so a negative byte stays negative.
	 */
	public FileException(String message, byte code)
	{
		super(message);
		this.code = code;
	}

	@Override
	public int getCode()
	{
		return code;
	}
}

/*
 * Application error for media access, built from a message alone or a message plus a detail, both
 * passed straight to AppException.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.error.AppException;

/**
 * Erreur d'accès à un média (sélection d'une image ou d'une vidéo).
 */
public final class MediaException extends AppException
{
	public MediaException(String message)
	{
		super(message);
	}

	public MediaException(String message, String detail)
	{
		super(message, detail);
	}
}

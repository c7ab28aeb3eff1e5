/*
 * A checked IOException without message or cause, declared by Catalog methods.
 */
package fr.pcsoft.wdjava.database.hf.catalog;

import java.io.IOException;

public final class CatalogException
		extends IOException
{
	public CatalogException()
	{
		super();
	}
}

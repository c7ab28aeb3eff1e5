/*
 * Parallel arrays of value names and schema types, filled by MessagePart.getValues.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.ws.schema.SchemaType;

public final class ValueList
{
	public String[] names;
	SchemaType[] types;
	
	public ValueList( final int pCount ) 
	{
		// A count of zero or less leaves both arrays null, so count returns 0 and getType returns
		// null for any index.
		if( pCount>0 )
		{
			names=new String[pCount];
			types=new SchemaType[pCount];
		}
	}

	/**
	 * Retourne le nombre d'arguments. 
	 * @return
	 */	
	public final int count() 
	{
		return names!=null ? names.length : 0;
	}

	public final SchemaType getType( final int pIndex ) 
	{
		return types!=null ? types[pIndex] : null;
	}	
}

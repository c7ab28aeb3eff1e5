/*
 * A named block of parameter definitions, keyed by qualified name in its service;
 * MessagePart.getValues reads its arguments to build names and types.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

public final class InputMessage extends OperationBase
{
	/**
	 * Liste des arguments.
	 */
	public LinkedList<ParameterDef> arguments=null;

	boolean isOutput=false;
	
	public InputMessage( final QName pName )
	{
		super(pName);
	}

	public final int getArgumentCount() 
	{
		return arguments!=null ? arguments.size() : 0;
	}
}

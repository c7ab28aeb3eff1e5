/*
 * Fault message of a service, identified by qualified name, with its list of fault elements.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

public final class SoapFault extends OperationBase
{
	public LinkedList<Parameter> faultElements=null;
	
	public SoapFault( final QName pName )
	{
		super(pName);
	}
}

/*
 * Common base that gives each service item its qualified name and its owning service.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.xml.QName;

public abstract class OperationBase
{
	public ServiceDefinition service=null;
	public QName qname=null;

	public OperationBase( final QName pName)
	{
		qname=pName;
	}
}

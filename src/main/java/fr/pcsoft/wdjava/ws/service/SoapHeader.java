/*
 * Service header whose qualified name is built from an empty local part; addHeader keeps one per
 * service.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.ws.schema.TypeDefinition;
import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

public final class SoapHeader extends OperationBase
{
	LinkedList<TypeDefinition> headerBlocks=null;
	
	public SoapHeader()
	{
		super(new QName(""));
	}
	
}

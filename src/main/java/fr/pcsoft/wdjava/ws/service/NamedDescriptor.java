/*
 * Named element exposed as Described; public construction starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.service;

public class NamedDescriptor extends NamedElement implements Described
{
	public NamedDescriptor()
	{
		this("");
	}

	private NamedDescriptor( final String pName )
	{
		super(pName);
	}	
}

/*
 * Named element exposed as Named; public construction starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.service;

public class NamedValue extends NamedElement implements Named
{
	public NamedValue()
	{
		this("");
	}

	private NamedValue( final String pName )
	{
		super(pName);
	}	
}

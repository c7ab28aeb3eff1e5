/*
 * Plain named element with no extra interface; public construction starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.service;

public class NamedNode extends NamedElement
{
	public NamedNode()
	{
		this("");
	}

	private NamedNode( final String pName )
	{
		super(pName);
	}	
}

/*
 * Base for named components: setName maps null to an empty string, so getName never returns null.
 */
package fr.pcsoft.wdjava.ws.service;

public abstract class NamedElement
{
	String name=null;
	public InputMessage owner=null;	
	
	public NamedElement( final String pName )
	{
		setName(pName);
	}

	final void setName( final String pName )
	{
		name=pName==null?"":pName;
	}

	/**
	 * Retourne le nom du composant.
	 * @return
	 */	
	public final String getName()
	{
		return name;
	}	
}

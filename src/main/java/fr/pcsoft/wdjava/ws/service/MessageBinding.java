/*
 * Groups message parts under one qualified name and finds the part that fits a part name, an
 * optional parameter name and an optional type name. createPart stores each new part by its name
 * and links it back to this binding. findPart then tests the schema and type references, first by
 * exact match and then by a fallback on the part name plus a suffix chosen by the part's binding
 * style.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public final class MessageBinding extends OperationBase
{
	/**
	 * Created on the first createPart call; adding a second part with the same name replaces the
	 * first one.
	 */
	private Map<String,MessagePart> partsByName=null;
	boolean required=false;

	public MessageBinding( final QName pName )
	{
		super(pName);
	}
	
	final MessagePart createPart( final String pName )
	{
		final MessagePart xItem=new MessagePart(pName);
		xItem.owner=this;
		if( partsByName==null )
			partsByName=new HashMap<String,MessagePart>();
		
		partsByName.put(xItem.partName,xItem);
		return xItem;		
	}	

	/**
	 * Recherche la définition de la liaison à partir du nom du part.
	 * @param pPartName Nom du part.
	 * @param pParameterName Nom du paramètre
	 * @param pTypeName Nom du type
	 * @return la liaison, null sinon.
	 */
	public final MessagePart findPart( final String pPartName, final Described pParameterName, final Named pTypeName  )
	{
		MessagePart xDeclarationFound=null;
		if( partsByName != null )
		{
			boolean xMatches;
			// Parts are keyed by name, so at most one entry can pass the name test; the loop stops
			// as soon as a part is found.
			for( final MessagePart xDeclaration : partsByName.values() )
			{
				xMatches = xDeclaration.partName.equals(pPartName);
				if( xMatches && pParameterName != null )
				{
					final NamedItem xSchemaRef=xDeclaration.schema;
					xMatches = xSchemaRef!= null;
					if( xMatches )
					{
						// ESSAI 1 
						xMatches = pParameterName.getName().equals(xSchemaRef.value);
						if( !xMatches )
						{
							// ESSAI 2 (ref='')
							if( xSchemaRef.value.equals("") )
							{
								String xElementName;
								switch( xDeclaration.bindingStyle )
								{
								case REQUEST_RESPONSE:
									xElementName = xDeclaration.partName + MessagePart.elementSuffix;
									break;
								case SOLICIT_RESPONSE:
									xElementName = xDeclaration.partName + MessagePart.soapActionSuffix;
									break;
								default:
									xElementName = xDeclaration.partName;
									break;
								}
								xMatches = (pParameterName.getName().equals(xElementName));
							}
						}
					}
				}
				if( xMatches )
				{
					// Without a type name, the name and schema checks are enough; with one, a part
					// whose typeRef is null never matches.
					if( pTypeName == null )
						xDeclarationFound = xDeclaration;
					else
					{
						final NamedItem xTypeRef = xDeclaration.typeRef;
						if( xTypeRef != null )
						{
							xMatches = pTypeName.getName().equals(xTypeRef.value);
							// ESSAI 1
							if( xMatches )
								xDeclarationFound = xDeclaration;
							else
							{
								// ESSAI 2
								xMatches = xTypeRef.value.equals("");
								// This is the same fallback for types: both REQUEST_RESPONSE and
								// SOLICIT_RESPONSE append partSuffix, while other styles compare
								// the bare part name.
								if( xMatches )
								{
									String xTypeNameIn;
									switch( xDeclaration.bindingStyle )
									{
									case REQUEST_RESPONSE:
									case SOLICIT_RESPONSE:
										xTypeNameIn = xDeclaration.partName + MessagePart.partSuffix;
										break;
									default:
										xTypeNameIn = xDeclaration.partName;
										break;
									}
									xMatches = (pTypeName.getName().equals(xTypeNameIn));
								}
								if( xMatches )
									xDeclarationFound = xDeclaration;
							}
						}
					}
				}
				if( xDeclarationFound != null )
					break;
			}
		}
		return xDeclarationFound;
	}	
}

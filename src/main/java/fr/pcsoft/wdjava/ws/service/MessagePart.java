/*
 * Describes one part of a message binding and turns its schema reference into a cached list of
 * value names and schema types. getValues follows the schema reference to its parameter block. It
 * resolves each argument either as a built-in simple type or through the service catalog reached
 * via owner, and it keeps the result for later calls. The suffix constants are shared with
 * MessageBinding.findPart to build fallback element and type names.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ws.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.schema.SchemaNode;
import fr.pcsoft.wdjava.ws.schema.SimpleType;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public final class MessagePart
{
	/**
	 * Message given to DebugLog.assertTrue when an argument type has no declaration in the
	 * catalog.
	 */
	public static final String publicName=decrypt(toChars(""));

    /**
     * MessageBinding.findPart appends one of these to partName when a reference value is empty;
     * which one it uses depends on bindingStyle.
     */
    final static String elementSuffix = decrypt(toChars(""));
    final static String partSuffix = decrypt(toChars(""));
    final static String soapActionSuffix = decrypt(toChars(""));

	public MessageBinding owner=null;
	public String partName="";

	/**
	 * Style de liaison.
	 */	
	ExchangePattern bindingStyle=ExchangePattern.NONE;
	/**
	 * Référence sur le schéma.
	 */	
	Annotated schema=null;
	/**
	 * Type de la liaison.
	 */	
	public Documented typeRef=null;
	LinkedList<DefaultNamedItem> attributes=null;

	String documentation=null;
	boolean optional=false;
	
	/**
	 * Shared zero-length list returned by every part without arguments, so those parts allocate
	 * nothing.
	 */
	private final static ValueList emptyValues=new ValueList(0);

	/**
	 * Filled by the first getValues call and returned as is afterwards; later changes to schema or
	 * its arguments are not reflected.
	 */
	private ValueList valueCache=null;
	public Object userData=null;	
    
	/**
	 * Retourne la définition du service.
	 * @return
	 */	
	public final Catalog getServiceRoot() 
	{
		// Reaches the catalog through the owning binding's service; returns null when no owner is
		// set.
		return owner!=null ? owner.service.definition : null;
	}
	
	/**
	 * Calcule (et met en cache) les noms et types des valeurs.
	 * @return
	 */	
	public final ValueList getValues() 
	{
		ValueList xValues=null;
		if( valueCache!=null )
			xValues=valueCache;
		else
		{
            InputMessage xParameters=null;
            final NamedItem xSchemaRef=schema;
            if( xSchemaRef != null)
                xParameters=xSchemaRef.binding;
			if( xParameters==null || xParameters.getArgumentCount()<=0 )
			{
				valueCache=emptyValues;
				xValues=valueCache;
			}
			else
			{
				valueCache=new ValueList(xParameters.getArgumentCount());
				int iIdx=0;	
				final Iterator<ParameterDef> xList=xParameters.arguments!=null ? xParameters.arguments.iterator() : null;
				while( xList.hasNext() )
				{
					final ParameterDef xArgument=xList.next();
					final QName xType=xArgument.value;
					// A built-in simple type keeps the argument's own name and maps its local name
					// to a type; other types are looked up in the catalog, where an element
					// declaration supplies its own name instead.
					if( SimpleType.matches(xType) )
					{
						valueCache.names[iIdx]=xArgument.name;
						valueCache.types[iIdx]=SimpleType.fromString(xType.localName);
						iIdx++;
					}
					else
					{
						SchemaNode xTypeDef=getServiceRoot().findDeclaration(xType);
						DebugLog.assertTrue(xTypeDef!=null,publicName);
						if( xTypeDef!=null )
						{
							valueCache.names[iIdx]=xTypeDef instanceof SchemaElement ? xTypeDef.getName() : xArgument.name ;
							valueCache.types[iIdx]=xTypeDef.resolveType();
							// iIdx only advances for resolved arguments, so an argument whose type
							// is not found leaves the last slots of both arrays null.
							iIdx++;
						}
					}
				}
				
				xValues=valueCache;
			}
		}
		return xValues;
	}	
	
	public MessagePart( final String pPartName )
	{
		partName=pPartName==null ? "" : pPartName;
	}

    /**
     * XORs each character in place with a key that repeats every five positions, then interns the
     * result.
     */
    private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ 'C');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ '\036');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ '\036');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ 'g');
                break;

            default: ch[i] = (char)(ch[i] ^ 'i');
                break;
            }
        return new String(ch).intern();
    }

        /**
         * A one-character input is first XORed with the default-case key.
         */
        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= 'i';
		return ac;
	}
}

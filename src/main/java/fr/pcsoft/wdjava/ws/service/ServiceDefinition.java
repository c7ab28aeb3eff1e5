/*
 * Holds one service's header, parameter blocks, output message bindings, operations and faults,
 * each keyed by qualified name. The create methods build a QName in this service's namespace and
 * pass it to the matching add method. That method creates the item, points its service field here
 * and stores it in a map made on first use; a name already present replaces the earlier item. Set
 * namespace before calling the create methods, because each one reads it at call time.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public final class ServiceDefinition
{
	/**
	 * Decoded once at class load; M[1] is the message given to DebugLog.assertTrue when a second
	 * header is added.
	 */
	final static String[] M={decrypt(toChars(""))
										,decrypt(toChars(""))};

	public Catalog definition=null;
	public String namespace="";
	SoapHeader header=null;
	private Map<QName,InputMessage> inputMessages=null;
	Map<QName,MessageBinding> outputMessages=null;
	Map<QName,SoapOperation> operations=null;
	public Map<QName,SoapFault> faults=null;
	
	final SoapHeader addHeader() 
	{
		final SoapHeader xHeader=new SoapHeader();
		xHeader.service=this;
		DebugLog.assertTrue(header==null,M[1]);
		
		// Only the first header is stored; a later call still returns a new header linked to this
		// service but leaves the stored one unchanged.
		if( header==null )
			header=xHeader;
		
		return xHeader;
	}
	
	/**
	 * Ajoute un block de paramètres
	 * @param pName
	 * @return
	 */	
	final InputMessage addParameterBlock( final QName pName ) 
	{
		final InputMessage xItem=new InputMessage(pName);
		xItem.service=this;
		if( inputMessages==null )
			inputMessages=new HashMap<QName,InputMessage>();
		
		inputMessages.put(xItem.qname,xItem);
		return xItem;
	}
	
	final MessageBinding addPort( final QName pName )
	{
		final MessageBinding xPort=new MessageBinding(pName);
		xPort.service=this;
		if( outputMessages==null )
			outputMessages=new HashMap<QName,MessageBinding>();
		outputMessages.put(xPort.qname,xPort);
		return xPort;
	}
	
	final SoapOperation addBinding( final QName pName ) 
	{
		final SoapOperation xBinding=new SoapOperation(pName);
		xBinding.service=this;
		if( operations==null )
			operations=new HashMap<QName,SoapOperation>();
		operations.put(xBinding.qname,xBinding);
		return xBinding;
	}	
	
	
	/* methods */
	
	final InputMessage findInputMessage( final QName pName ) 
	{
		// Returns null before any block is added or when the name is unknown.
		return inputMessages==null ? null : inputMessages.get(pName);
	}
	
	final InputMessage createInputMessage( final String pName ) 
	{
		// A null name becomes an empty local name here, while createOperation and
		// createOutputMessage pass their name through unchanged.
		return addParameterBlock(new QName(namespace,pName==null?"":pName));
	}
	
	final SoapOperation createOperation( final String pName ) 
	{
		return addBinding(new QName(namespace,pName));
	}

	final MessageBinding createOutputMessage( final String pName ) {
		return addPort(new QName(namespace,pName));
	}

    private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ '~');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ 'L');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ 'A');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ '\t');
                break;

            default: ch[i] = (char)(ch[i] ^ '\n');
                break;
            }
        return new String(ch).intern();
    }

        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= '\n';
		return ac;
	}
}

/*
 * One SOAP binding operation: the message binding it uses, its parts, and a SOAP version and style
 * that default to VERSION_11 and RPC until they are changed.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

public final class SoapOperation extends OperationBase
{
	/**
	 * The three namespace constants are decoded once at class load through toChars and decrypt.
	 */
	final static String rpcNamespace=decrypt(toChars(""));
	public final static String soapEncodingNamespace=decrypt(toChars(""));
	public final static String envelopeNamespace=decrypt(toChars(""));
		
	/**
	 * Type de liaison.
	 */	
	MessageBinding binding=null;
	
	public LinkedList<SoapPart> parts=null;
	boolean resolved=false;
	public SoapVersion soapVersion=SoapVersion.VERSION_11;
	public SoapStyle style=SoapStyle.RPC;
	
	public SoapOperation( final QName pName )
	{
		super(pName);
	}

    /**
     * XORs each character in place with a key character picked by its index modulo 5, then interns
     * the string.
     */
    private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ '0');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ '`');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ 'v');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ 'L');
                break;

            default: ch[i] = (char)(ch[i] ^ '\022');
                break;
            }
        return new String(ch).intern();
    }

        /**
         * A one-character input gets an extra XOR with the default-case key first.
         */
        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= '\022';
		return ac;
	}
}

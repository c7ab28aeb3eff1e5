/*
 * Links a SOAP operation to one message part, together with its action, header, binding value,
 * extension nodes and style; a null name is stored as an empty string.
 */
package fr.pcsoft.wdjava.ws.service;

import java.util.LinkedList;

public final class SoapPart
{
    /**
     * Three names decoded once at class load through toChars and decrypt.
     */
    static final String[] xmlNames = {decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")) };

	public MessagePart part=null;

	/**
	 * Opération de soap.
	 */	
	public SoapOperation operation=null;	
	public String name="";
	public String soapAction=null;
	public NamedDescriptor header=null;
	public NamedValue binding=null;
	LinkedList<NamedNode> extensions=null;
	/**
	 * Null unless set, unlike SoapOperation.style, which starts as RPC.
	 */
	public SoapStyle style=null;
	
	public SoapPart( final String pName )
	{
		name=pName==null ? "" : pName;
	}

    /**
     * XORs each character in place with a five-character key that cycles on the index, then
     * interns the result.
     */
    private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ '.');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ 's');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ '!');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ 'Y');
                break;

            default: ch[i] = (char)(ch[i] ^ '|');
                break;
            }
        return new String(ch).intern();
    }

        /**
         * A single-character input is first XORed with the default-case key.
         */
        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= '|';
		return ac;
	}
}

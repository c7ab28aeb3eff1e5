/*
 * One named parameter of an InputMessage, holding the qualified type that MessagePart.getValues
 * resolves; a null name is stored as an empty string.
 */
package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.xml.QName;

public final class ParameterDef
{
	/**
	 * Decoded once at class load through toChars and decrypt.
	 */
	final static String U=decrypt(toChars(""));
	
	/**
	 * Le bloc de paramètres parent.
	 */
	InputMessage message=null;

	/**
	 * Nom du paramètre.
	 */	
	String name="";
	
	/**
	 * Qualification de la valeur de paramètre.
	 */	
	public QName value=null;	
	
	public ParameterDef(final String pName)
	{
		name=pName==null ? "" : pName;
	}

    /**
     * XORs each character in place with one of five key characters, chosen by its index modulo 5,
     * then interns the result so equal strings share one instance.
     */
    private static String decrypt(final char[] ch){
        final int E=ch.length;
        for( int i=0 ; E>i ; i++ )
            switch (i % 5){
            case 0:	ch[i] = (char)(ch[i] ^ 'C');
                break;

            case 1:	ch[i] = (char)(ch[i] ^ 'f');
                break;

            case 2:	ch[i] = (char)(ch[i] ^ '\027');
                break;

            case 3:	ch[i] = (char)(ch[i] ^ '|');
                break;

            default: ch[i] = (char)(ch[i] ^ '4');
                break;
            }
        return new String(ch).intern();
    }

        /**
         * A single-character input is XORed with the default-case key before decrypt applies its
         * index-0 key.
         */
        private static char[] toChars(String pszSource) 	{
		final char ac[] = pszSource.toCharArray();            
		if (ac.length == 1)
			ac[0] ^= '4';
		return ac;
	}
}

package fr.pcsoft.wdjava.core.ressources.messages.en;

import java.util.ListResourceBundle;

/**
 * Classe ressource du composant WDJava.
 * Pour une clé donnée, retourne la phrase correspondant à la
 * langue courante. Cette classe permet d'internationaliser les
 * composants WDJava.
 */

public class WDResVar_en extends ListResourceBundle
{
	static final Object[][] entries = {
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//0
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//1
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//2
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//3
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//4
	};

	private static String decode( char[] arg0 )
	{
		int i = 0;
		final int cleCodage[] = {
			19,
			116,
			106,
			35,
			38
		};
		for( int   nb = arg0.length ; nb > i ; i++ )
		{
			arg0[i] ^= cleCodage[i % 5];
			
		}
		return new String( arg0 ).intern() ;
	}
	
	private static char[] stringToChars( String s )
	{
		char[] tmp = s.toCharArray();
		if( tmp.length == 1 )
			tmp[0] ^= 38;
		return tmp;
	}
	
	/* (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	@Override
	public Object[][] getContents()
	{
		return entries;
	}
}

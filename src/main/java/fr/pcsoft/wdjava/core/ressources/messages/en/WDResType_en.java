/*
 * Supplies a ListResourceBundle whose key/value pairs are built when the class is initialized.
 * Each literal in entries first goes through stringToChars and then through decode. The resulting
 * pairs are returned unchanged by getContents. The two helpers must run in that order:
 * stringToChars may alter a lone character before decode applies its repeating XOR key, and decode
 * writes into the array it receives. The static entries table is the only shared state; it is
 * filled once and then served as the bundle's content, and entry 41 keeps its value as a literal
 * that skips both helpers.
 */
package fr.pcsoft.wdjava.core.ressources.messages.en;

import java.util.ListResourceBundle;

/**
 * Classe ressource du composant WDJava.
 * Pour une clé donnée, retourne la phrase correspondant à la
 * langue courante. Cette classe permet d'internationaliser les
 * composants WDJava.
 */

public class WDResType_en extends ListResourceBundle
{
	/**
	 * Tableau des couples clé / phrase
	 */
	static final Object[][] entries = {
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//0
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//1
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//2
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//3
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//4
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//5
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//6
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//7
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//8
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//9
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//10
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//11
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//12
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//13
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//14
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//15
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//16
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//17
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//18
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//19
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//20
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//21
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//22
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//23
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//24
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//25
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//26
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//27
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//28
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//29
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//30
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//31
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//32
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//33
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//34
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//35
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//36
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//37
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//38
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//39
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//40
		{ decode( stringToChars( "" ) ),""},//41
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//42
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//43
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//44
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//45
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//46
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//47
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//48
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//49
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//50
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//51
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//52
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//53
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//54
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//55
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//56
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//57
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//58
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//59
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//60
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//61
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//62
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//63
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//64
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//65
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//66
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//67
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//68
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//69
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//70
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//71
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//72
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//73
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//74
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//75
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//76
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//77
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//78
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//79
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//80
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//81
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//82
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//83
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//84
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//85
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//86
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//87
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//88
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//89
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//90
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//91
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//92
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//93
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//94
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//95
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//96
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//97
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//98
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//99
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//100
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//101
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//102
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//103
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//104
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//105
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//106
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//107
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//108
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//109
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//110
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//111
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//112
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//113
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//114
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//115
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//116
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//117
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//118
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//119
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//120
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//121
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//122
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//123
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//124
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//125
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//126
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//127
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//128
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//129
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//130
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//131
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//132
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//133
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//134
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//135
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//136
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//137
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//138
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//139
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//140
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//141
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//142
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//143
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//144
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//145
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//146
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//147
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//148
		{ decode( stringToChars( "" ) ), decode( stringToChars( "" ) ) },//149
	};

	/**
	 * Reverses a character-wise XOR and returns the result as an interned String. Each char at
	 * position i is XORed with cleCodage[i % 5], so the five key values repeat along the input.
	 * The array passed in is overwritten in place, so callers must hand it an array they own;
	 * stringToChars does this by producing a new array each time.
	 */
	private static String decode( char[] arg0 )
	{
		// The index is declared outside the loop header because the for statement's initializer
		// holds the length instead; i starts at the first char.
		int i = 0;
		// The XOR key has five values, and its length must stay equal to the modulus 5 used in the
		// loop. With fewer values, i % 5 could point past the end and throw
		// ArrayIndexOutOfBoundsException; with more, the extra values would never be used.
		final int cleCodage[] = {
			82,
			38,
			116,
			69,
			5
		};
		// The length is read once into nb and the loop runs while i is below it. Each char from
		// index 0 to length - 1 is therefore visited exactly once, in order.
		for( int nb = arg0.length; nb > i; i++ )
		{
			// Worked example: for a 7-char array, indices 0 to 4 use the keys 82, 38, 116, 69 and
			// 5 in turn, then index 5 wraps back to 82 and index 6 to 38. The compound ^= on a
			// char narrows the int result back to char implicitly. Because XOR is its own inverse,
			// running the same key over the output again would restore the input.
			arg0[i] ^= cleCodage[i % 5];

		}
		// intern returns the pooled canonical instance, so identical decoded keys or values
		// anywhere in the table share one String object rather than separate copies.
		return new String( arg0 ).intern();
	}

	/**
	 * Turns a literal into a char array for decode. Only a one-character input gets an extra
	 * change: its single char is XORed with 5 here and then with the first key value, 82, inside
	 * decode, so that char goes through two XORs in total.
	 */
	private static char[] stringToChars( String s )
	{
		// toCharArray returns a new array on each call. This is what lets decode modify the array
		// without affecting the string literal it came from.
		char[] tmp = s.toCharArray();
		// Only a length of exactly 1 takes this branch. Longer inputs pass through unchanged and
		// rely on decode alone, so adding or removing a single character from a literal changes
		// which transformation it receives.
		if( tmp.length == 1 )
			tmp[0] ^= 5;
		// The returned array is handed straight to decode, which overwrites its contents, so
		// nothing else should keep a reference to it.
		return tmp;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	@Override
	public Object[][] getContents()
	{
		// ListResourceBundle calls this to build its key lookup when the bundle is first queried.
		// The same static array object is returned on every call rather than a copy, so any edit
		// to it would also change entries.
		return entries;
	}
}

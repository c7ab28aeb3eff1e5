package fr.pcsoft.wdjava.core.charset;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class NumberFormatChars {

	/**
	 * Caractére séparateur de groupe des nombres.
	 */
	public static char groupingSeparator = 0;
	
	/**
	 * Caractére séparateur décimal des nombres.
	 */
	public static char decimalSeparator = 0;
	
	static {
		
			DecimalFormat format = new DecimalFormat();
			DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
			
			// On va mémoriser le caractére de séparation des groupes (10000 -> 10 000); une espace
			// insécable est remplacée par une espace non insécable.
			
			groupingSeparator = symbols.getGroupingSeparator();
			if (groupingSeparator == 160) {
				groupingSeparator = 32;
			}
			
			// On va mémoriser le caractère de séparation pour la partie décimale (10,50 -> 10 décimales 50)
		decimalSeparator = symbols.getDecimalSeparator();
	}
}

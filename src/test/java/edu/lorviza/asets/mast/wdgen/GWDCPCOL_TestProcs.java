/*
 * Two procedures for exercising procedure calls: one returns its arguments' strings joined by a
 * bar, so "a" and "b" give "a|b", and the other always throws a WDException whose message is its
 * argument's string.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;

// Collection de procédures de test ; procédures package-private (atteintes par réflexion)
public class GWDCPCOL_TestProcs extends WDCollProcAndroid
{
	static WDObjet fWD_joinArgs(WDObjet a, WDObjet b)
	{
		return new WDChaine(a.getString() + "|" + b.getString());
	}

	static void fWD__Fail(WDObjet why)
	{
		throw new WDException(why.getString());
	}
}

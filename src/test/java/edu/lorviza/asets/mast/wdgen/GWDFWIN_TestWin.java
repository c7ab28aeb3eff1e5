/*
 * A window whose local procedure returns the prefix followed by the runtime class's simple name,
 * so "x" gives "xGWDFWIN_TestWin" when called on this class itself.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

// Fenêtre de test avec une procédure locale
public class GWDFWIN_TestWin extends WDFenetre
{
	public WDObjet fWD_whoAmI(WDObjet prefix)
	{
		return new WDChaine(prefix.getString() + getClass().getSimpleName());
	}
}

/*
 * Procedures that record what the FTP and GPS functions pass to them: each progress call appends a
 * {total, transferred} pair and answers true, and each received value is kept as it came. The
 * lists are static and nothing here clears them, so entries pile up across calls within one JVM.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import java.util.ArrayList;
import java.util.List;

// Procédures de test des fonctions FTP et GPS : elles notent ce qu'elles reçoivent
public class GWDCPCOL_NetProcs extends WDCollProcAndroid
{
	public static final List<long[]> progress = new ArrayList<long[]>();
	public static final List<WDObjet> received = new ArrayList<WDObjet>();

	static WDObjet fWD_progress(WDObjet total, WDObjet transferred)
	{
		progress.add(new long[] { total.getLong(), transferred.getLong() });
		return new WDBooleen(true);
	}

	static void fWD__Receive(WDObjet value)
	{
		received.add(value);
	}
}

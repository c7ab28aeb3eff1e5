/*
 * Loads and initialises every class under fr.pcsoft.wdjava found on the test class path and
 * requires that none fails. A project and the application context are set up first. The package
 * root is two folders above WDObjet.class. charger walks it recursively, adding one "name:
 * throwable" entry per failure, so a failing assertion lists them all.
 */
package fr.pcsoft.wdjava;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * The runtime's string tables are built from empty strings by small decoder helpers: every class of the
 * runtime must still load (its static initialiser must not throw on an empty string).
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenTablesLoadTest
{
	@Test
	public void everyRuntimeClassLoads() throws Exception
	{
		new WDProjet();
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// File(URI) needs a file: URI, so the walk works only when the runtime classes sit in a
		// folder rather than a jar.
		File objet = new File(getClass().getClassLoader().getResource("fr/pcsoft/wdjava/core/WDObjet.class").toURI());
		List<String> echecs = new ArrayList<String>();
		charger(objet.getParentFile().getParentFile(), "fr.pcsoft.wdjava", echecs);
		assertEquals(new ArrayList<String>(), echecs);
	}

	private void charger(File dossier, String paquet, List<String> echecs)
	{
		for (File f : dossier.listFiles())
		{
			String nom = f.getName();
			if (f.isDirectory())
			{
				charger(f, paquet + "." + nom, echecs);
			}
			else if (nom.endsWith(".class"))
			{
				try
				{
					// Six characters are cut for ".class"; initialising runs the static
					// initialiser, and catching Throwable also records ExceptionInInitializerError
					// and NoClassDefFoundError.
					Class.forName(paquet + "." + nom.substring(0, nom.length() - 6), true, getClass().getClassLoader());
				}
				catch (Throwable e)
				{
					echecs.add(nom + ": " + e);
				}
			}
		}
	}
}

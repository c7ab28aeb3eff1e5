/*
 * Checks under Robolectric that the app's package name and its app_name string resolve from its
 * own manifest and resources, and that QName equality ignores case in both the namespace and the
 * local part yet still tells different namespaces apart.
 */
package edu.lorviza.asets.mast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.xml.QName;

@RunWith(RobolectricTestRunner.class)
public class BuildTest
{
	@Test
	public void appResourcesComeFromTheAppsOwnManifestAndRes()
	{
		assertEquals("edu.lorviza.asets.mast", RuntimeEnvironment.getApplication().getPackageName());
		assertEquals("MI-MAST", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	@Test
	public void wsdlNamesCompareIgnoringCase()
	{
		assertEquals(new QName("urn:A", "send_obs"), new QName("URN:a", "SEND_OBS"));
		assertNotEquals(new QName("urn:a", "send_obs"), new QName("urn:b", "send_obs"));
	}
}

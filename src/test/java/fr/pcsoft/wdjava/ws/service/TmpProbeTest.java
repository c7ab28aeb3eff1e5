package fr.pcsoft.wdjava.ws.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.lorviza.asets.mast.R;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.xml.DomUtils;

@RunWith(RobolectricTestRunner.class)
public class TmpProbeTest {
	@Test
	public void probe() throws Exception {
		String url = "https://www.survey-service.example/0/webservice/android/ReceiveSites.php?wsdl";
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		new WDProjet().ajouterFichierAssocie(url, R.raw.receivesites_14, "");
		System.out.println("ID=" + fr.pcsoft.wdjava.core.ressources.ResourceLoader.getRegisteredId(url) + " expected " + R.raw.receivesites_14);
		try {
			org.w3c.dom.Document d = DomUtils.parseDocument(DomUtils.getBuilder(), url);
			System.out.println("ROOT=" + d.getDocumentElement().getNamespaceURI() + " " + d.getDocumentElement().getLocalName() + " q=" + DomUtils.toQName(d.getDocumentElement()));
		} catch (Throwable t) { t.printStackTrace(System.out); }
		try {
			new WsdlParser().parse(url);
			System.out.println("PARSED");
		} catch (Throwable t) { System.out.println("MSG=[" + t.getMessage() + "]"); t.printStackTrace(System.out); }
	}
}

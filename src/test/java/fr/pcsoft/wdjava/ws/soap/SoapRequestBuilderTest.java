package fr.pcsoft.wdjava.ws.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlSerializer;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.schema.TypeCode;
import fr.pcsoft.wdjava.ws.service.MessageBinding;
import fr.pcsoft.wdjava.ws.service.MessagePart;
import fr.pcsoft.wdjava.ws.service.ServiceDefinition;
import fr.pcsoft.wdjava.ws.service.SoapOperation;
import fr.pcsoft.wdjava.ws.service.SoapPart;
import fr.pcsoft.wdjava.ws.service.SoapStyle;
import fr.pcsoft.wdjava.xml.QName;

@RunWith(RobolectricTestRunner.class)
public class SoapRequestBuilderTest {
	private SoapPart operation;

	@Before
	public void setUp() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		if (WDProjet.getInstance() == null) {
			new WDProjet();
		}
		// Le modèle que WsdlParser construirait pour une opération RPC send_obs du namespace urn:S
		ServiceDefinition definition = new ServiceDefinition();
		definition.namespace = "urn:S";
		MessageBinding portType = new MessageBinding(new QName("urn:S", "PT"));
		portType.service = definition;
		operation = new SoapPart("send_obs");
		operation.operation = new SoapOperation(new QName("urn:S", "B"));
		operation.part = new MessagePart("send_obs");
		operation.part.owner = portType;
	}

	private String corps(SoapRequestBuilder b, String param) throws Exception {
		SoapValue v = ScalarValue.create(TypeCode.STRING);
		v.parseString("param");
		v.loadObjet(new WDChaine(param));
		SoapValue jamaisCharge = ScalarValue.create(TypeCode.INTEGER);
		jamaisCharge.parseString("absent");
		for (SoapValue valeur : new SoapValue[] { v, jamaisCharge }) {
			PropertyInfo info = new PropertyInfo();
			info.name = valeur.getTypeName();
			info.type = valeur.getType();
			info.flags = valeur.isReadOnly() ? PropertyInfo.NON_ECRITE : 0;
			b.getBody().addProperty(info, valeur.getValue());
		}
		StringWriter sw = new StringWriter();
		XmlSerializer xs = Xml.newSerializer();
		xs.setOutput(sw);
		b.envelope.write(xs);
		xs.flush();
		return sw.toString();
	}

	// RPC : l'élément de l'opération dans le namespace du WSDL, le paramètre chargé, pas la valeur jamais chargée
	@Test
	public void enveloppeRpc() throws Exception {
		SoapRequestBuilder b = new SoapRequestBuilder(operation, "urn:S#send_obs", "http://127.0.0.1/s.php");
		String xml = corps(b, "u|p|1");
		assertEquals("urn:S#send_obs", b.soapAction);
		assertTrue(xml, xml.contains("xmlns:n0=\"urn:S\"") && xml.contains("<n0:send_obs"));
		assertTrue(xml, xml.contains(">u|p|1</param></n0:send_obs>"));
		assertFalse(xml, xml.contains("absent"));
	}

	// Document : les parts sont écrites directement dans Body, sans élément d'opération
	@Test
	public void enveloppeDocument() throws Exception {
		operation.style = SoapStyle.DOCUMENT;
		String xml = corps(new SoapRequestBuilder(operation, null, "http://127.0.0.1/s.php"), "x");
		assertTrue(xml, xml.contains("<v:Body><param") && !xml.contains("send_obs"));
	}

	// Réponse : la valeur attendue ("return") est trouvée par son nom parmi les propriétés lues
	@Test
	public void lectureReponse() {
		ComplexValue reponse = new ComplexValue(1);
		SoapValue ret = ScalarValue.create(TypeCode.STRING);
		ret.parseString("return");
		reponse.addItem(ret);
		SoapObject lu = new SoapObject("urn:S", "send_obsResponse");
		lu.addProperty("return", new SoapPrimitive("12|34"));
		assertTrue(reponse.parse(lu));
		assertEquals("12|34", reponse.toWDObjet().getString());
	}
}

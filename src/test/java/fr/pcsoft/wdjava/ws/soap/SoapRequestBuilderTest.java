package fr.pcsoft.wdjava.ws.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.ws.marshal.DateMarshal;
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

	// Un nombre lu garde la valeur du nombre : 3E9 en entier est borné, pas relu depuis "3.0E9" et tronqué en négatif
	@Test
	public void lectureNombre() {
		SoapValue entier = ScalarValue.create(TypeCode.INTEGER);
		entier.parse(Double.valueOf(3.0E9));
		assertEquals(Integer.MAX_VALUE, entier.getValue());
	}

	// Les chiffres après la virgule des secondes sont une fraction : .05 s = 50 ms, .5 s = 500 ms ; 50 ms s'écrit .050
	@Test
	public void dureeFractionDeSeconde() {
		SoapValue d = ScalarValue.create(TypeCode.DURATION);
		d.parse("PT1.05S");
		assertEquals(1050, ((WDDuree) d.toWDObjet()).getDuree());
		d.parse("PT1.5S");
		assertEquals(1500, ((WDDuree) d.toWDObjet()).getDuree());
		d.loadObjet(new WDDuree(1050));
		assertTrue(d.toString(), d.toString().endsWith("1.050S"));
	}

	private static Date lireDate(String texte) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader("<v>" + texte + "</v>"));
		p.nextTag();
		return (Date) new DateMarshal().readInstance$5d5a0135(p, "");
	}

	// Une heure seule, une date avec fuseau : lues sans exception
	@Test
	public void lectureDateEtHeure() throws Exception {
		assertEquals("13453000", ConversionUtils.formatHeure(lireDate("13:45:30")));
		assertEquals("20200102", ConversionUtils.formatDate(lireDate("2020-01-02Z")));
		assertEquals("20200102", ConversionUtils.formatDate(lireDate("2020-01-02+02:00")));
		assertEquals("13453000", ConversionUtils.formatHeure(lireDate("2020-01-02T13:45:30")));
	}

	// Une valeur complexe dont l'unique propriété est complexe se charge par le nom de cette propriété
	@Test
	public void chargementProprieteComplexeUnique() {
		ComplexValue adresse = new ComplexValue(1), personne = new ComplexValue(1);
		SoapValue rue = ScalarValue.create(TypeCode.STRING);
		rue.parseString("rue");
		adresse.addItem(rue);
		adresse.parseString("adresse");
		personne.addItem(adresse);
		personne.loadObjet(new WDChaine("") {
			@Override
			public WDObjet getElement(String nom) {
				return nom.equals("adresse") ? new WDChaine("12 rue X") : null;
			}
		});
		assertEquals("12 rue X", personne.toWDObjet().getString());
	}
}

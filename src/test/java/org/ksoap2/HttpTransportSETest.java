/*
 * Runs HttpTransportSE against a JDK HTTP server on a free local port to check the request it
 * sends and how it reads a reply or a SOAP fault. demarrer starts the server with a fixed status
 * and body. Its handler records the SOAPAction header and the request body in recu, which the test
 * checks after call returns. arreter stops the server after each test.
 */
package org.ksoap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTransportSETest {
	private HttpServer serveur;
	/**
	 * recu[0] holds the SOAPAction header and recu[1] the request body as UTF-8; both are written
	 * by the server thread.
	 */
	private final String[] recu = new String[2];

	private String demarrer(final int statut, final String reponse) throws Exception {
		// Port 0 lets the system choose a free port; the returned URL reads it back from
		// getAddress.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/svc", echange -> {
			InputStream is = echange.getRequestBody();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = is.read(b)) > 0;) {
				bos.write(b, 0, n);
			}
			recu[0] = echange.getRequestHeaders().getFirst("SOAPAction");
			recu[1] = bos.toString("UTF-8");
			byte[] corps = reponse.getBytes("UTF-8");
			echange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			// The length given must be the byte count of the UTF-8 body, not the string length.
			echange.sendResponseHeaders(statut, corps.length);
			OutputStream os = echange.getResponseBody();
			os.write(corps);
			os.close();
		});
		serveur.start();
		return "http://127.0.0.1:" + serveur.getAddress().getPort() + "/svc";
	}

	@After
	public void arreter() {
		// serveur is null when demarrer failed before creating it.
		if (serveur != null) {
			serveur.stop(0);
		}
	}

	// Aller-retour RPC : la requête porte l'opération et son paramètre, la réponse est lue dans bodyIn
	@Test
	public void appelRpc() throws Exception {
		String url = demarrer(200, "<?xml version=\"1.0\"?><S:Envelope xmlns:S=\"" + SoapEnvelope.ENV11 + "\"><S:Body>"
				+ "<t:rcv_sitesResponse xmlns:t=\"urn:R\"><return>a|b#c</return></t:rcv_sitesResponse></S:Body></S:Envelope>");
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		env.bodyOut = new SoapObject("urn:R", "rcv_sites").addProperty("param", "u|p|1");
		new HttpTransportSE(url, 5000).call("urn:R#rcv_sites", env, null);
		// The SOAP action is sent wrapped in double quotes.
		assertEquals("\"urn:R#rcv_sites\"", recu[0]);
		// (?s) lets . cross line breaks, and the pipes are escaped so they match literally.
		assertTrue(recu[1], recu[1].matches("(?s).*<n0:rcv_sites [^>]*xmlns:n0=\"urn:R\"><param i:type=\"d:string\">u\\|p\\|1</param></n0:rcv_sites>.*"));
		SoapObject corps = (SoapObject) env.bodyIn;
		assertEquals("rcv_sitesResponse", corps.getName());
		assertTrue(corps.getProperty("return") instanceof SoapPrimitive);
		assertEquals("a|b#c", env.getResponse().toString());
	}

	// Une faute SOAP (statut 500) est levée en SoapFault portant faultstring
	@Test
	public void fauteSoap() throws Exception {
		String url = demarrer(500, "<S:Envelope xmlns:S=\"" + SoapEnvelope.ENV11 + "\"><S:Body><S:Fault>"
				+ "<faultcode>S:Server</faultcode><faultstring>base indisponible</faultstring></S:Fault></S:Body></S:Envelope>");
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		env.bodyOut = new SoapObject("urn:R", "op");
		try {
			// A null SOAP action; fail() is reached only if call returns normally.
			new HttpTransportSE(url, 5000).call(null, env, null);
			fail();
		}
		catch (SoapFault f) {
			assertEquals("base indisponible", f.getMessage());
			assertEquals("S:Server", f.faultcode);
		}
	}
}

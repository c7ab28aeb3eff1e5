// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Envoi d'une enveloppe SOAP par un POST HTTP (HttpURLConnection) et lecture de l'enveloppe de la réponse
 * (XmlPullParser de la plate-forme) dans l'enveloppe donnée (bodyIn), une faute SOAP étant levée en SoapFault.
 */
public class HttpTransportSE {
	protected final String url;
	/**
	 * In milliseconds, handed to every ServiceConnection.
	 */
	protected final int timeout;
	/** Ecrit avant l'enveloppe (déclaration XML). */
	public String xmlVersionTag = "";
	private String userAgent;

	public HttpTransportSE(String url, int timeoutMs) {
		this.url = url;
		this.timeout = timeoutMs;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Returns only the path part of url, or url itself when it cannot be parsed as a URL.
	 */
	public String getPath() {
		try {
			return new URL(url).getPath();
		}
		catch (MalformedURLException e) {
			return url;
		}
	}

	/**
	 * Every call gets a new connection, created here so a subclass can supply its own.
	 */
	protected ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnection(url, timeout);
	}

	/**
	 * @param soapAction l'action (en-tête SOAPAction en SOAP 1.1, paramètre action du type en SOAP 1.2), null si aucune
	 * @param headers en-têtes ajoutés à la requête, en paires { nom, valeur } (ou null)
	 * @return les en-têtes de la réponse, en paires { nom, valeur }
	 */
	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
		// The whole envelope is written before connecting, so its exact length can be announced
		// for fixed-length streaming, and a body that cannot be written fails before any network
		// use.
		byte[] requete = createRequestData(envelope);
		ServiceConnection connexion = getServiceConnection();
		try {
			connexion.setRequestMethod("POST");
			if (userAgent != null) {
				connexion.setRequestProperty("User-Agent", userAgent);
			}
			String action = soapAction != null ? soapAction : "";
			// SOAP 1.2 carries the action as a parameter of Content-Type and leaves it out when
			// there is none; SOAP 1.1 always sends a quoted SOAPAction header, empty quotes when
			// there is no action.
			if (envelope.version == SoapEnvelope.VER12) {
				connexion.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8" + (action.length() > 0 ? ";action=\"" + action + "\"" : ""));
			}
			else {
				connexion.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
				connexion.setRequestProperty("SOAPAction", "\"" + action + "\"");
			}
			// Caller headers are set after the defaults, so a pair named Content-Type replaces the
			// one above; each element must be a String[] holding name then value.
			if (headers != null) {
				for (Object entete : headers) {
					String[] paire = (String[]) entete;
					connexion.setRequestProperty(paire[0], paire[1]);
				}
			}
			connexion.setFixedLengthStreamingMode(requete.length);
			OutputStream os = connexion.openOutputStream();
			os.write(requete);
			os.close();

			int statut = connexion.getResponseCode();
			InputStream is = connexion.openInputStream();
			// With no response stream, only the HTTP status is left to report.
			if (is == null) {
				throw new IOException("HTTP " + statut + " " + connexion.getResponseMessage());
			}
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(is, null);
				try {
					// A Fault body leaves parse as a SoapFault, an IOException that the catch
					// below does not take, so a 500 reply with a SOAP Fault reaches the caller as
					// that fault.
					envelope.parse(parser);
				}
				catch (XmlPullParserException e) {
					// Un statut d'erreur sans enveloppe SOAP : l'erreur est le statut HTTP
					if (statut >= 400) {
						throw new IOException("HTTP " + statut + " " + connexion.getResponseMessage());
					}
					// With a status below 400 the parse error itself is rethrown.
					throw e;
				}
			}
			finally {
				is.close();
			}
			// Response headers are returned only after the envelope has been read successfully.
			return connexion.getResponseProperties();
		}
		finally {
			// The connection is closed on every path, including faults and parse errors.
			connexion.disconnect();
		}
	}

	/** La requête : xmlVersionTag puis l'enveloppe, en UTF-8. */
	protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A null tag writes nothing, the same as the default empty tag.
		if (xmlVersionTag != null) {
			bos.write(xmlVersionTag.getBytes("UTF-8"));
		}
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(bos, "UTF-8");
		envelope.write(writer);
		writer.flush();
		return bos.toByteArray();
	}
}

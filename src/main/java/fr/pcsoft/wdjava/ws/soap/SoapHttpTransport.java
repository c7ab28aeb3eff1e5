/*
 * HTTP transport for ksoap2 calls that uses the configured timeout and the application name as
 * user agent. call drops the cached connection so each call opens a new one, sets the XML
 * declaration text, forwards an empty service name as null, and turns a NullPointerException from
 * the library into an IOException naming the endpoint path. getServiceConnection applies optional
 * TLS settings from sslFlags when it creates the connection.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.net.http.HttpConfig;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public final class SoapHttpTransport extends HttpTransportSE {
	public static final String[] messages={decodeText(splitText("")),decodeText(splitText("")),decodeText(splitText("")),decodeText(splitText("")),decodeText(splitText(""))};

	// Decodes an obfuscated string with a rotating XOR key.
	private static String decodeText(char[] text) {
		for(int i=0,len=text.length;len>i;i++) {
			int xor;
			switch (i%5) {
				case 0:xor=109;break;
				case 1:xor=2;break;
				case 2:xor=108;break;
				case 3:xor=117;break;
				default:xor=64;
			}
			text[i]=(char) (xor^text[i]);
		}
		return new String(text).intern();
	}
	
	private static char[] splitText(String text) {
		char[] result = text.toCharArray();
		if(result.length==1) {
			result[0]^=64;
		}
		return result;
	}
	
	/**
	 * Connection for the current call, readable after call returns; reset by call and created
	 * lazily by getServiceConnection.
	 */
	public ServiceConnection serviceConnection = null;
	/**
	 * Bit flags: bit 0x0002 selects the configured hostname verifier, and any positive value other
	 * than exactly 0x0002 also installs the SSL socket factory built for these flags. Zero or
	 * negative applies neither.
	 */
	public int sslFlags = 0;
	

	@Override
	public final List call(String pi_sServiceName, SoapEnvelope pi_poeEnveloppe, List pi_poAdditionalHeaders) throws IOException, XmlPullParserException {
		try {
			serviceConnection = null;
			// Replaces the library's XML declaration with one formatted from the fixed texts
			// before every call.
			xmlVersionTag = StringUtils.format(messages[3],new String[]{messages[2]});
			return super.call(StringUtils.isEmpty(pi_sServiceName) ? null : pi_sServiceName, pi_poeEnveloppe, pi_poAdditionalHeaders);
		}
		catch (NullPointerException npe) {
			throw new IOException(Messages.getMessage(messages[4], getPath()));
		}
	}

	public SoapHttpTransport(String pi_sURL) {
		super(pi_sURL, HttpConfig.getTimeout());
		setUserAgent(WDProjet.getInstance().getNomApplication());
	}

	@Override
	protected final ServiceConnection getServiceConnection() throws IOException {
		if (serviceConnection == null) {
			serviceConnection = super.getServiceConnection();
			if (sslFlags > 0) {
				if ((sslFlags & 0x0002) > 0) {
					serviceConnection.setHostnameVerifier(HttpConfig.getHostnameVerifier());
				}
				// For example 2 sets only the verifier, 3 sets both, and 1 sets only the socket
				// factory.
				if (sslFlags != 0x0002) {
					serviceConnection.setSSLSocketFactory(HttpConfig.getSSLSocketFactory(sslFlags));
				}
			}
		}
		return serviceConnection;
	}

}

/*
 * Runs a blocking HTTP GET and keeps the response body in one static byte array shared by all
 * callers, which HTTPDonneResultat later wraps in a WDBuffer. HTTPRequete first clears the error
 * flag and empties the array, so after any failure the result reads back as an empty buffer.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.net.http.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requêtes HTTP (HTTPRequete) ; le corps de la dernière réponse est rendu par HTTPDonneResultat, en octets.
 */
public final class WDAPIHttp {
	private static byte[] resultat = new byte[0];

	/**
	 * Requête GET. Faux (et l'erreur lue par ErreurInfo) si le serveur ne répond pas ou rend un état d'erreur (4xx, 5xx).
	 */
	public static boolean HTTPRequete(String sURL) {
		WDAPIVM.razErreur();
		resultat = new byte[0];
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(sURL).openConnection();
			// The same HttpConfig value, in milliseconds, bounds both the connection and each
			// read, so a stalled server ends in an IOException caught below.
			con.setConnectTimeout(HttpConfig.getTimeout());
			con.setReadTimeout(HttpConfig.getTimeout());
			// This call performs the request; an unreachable host or a malformed URL throws and
			// lands in the catch, so the function reports false.
			int etat = con.getResponseCode();
			if(etat >= 400) {
				WDAPIVM.setErreur("HTTP request " + sURL + " failed: " + etat + " " + con.getResponseMessage());
				return false;
			}
			InputStream in = con.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				// Copies 8 KB at a time until read returns -1; the body replaces resultat only
				// once it has been read whole.
				while((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				resultat = out.toByteArray();
			} finally {
				in.close();
			}
			return true;
		} catch(IOException | IllegalArgumentException e) {
			WDAPIVM.setErreur("HTTP request " + sURL + " failed: " + e);
			return false;
		} finally {
			// Runs on every path, including the early return for a 4xx or 5xx status.
			if(con != null) {
				con.disconnect();
			}
		}
	}

	public static WDObjet HTTPDonneResultat() {
		return new WDBuffer(resultat);
	}
}

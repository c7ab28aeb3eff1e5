// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Une connexion HTTP (POST) vers le point d'accès d'un service. */
public class ServiceConnection {
	/**
	 * The one connection every method below delegates to, so an instance carries a single request
	 * and its response; headers, method and streaming mode must be set before openOutputStream,
	 * and the response methods are used after the body is written.
	 */
	private final HttpURLConnection connection;

	/**
	 * The cast fails with a ClassCastException for a URL whose scheme does not give an HTTP
	 * connection; the timeout in milliseconds bounds both connecting and each read, and 0 means no
	 * limit.
	 */
	public ServiceConnection(String url, int timeoutMs) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		// With output enabled HttpURLConnection turns a GET into a POST when the body stream is
		// requested, so a request body can be written without calling setRequestMethod.
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
	}

	/** Sans effet hors HTTPS. */
	public void setHostnameVerifier(HostnameVerifier verifier) {
		// The instanceof test lets callers make the same call for plain HTTP URLs, and a null
		// verifier is ignored so the connection keeps its default.
		if (connection instanceof HttpsURLConnection && verifier != null) {
			((HttpsURLConnection) connection).setHostnameVerifier(verifier);
		}
	}

	/** Sans effet hors HTTPS. */
	public void setSSLSocketFactory(SSLSocketFactory factory) {
		if (connection instanceof HttpsURLConnection && factory != null) {
			((HttpsURLConnection) connection).setSSLSocketFactory(factory);
		}
	}

	public void setRequestProperty(String name, String value) {
		connection.setRequestProperty(name, value);
	}

	public void setRequestMethod(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	/**
	 * The length is the exact number of body bytes that will be written, and the call has effect
	 * only before openOutputStream.
	 */
	public void setFixedLengthStreamingMode(int length) {
		connection.setFixedLengthStreamingMode(length);
	}

	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	public String getResponseMessage() throws IOException {
		return connection.getResponseMessage();
	}

	/** Le corps de la réponse, aussi pour un statut d'erreur (une faute SOAP arrive avec le statut 500) ; null si aucun. */
	public InputStream openInputStream() throws IOException {
		// Reading the status sends the request if it has not gone yet; from 400 upwards the body
		// comes from the error stream, which is null when the server sent none, so a 500 with a
		// body still returns it.
		return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
	}

	/** Les en-têtes de la réponse, en paires { nom, valeur }. */
	public List<String[]> getResponseProperties() {
		List<String[]> entetes = new ArrayList<String[]>();
		// HttpURLConnection gives the status line under a null key; it is skipped so every pair
		// has a name.
		for (Map.Entry<String, List<String>> entree : connection.getHeaderFields().entrySet()) {
			if (entree.getKey() != null) {
				// A header repeated in the response yields one pair per value, so two Set-Cookie
				// headers give two entries in received order.
				for (String valeur : entree.getValue()) {
					entetes.add(new String[] { entree.getKey(), valeur });
				}
			}
		}
		return entetes;
	}

	public void disconnect() {
		connection.disconnect();
	}
}

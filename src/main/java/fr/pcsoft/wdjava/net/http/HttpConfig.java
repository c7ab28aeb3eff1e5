/*
 * Static HTTP settings: a fixed connect and read timeout, a hostname verifier and an SSL socket
 * factory chosen from option bits. getSSLSocketFactory returns the platform default factory unless
 * a bit other than 0x0002 is set. In that case it builds a TLS context around a trust manager that
 * delegates to the platform default one.
 */
package fr.pcsoft.wdjava.net.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Réglages des requêtes HTTP : délai, et options SSL qui font ignorer des erreurs de certificat.
 * Options : 0x0002 ignore le nom d'hôte du certificat ; les autres bits ignorent les erreurs de chaîne de certificats.
 */
public final class HttpConfig {
	// délai de connexion et de lecture, en millisecondes
	private static int timeout = 20000;

	public static int getTimeout() {
		return timeout;
	}

	// Accepte tout nom d'hôte (option 0x0002)
	public static HostnameVerifier getHostnameVerifier() {
		return new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		};
	}

	/**
	 * Fabrique de sockets SSL : la chaîne est vérifiée par le gestionnaire par défaut, ses erreurs sont ignorées
	 * si une option autre que 0x0002 est donnée.
	 */
	public static SSLSocketFactory getSSLSocketFactory(int pFlags) {
		// Masking out 0x0002 keeps every other bit: flags 0x0002 give 0 and the default factory,
		// while 0x0003 leaves 0x0001 and builds a custom context.
		if((pFlags & ~0x0002) == 0) {
			return HttpsURLConnection.getDefaultSSLSocketFactory();
		}
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates,
			// and its first trust manager is used as the X509 one.
			tmf.init((KeyStore) null);
			final X509TrustManager defaut = (X509TrustManager) tmf.getTrustManagers()[0];
			X509TrustManager tm = new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					defaut.checkClientTrusted(chain, authType);
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
					try {
						defaut.checkServerTrusted(chain, authType);
					} catch(CertificateException e) {
						// erreur ignorée par l'option
					}
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return defaut.getAcceptedIssuers();
				}
			};
			SSLContext ctx = SSLContext.getInstance("TLS");
			// Null key managers and a null SecureRandom leave SSLContext on its defaults, so only
			// the trust manager changes.
			ctx.init(null, new TrustManager[]{tm}, null);
			return ctx.getSocketFactory();
		} catch(GeneralSecurityException e) {
			// If the algorithm or the context cannot be set up, the default factory is returned
			// instead of an error.
			return HttpsURLConnection.getDefaultSSLSocketFactory();
		}
	}
}

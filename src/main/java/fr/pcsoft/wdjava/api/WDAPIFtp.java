/*
 * Exposes FTP transfers to WL code. ftpConnecte opens a SocketConnection and registers it with
 * ConnectionManager, and the other functions use the integer it returns to find the connection
 * again. Each function clears the error first and turns a ConnectionException into
 * WDAPIVM.setErreur plus -1 or false, so no exception reaches WL code. Transfers take an optional
 * procedure name, which becomes a WDCallback for progress.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.connection.ConnectionException;
import fr.pcsoft.wdjava.connection.ConnectionManager;
import fr.pcsoft.wdjava.connection.SocketConnection;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Fonctions FTP (ftpConnecte, ftpRecupere, ftpEnvoie, ftpDeconnecte) sur SocketConnection.
 * Un échec rend -1 ou Faux et l'erreur lue par ErreurInfo (ErreurDetectee à Vrai).
 */
public final class WDAPIFtp {
	// délai des opérations, en secondes
	private static final int TIMEOUT = 30;

	/**
	 * @return l'identifiant de la connexion, -1 en cas d'échec
	 */
	public static int ftpConnecte(String sServeur, String sUtilisateur, String sMotDePasse, int nPort) {
		WDAPIVM.razErreur();
		SocketConnection con = new SocketConnection(true, TIMEOUT);
		try {
			con.connect(sServeur, nPort, sUtilisateur, sMotDePasse);
		} catch(ConnectionException e) {
			WDAPIVM.setErreur(e.getMessage());
			return -1;
		}
		// Registration happens only after a successful connect, so a failed attempt leaves no
		// identifier behind.
		return ConnectionManager.register(con);
	}

	public static WDObjet ftpRecupere(int nConnexion, String sFichierDistant, String sFichierLocal) {
		return ftpRecupere(nConnexion, sFichierDistant, sFichierLocal, null);
	}

	/**
	 * @param procedure nom de la procédure (total, transféré) appelée pendant le transfert, null si aucune
	 */
	public static WDObjet ftpRecupere(int nConnexion, String sFichierDistant, String sFichierLocal, WDObjet procedure) {
		WDAPIVM.razErreur();
		try {
			// The boolean returned by retrieve becomes the result; a ConnectionException gives
			// false with the error set.
			return new WDBooleen(getConnexion(nConnexion).retrieve(sFichierDistant, sFichierLocal, getProcedure(procedure)));
		} catch(ConnectionException e) {
			WDAPIVM.setErreur(e.getMessage());
			return new WDBooleen(false);
		}
	}

	public static WDObjet ftpEnvoie(int nConnexion, String sFichierLocal, String sRepertoireDistant) {
		return ftpEnvoie(nConnexion, sFichierLocal, sRepertoireDistant, null);
	}

	/**
	 * Envoie le fichier local dans le répertoire distant, sous son nom.
	 */
	public static WDObjet ftpEnvoie(int nConnexion, String sFichierLocal, String sRepertoireDistant, WDObjet procedure) {
		WDAPIVM.razErreur();
		try {
			return new WDBooleen(getConnexion(nConnexion).store(sFichierLocal, sRepertoireDistant, getProcedure(procedure)));
		} catch(ConnectionException e) {
			WDAPIVM.setErreur(e.getMessage());
			return new WDBooleen(false);
		}
	}

	public static void ftpDeconnecte(int nConnexion) {
		WDAPIVM.razErreur();
		try {
			ConnectionManager.closeConnection(nConnexion);
		} catch(Exception e) {
			WDAPIVM.setErreur(e.getMessage());
		}
	}

	// connexion ouverte par ftpConnecte (enregistrée par ConnectionManager, qui les ferme à la fermeture du projet)
	private static SocketConnection getConnexion(int nConnexion) throws ConnectionException {
		// The registered connection is cast back to SocketConnection, the type that ftpConnecte
		// registers.
		return (SocketConnection) ConnectionManager.getConnection(nConnexion);
	}

	private static WDCallback getProcedure(WDObjet procedure) {
		// A null or empty name means no progress callback, so WDCallback.create is called only for
		// a non-empty name.
		if(procedure == null || procedure.getString().length() == 0) {
			return null;
		}
		return WDCallback.create(procedure.getString());
	}
}

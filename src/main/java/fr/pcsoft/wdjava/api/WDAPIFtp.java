package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.connection.ConnectionException;
import fr.pcsoft.wdjava.connection.SocketConnection;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import java.util.ArrayList;

/**
 * Fonctions FTP (ftpConnecte, ftpRecupere, ftpEnvoie, ftpDeconnecte) sur SocketConnection.
 * Un échec rend -1 ou Faux et l'erreur lue par ErreurInfo (ErreurDetectee à Vrai).
 */
public final class WDAPIFtp {
	// délai des opérations, en secondes
	private static final int TIMEOUT = 30;

	// connexions ouvertes ; l'indice est l'identifiant rendu par ftpConnecte
	private static final ArrayList<SocketConnection> connexions = new ArrayList<SocketConnection>();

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
		synchronized(connexions) {
			int id = connexions.indexOf(null);
			if(id < 0) {
				connexions.add(con);
				return connexions.size() - 1;
			}
			connexions.set(id, con);
			return id;
		}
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
			SocketConnection con = getConnexion(nConnexion);
			synchronized(connexions) {
				connexions.set(nConnexion, null);
			}
			con.disconnect();
		} catch(Exception e) {
			WDAPIVM.setErreur(e.getMessage());
		}
	}

	private static SocketConnection getConnexion(int nConnexion) throws ConnectionException {
		synchronized(connexions) {
			if(nConnexion >= 0 && nConnexion < connexions.size() && connexions.get(nConnexion) != null) {
				return connexions.get(nConnexion);
			}
		}
		throw new ConnectionException("Unknown FTP connection " + nConnexion);
	}

	private static WDCallback getProcedure(WDObjet procedure) {
		if(procedure == null || procedure.getString().length() == 0) {
			return null;
		}
		return WDCallback.create(procedure.getString());
	}
}

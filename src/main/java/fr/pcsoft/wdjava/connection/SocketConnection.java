/*
 * Drives an FTP session through a commons-net FTPClient subclass that exposes its control socket.
 * connect splits an optional directory off the server name, opens the session with openSocket,
 * checks the welcome reply, logs in and changes directory; any failing step releases the session
 * and throws a ConnectionException naming that step. retrieve and store reuse the open session:
 * each sets binary and passive or active mode, streams the file in 16 KB blocks while reporting
 * progress, and reads the closing reply. replyCode and replyMessage hold the last reply and feed
 * the error texts.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.error.AppException;
import fr.pcsoft.wdjava.core.types.WDVoid;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Connexion FTP par socket. La session de contrôle et les transferts passent par le client FTP de commons-net
 * (FTPClient) : openSocket/readReply/sendCommand (utilisés par ConnectionManager) et connect/retrieve/store.
 * La progression d'un transfert est passée à une procédure (total, transféré) qui renvoie Faux pour l'arrêter.
 */
public final class SocketConnection implements Connection {
	// Table de textes du runtime (mots de commande, préfixe, login par défaut, clés de messages) : ses textes
	// ne sont pas dans l'arbre, elle reste vide.
	static final String[] strings = new String[38];
	static {
		Arrays.fill(strings, "");
	}

	// Client FTP exposant sa socket de contrôle
	private static final class Client extends FTPClient {
		/**
		 * _socket_ is FTPClient's protected control socket; openSocket returns it, so callers can
		 * tell a live session from a failed one, which returns null.
		 */
		Socket getSocket() {
			return _socket_;
		}
	}

	/**
	 * One client serves every connect, command and transfer of this connection; release
	 * disconnects it but keeps the object for reuse.
	 */
	private final Client ftp = new Client();
	private final boolean passive;
	String host;
	Socket socket;
	/**
	 * In seconds, converted to milliseconds in openSocket: 30 gives 30000 ms for connecting,
	 * reading replies and moving data.
	 */
	int timeout;
	BufferedReader reader;
	PrintWriter writer;
	// classe de la dernière réponse (1 à 5) et son texte
	int replyCode;
	String replyMessage;

	public SocketConnection(boolean pPassive, int pTimeoutSeconds) {
		this.passive = pPassive;
		this.timeout = pTimeoutSeconds;
	}

	/**
	 * Ouvre la session de contrôle (réponse d'accueil lue) ; null si la connexion échoue.
	 */
	Socket openSocket(String pServer, int pPort) throws IOException {
		ftp.setConnectTimeout(timeout * 1000);
		ftp.setDefaultTimeout(timeout * 1000);
		ftp.setDataTimeout(timeout * 1000);
		try {
			// FTPClient.connect also reads the welcome reply, which readReply then picks up.
			ftp.connect(pServer, pPort);
		} catch(SocketTimeoutException e) {
			throw e;
		} catch(IOException e) {
			replyMessage = e.getMessage();
			return null;
		}
		return ftp.getSocket();
	}

	/**
	 * Prend la dernière réponse du serveur (celle d'accueil après openSocket).
	 */
	void readReply(int pOp) {
		// Only the reply class is kept: 230 becomes 2 and 550 becomes 5. The full text, with its
		// code and line end, stays in replyMessage.
		replyCode = ftp.getReplyCode() / 100;
		replyMessage = ftp.getReplyString();
	}

	/**
	 * Envoie une commande et lit sa réponse.
	 */
	void sendCommand(int pOp, String pCommand, String pArg) throws IOException, ProtocolException {
		// Without a session, the error carries the last known reply or exception text.
		if(!ftp.isConnected()) {
			throw new ProtocolException(replyMessage);
		}
		ftp.sendCommand(pCommand, pArg);
		readReply(pOp);
	}

	static String formatPath(String pPath) {
		// The path \pub\in\ becomes /pub/in, while a lone "/" is kept as the root.
		String path = pPath.replace('\\', '/');
		if(path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	/**
	 * Message d'erreur : le message, la réponse du serveur s'il y en a une, l'expiration du délai.
	 */
	static String buildErrorMessage(String pMessage, String pReply, boolean pTimeout) {
		// With the message "Download of a.txt failed", the reply " 550 Not found\r\n" and a
		// timeout, the result is "Download of a.txt failed: 550 Not found (timeout)"; a blank
		// reply adds nothing.
		StringBuilder msg = new StringBuilder(pMessage == null ? "" : pMessage);
		if(pReply != null && pReply.trim().length() > 0) {
			msg.append(": ").append(pReply.trim());
		}
		if(pTimeout) {
			msg.append(" (timeout)");
		}
		return msg.toString();
	}

	/**
	 * Connexion et identification, puis changement de répertoire si le serveur est donné sous la forme hote/chemin.
	 */
	public void connect(String pServer, int pPort, String pLogin, String pPass) throws ConnectionException {
		String server = pServer;
		String path = null;
		int idx = server.indexOf('/');
		// "host/pub/in" gives the server "host" and the path "pub/in". A leading '/' (idx 0) is
		// not split off, so the whole text stays the server name.
		if(idx > 0) {
			path = server.substring(idx + 1);
			server = server.substring(0, idx);
		}
		host = server;
		// step is updated before each stage, so the final exception names the stage that failed.
		String step = "Connection to " + server + ":" + pPort;
		boolean timedOut = false;
		try {
			socket = openSocket(server, pPort);
			if(socket != null) {
				readReply(0);
				// Only a 2xx welcome lets the login go ahead; a 4xx or 5xx greeting falls through
				// to the error, with the greeting text in replyMessage.
				if(replyCode == 2) {
					step = "Login of " + pLogin + " on " + server + ":" + pPort;
					if(ftp.login(pLogin, pPass)) {
						if(path == null || path.length() == 0) {
							return;
						}
						path = formatPath(path);
						step = "Change to directory " + path;
						if(ftp.changeWorkingDirectory(path)) {
							return;
						}
					}
					// Reached when the login or the directory change was refused: the refusal
					// reply replaces the welcome text in the error.
					readReply(0);
				}
			}
		} catch(SocketTimeoutException e) {
			timedOut = true;
			replyMessage = e.getMessage();
		} catch(IOException e) {
			replyMessage = e.getMessage();
		}
		// Every path that does not return ends here, so a failed connect always leaves the client
		// disconnected and socket null.
		release();
		throw new ConnectionException(buildErrorMessage(step + " failed", replyMessage, timedOut));
	}

	/**
	 * Récupère un fichier distant dans un fichier local. Le fichier local n'est créé que si le serveur envoie le fichier.
	 * @return false si la procédure de progression a arrêté le transfert
	 */
	public boolean retrieve(String pRemote, String pLocal, WDCallback pProgress) throws ConnectionException {
		String step = "Download of " + pRemote;
		try {
			prepareTransfer();
			// -1 marks an unknown size. SIZE is asked for only when progress is reported, and a
			// null answer keeps -1.
			long total = -1;
			if(pProgress != null) {
				String size = ftp.getSize(pRemote);
				if(size != null) {
					// A non-numeric SIZE answer throws NumberFormatException, which is turned into
					// the ConnectionException below.
					total = Long.parseLong(size.trim());
				}
			}
			InputStream in = ftp.retrieveFileStream(pRemote);
			// A null stream means the server refused the transfer; no local file has been created
			// yet.
			if(in == null) {
				readReply(0);
				throw new ConnectionException(buildErrorMessage(step + " failed", replyMessage, false));
			}
			OutputStream out = null;
			boolean done;
			try {
				out = new FileOutputStream(pLocal);
				done = copy(in, out, total, pProgress);
			} finally {
				// Both streams are closed before finishTransfer, because commons-net needs the
				// data stream closed before completePendingCommand reads the final reply.
				in.close();
				if(out != null) {
					out.close();
				}
			}
			return finishTransfer(step, done);
		} catch(SocketTimeoutException e) {
			throw new ConnectionException(buildErrorMessage(step + " failed", e.getMessage(), true));
		} catch(IOException | NumberFormatException e) {
			throw new ConnectionException(buildErrorMessage(step + " failed", e.getMessage(), false));
		}
	}

	/**
	 * Envoie un fichier local dans un répertoire distant, sous son nom.
	 * @return false si la procédure de progression a arrêté le transfert
	 */
	public boolean store(String pLocal, String pRemoteDir, WDCallback pProgress) throws ConnectionException {
		File file = new File(pLocal);
		// The directory "/in" or "/in/" with the local file "x/a.txt" gives the remote path
		// "/in/a.txt" in both cases.
		String remote = pRemoteDir.endsWith("/") ? pRemoteDir + file.getName() : pRemoteDir + "/" + file.getName();
		String step = "Upload of " + pLocal + " to " + remote;
		try {
			prepareTransfer();
			// A missing local file throws FileNotFoundException here, before anything is sent, and
			// is reported as a failed upload.
			InputStream in = new FileInputStream(file);
			boolean done;
			try {
				OutputStream out = ftp.storeFileStream(remote);
				if(out == null) {
					readReply(0);
					throw new ConnectionException(buildErrorMessage(step + " failed", replyMessage, false));
				}
				try {
					// The local file's length is the total passed to the progress procedure.
					done = copy(in, out, file.length(), pProgress);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return finishTransfer(step, done);
		} catch(SocketTimeoutException e) {
			throw new ConnectionException(buildErrorMessage(step + " failed", e.getMessage(), true));
		} catch(IOException e) {
			throw new ConnectionException(buildErrorMessage(step + " failed", e.getMessage(), false));
		}
	}

	// Transferts binaires, en mode passif si demandé (à refaire après chaque connexion)
	private void prepareTransfer() throws IOException {
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		if(passive) {
			ftp.enterLocalPassiveMode();
		} else {
			ftp.enterLocalActiveMode();
		}
	}

	// Réponse de fin de transfert (226 attendu ; après un arrêt, 426/451 sont normaux)
	private boolean finishTransfer(String pStep, boolean pDone) throws IOException, ConnectionException {
		// Called even after a stopped transfer so the session stays in step with the server; a
		// failure here counts as an error only when the copy ran to the end.
		boolean ok = ftp.completePendingCommand();
		readReply(0);
		if(pDone && !ok) {
			throw new ConnectionException(buildErrorMessage(pStep + " failed", replyMessage, false));
		}
		return pDone;
	}

	private static boolean copy(InputStream pIn, OutputStream pOut, long pTotal, WDCallback pProgress) throws IOException {
		byte[] buffer = new byte[16384];
		long transferred = 0;
		int n;
		while((n = pIn.read(buffer)) > 0) {
			pOut.write(buffer, 0, n);
			transferred += n;
			// With an unknown total (-1), the transferred count is given as both values: after two
			// blocks the procedure gets (32768, 32768). Returning false stops the copy and leaves
			// what was already written.
			if(pProgress != null && !notifyProgress(pProgress, pTotal < 0 ? transferred : pTotal, transferred)) {
				return false;
			}
		}
		return true;
	}

	// Appelle la procédure de progression ; elle arrête le transfert en renvoyant Faux
	private static boolean notifyProgress(WDCallback pProgress, long pTotal, long pTransferred) {
		// Only as many arguments as the procedure declares are passed: none, the total, or the
		// total and the transferred count.
		int nbParams = pProgress.getParameterCount();
		WDObjet[] params = new WDObjet[nbParams];
		if(nbParams > 0) {
			params[0] = WDCallback.createParameter(pTotal);
		}
		if(nbParams > 1) {
			params[1] = WDCallback.createParameter(pTransferred);
		}
		WDObjet result = pProgress.execute(params);
		// A procedure that returns null or a WDVoid lets the transfer go on; otherwise its boolean
		// result decides.
		return result == null || result instanceof WDVoid || result.getBoolean();
	}

	/**
	 * Récupère le fichier distant pUrl dans le fichier local pPostData.
	 */
	@Override
	public void sendRequest(String pUrl, String pPostData, Callback pCallback, int pTimeoutInSeconds) throws AppException {
		// Runs the download on the calling thread; a null callback means no progress is reported.
		retrieve(pUrl, pPostData, pCallback == null ? null : WDCallback.wrap(pCallback));
	}

	/**
	 * Envoie le fichier local pPostData dans le répertoire distant pUrl.
	 */
	@Override
	public void sendRequestAsync(String pUrl, String pPostData, Callback pCallback, int pTimeoutInSeconds) throws AppException {
		// Runs the upload on the calling thread as well, returning only when it has ended.
		store(pPostData, pUrl, pCallback == null ? null : WDCallback.wrap(pCallback));
	}

	@Override
	public void disconnect() throws AppException {
		try {
			// logout is tried only on a live session; its failure does not stop release from
			// running.
			if(ftp.isConnected()) {
				ftp.logout();
			}
		} catch(IOException e) {
			// la session est fermée par release
		} finally {
			release();
		}
	}

	@Override
	public boolean isOpen() {
		return ftp.isConnected();
	}

	@Override
	public void release() {
		try {
			if(ftp.isConnected()) {
				ftp.disconnect();
			}
		} catch(IOException e) {
			// socket déjà fermée
		}
		// host and replyMessage are kept, so they stay readable after a failure.
		socket = null;
	}
}

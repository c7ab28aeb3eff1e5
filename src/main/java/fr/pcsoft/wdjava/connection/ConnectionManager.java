/*
 * Opens connections, keeps them in a shared static list and gives callers the list index as a
 * handle. openConnection uses a native connection when the lower-cased server string starts with
 * one of three prefixes. Otherwise it runs a login exchange over a socket, then passes the result
 * to register. send, sendAsync and closeConnection look the handle up through getConnection, which
 * rejects closed or freed slots. A listener registered when the class loads disconnects every
 * stored connection when the project closes.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.error.AppException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public final class ConnectionManager {
	/**
	 * Slot list indexed by handle, created lazily by register; null entries mark freed handles,
	 * and register fills those first.
	 */
	static ArrayList<Connection> connections=null;

	static {
		// Registered once when the class loads, so a project close reaches every connection opened
		// through this class.
		WDProjet.getInstance().ajouterEcouteurProjet(new ProjectListener());
	}


	public static final int openConnection(String pServer,String pLogin,String pPass,int pPort,int pOptions,int pTimeout,String pUser,String pPasswd)
			throws AppException
	{
		Connection con=null;
		String lowerServer=pServer.toLowerCase();
		// Lower-casing only affects the prefix test; the native layer still receives pServer
		// unchanged.
		if(lowerServer.startsWith(nativePrefix) || lowerServer.startsWith(nativePort990Prefix) || lowerServer.startsWith(nativePort22Prefix))
		{
			con=new JniConnection();
			// -1 means no port was given, so the default follows the prefix: the 990 prefix gives
			// 990, the 22 prefix gives 22, and anything else gives 21.
			if(pPort==-1) {
				if (lowerServer.startsWith(nativePort990Prefix)) {
					pPort=990;
				} else if (lowerServer.startsWith(nativePort22Prefix)) {
					pPort=22;
				} else {
					pPort=21;
				}
			}
			((JniConnection)con).handle= WDJNIHelper.openConnection(pServer,pLogin,pPass,pPort,pOptions,pTimeout,pUser,pPasswd);
		}
		else
		{
			con=new SocketConnection(pOptions>0,pTimeout);
			if(pPort==-1) {
				pPort=21;
			}
			SocketConnection socketCon=(SocketConnection)con;
			// 0: failure, 1: connected, 2: timeout
			int status=0;
			try {
				// A recognised prefix is stripped, and text after the first '/' becomes the start
				// path: "host/dir/sub" connects to "host" and later changes to "dir/sub". A '/' at
				// index 0 is not split.
				if(pServer.toLowerCase().startsWith(SocketConnection.strings[35])) {
					pServer=pServer.substring(SocketConnection.strings[35].length());
				}
				int idx=pServer.indexOf('/');
				String path=null;
				if(idx>0) {
					path=pServer.substring(idx+1);
					pServer=pServer.substring(0,idx);
				}
				socketCon.host=pServer;
				// A null or empty login falls back to a default login from the string table.
				if(pLogin==null || pLogin.equals("")) {
					pLogin=SocketConnection.strings[37];
				}
				socketCon.socket=socketCon.openSocket(pServer,pPort);
				// openSocket may return null; status then stays 0, and the failure below is
				// thrown.
				if(socketCon.socket!=null) {
					// The timeout is in seconds; a value of 0 makes reads wait without limit.
					socketCon.socket.setSoTimeout(socketCon.timeout*1000);
					socketCon.reader=new BufferedReader(new InputStreamReader(socketCon.socket.getInputStream()));
					socketCon.writer=new PrintWriter(new OutputStreamWriter(socketCon.socket.getOutputStream()),true);
					socketCon.readReply(2);
					socketCon.sendCommand(0,SocketConnection.strings[32],pLogin);
					// Reply classes 3 and 2 move on to the password step; any other class aborts
					// the login.
					if(socketCon.replyCode!=3 && socketCon.replyCode!=2) {
						throw new ProtocolException(socketCon.replyMessage);
					}
					socketCon.sendCommand(1,SocketConnection.strings[33],pPass);
					if(socketCon.replyCode!=2) {
						throw new ProtocolException(socketCon.replyMessage);
					}
					// A failed path change releases the socket and throws its own message naming
					// the path. That ConnectionException is not caught by the outer handlers, so
					// it leaves the method directly.
					if(!StringUtils.isEmpty(path)) {
						// 0: failure, 1: done, 2: timeout
						int pathStatus=1;
						try {
							if(path.equals("")) {
								pathStatus=0;
							} else {
								path=SocketConnection.formatPath(path);
								if(path.equals("")) {
									path="";
								}
								socketCon.sendCommand(6,SocketConnection.strings[13],path);
								if(socketCon.replyCode!=2) {
									pathStatus=0;
								}
							}
						} catch(SocketTimeoutException e) {
							pathStatus=2;
						} catch(IOException | ProtocolException e) {
							pathStatus=0;
						}
						if(pathStatus!=1) {
							socketCon.release();
							throw new ConnectionException(SocketConnection.buildErrorMessage(
									Messages.getMessage(SocketConnection.strings[14],path),
									socketCon.replyMessage,pathStatus==2));
						}
					}
					// Reached only after the login and any path change succeed.
					status=1;
				}
			} catch(SocketTimeoutException e) {
				status=2;
			} catch(IOException e) {
				status=0;
			} catch(ProtocolException e) {
				status=0;
			}
			// Any other outcome, including a null socket, releases the socket and reports server,
			// port and login; status 2 marks the failure as a timeout.
			if(status!=1) {
				socketCon.release();
				throw new ConnectionException(SocketConnection.buildErrorMessage(
						Messages.getMessage(SocketConnection.strings[36],pServer,String.valueOf(pPort),pLogin),
						socketCon.replyMessage,status==2));
			}
		}

		return register(con);
	}

	/**
	 * Returns the lowest free index by reusing the first null slot, or else appends. Slots [a,
	 * null, c] give 1, and [a, b] gives 2.
	 */
	public static synchronized int register(Connection pCon)
	{
		int nNumLogical=0;
		if(connections!=null)
		{
			nNumLogical=0;
			for (Connection con : connections) {
				if (con == null) {
					connections.set(nNumLogical, pCon);
					return nNumLogical;
				}
				nNumLogical++;
			}
		}
		else
		{
			connections=new ArrayList<Connection>();
		}
		connections.add(pCon);
		return connections.size()-1;
	}

	public static final void send(int pConId,String url,String pKey,Callback pCb,int pDelay)
			throws AppException
	{
		Connection con=getConnection(pConId);
		con.sendRequest(url, pKey, pCb, pDelay);
	}
	public static final void sendAsync(int pConId,String url,String pKey,Callback pCb,int pDelay)
			throws AppException
	{
		Connection con=getConnection(pConId);
		con.sendRequestAsync(url, pKey, pCb, pDelay);
	}


	private static Connection lastConnection=null;
	/**
	 * Only an in-range index whose slot is non-null and open succeeds. Negative, out-of-range and
	 * freed handles all throw the same ConnectionException.
	 */
	public static final synchronized Connection getConnection(int pIndex)
			throws ConnectionException
	{
		if(connections!=null && pIndex>=0 && pIndex<connections.size())
		{
			Connection result=connections.get(pIndex);
			if(result!=null && result.isOpen())
			{
				return result;
			}
		}
		throw new ConnectionException(Messages.getMessage(strings[3]));
	}

	/**
	 * Out-of-range or already freed indexes are ignored, so releasing twice has no effect.
	 */
	private static final synchronized void releaseConnection(int pIndex)
	{
		if(connections!=null && pIndex>=0 && pIndex<connections.size())
		{
			Connection result=connections.get(pIndex);
			if(result!=null)
			{
				result.release();
				connections.set(pIndex,null);
			}
		}
	}

	/**
	 * getConnection runs first, so closing an unknown or closed handle throws. disconnect runs
	 * before release, and the slot is then freed for reuse.
	 */
	public static final void closeConnection(int pConId)
			throws AppException
	{
		Connection con=getConnection(pConId);
		con.disconnect();
		if(con==lastConnection)
		{
			lastConnection=null;
		}
		releaseConnection(pConId);
	}

	/**
	 * XORs each char in place with a key that cycles every five positions and returns the interned
	 * result; the passed array is modified.
	 */
	private static String decode(char[] pInStr)
	{
		int stop=pInStr.length;
		int val=0;
		for (int i=0;stop>i;i++)
		{
			switch(i%5) {
				case 0: val = 39; break;
				case 1: val = 72; break;
				case 2: val = 89; break;
				case 3: val = 2; break;
				default: val = 30;
			}
			pInStr[i]=(char)(pInStr[i] ^ val);
		}
		return new String(pInStr).intern();
	}

	/**
	 * A one-char input gets an extra XOR with 30 before decode; longer inputs pass through
	 * unchanged.
	 */
	private static char[] toChars(String pIn)
	{
		char[] _in=pIn.toCharArray();
		if(_in.length==1) {
			_in[0] = (char) ((int) _in[0] ^ 30);
		}
		return _in;
	}

	public static final String nativePrefix= decode(toChars(""));
	public static final String nativePort22Prefix = decode(toChars(""));
	public static final String nativePort990Prefix= decode(toChars(""));
	public static final String fallbackPrefix =decode(toChars(""));
	static final String[] strings={decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

}

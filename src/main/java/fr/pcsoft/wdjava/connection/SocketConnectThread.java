/*
 * Thread that opens a plain socket and stores it in slot 0 of an array passed in by the caller. On
 * failure it leaves the slot unchanged and copies the exception message into the connection's
 * replyMessage.
 */
package fr.pcsoft.wdjava.connection;

import java.io.IOException;
import java.net.Socket;

final class SocketConnectThread extends Thread {
	/**
	 * Shared with the caller so run can hand the new socket back.
	 */
	final Socket[] socket;
	final String server;
	final int port;
	final SocketConnection connection;

	SocketConnectThread(SocketConnection socketConnection, Socket[] pSocket,String pServer,int pPort)
	{
		super();
		this.connection=socketConnection;
		this.socket=pSocket;
		this.server=pServer;
		this.port=pPort;
	};

	@Override
	public final void run()
	{
		try{
			socket[0]=new Socket(server,port);
		}catch(IOException e){
			connection.replyMessage=e.getMessage();
		}
	}
}

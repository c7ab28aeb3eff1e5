/*
 * Contract for turning one text line into a RemoteFileEntry, with a validity check and a reset
 * hook.
 */
package fr.pcsoft.wdjava.connection;

public abstract interface Parser
{
	public abstract boolean isValid();

	public abstract void reset();

	public abstract RemoteFileEntry parse(String pStr);

}

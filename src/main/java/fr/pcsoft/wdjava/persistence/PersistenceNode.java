/*
 * Mutable public holder for one persistence node's name and control values.
 */
package fr.pcsoft.wdjava.persistence;

public final class PersistenceNode {
	public String nodeName = "";
	public int supportType = 0;
	public long quid = 0;
	public String checksum = "0";
}

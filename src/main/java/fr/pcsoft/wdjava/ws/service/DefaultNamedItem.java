/*
 * Named item whose only public constructor gives it an empty name.
 */
package fr.pcsoft.wdjava.ws.service;

public class DefaultNamedItem extends NamedItem
{
	public DefaultNamedItem() {
		this("");
	}
	private DefaultNamedItem(String _name) {
		super(_name);
	}
}

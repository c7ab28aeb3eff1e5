/*
 * Named item that also implements Named; without arguments, its name is empty.
 */
package fr.pcsoft.wdjava.ws.service;

public class Documented extends NamedItem implements Named
{
	public Documented(){
		this("");
	}
	public Documented(String _value){
		super(_value);
	}
}

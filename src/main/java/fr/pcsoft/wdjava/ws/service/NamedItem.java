/*
 * Holds a name that setValue, which the constructor calls, turns from null into an empty string,
 * plus a public input-message binding.
 */
package fr.pcsoft.wdjava.ws.service;

public abstract class NamedItem
{
	String		value	= null;	// The item value.
	public InputMessage	binding	= null;	// The item's binding.
	public NamedItem(String _value){
		setValue(_value);
	}
	final void setValue(String _value){
		this.value = ((_value==null)?"":_value);
	}
	public final String getName() {
		return this.value;
	}
}

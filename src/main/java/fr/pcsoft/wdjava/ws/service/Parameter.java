package fr.pcsoft.wdjava.ws.service;

public final class Parameter
{
	public SoapOperation				binding			= null;	// The operation's binding.
	public String								name				= "";		// The parameter's name.
	public String								namespace		= "";		// The parameter's namespace.
	
	public Parameter(String _name){
		this.name = (_name == null)?"":_name;
	}
}

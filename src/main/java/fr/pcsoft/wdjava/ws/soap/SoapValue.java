/*
 * Contract for SOAP value holders: copy, load from or convert to a WDObjet, parse incoming data,
 * reset, release, and report Java type, names and flags.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public interface SoapValue
{   
   public SoapValue copy();
   
   public void loadObjet(WDObjet p_objet);
   
   public void parseString(String p_donnee);
   
   public boolean parse(Object p_donnee);
   
   public WDObjet toWDObjet();
   
   public Object getValue();
   
   public void reset();
   
   public Class getType();
   
   public void release();
   
   public boolean isSet();
   
   public boolean isReadOnly();
   
   public String  getTypeName();
   
   public String  getXmlName();
   
   public boolean isArray();
}

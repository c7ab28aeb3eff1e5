/*
 * Holds text taken from a WDObjet through getString or from SOAP data through parse. It returns
 * the text as a WDChaine or as the String itself, and getType reports the ksoap2 string class.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class StringValue extends ScalarValue
{
   private String text;
   
   {
      text = "";
   }
   
   @Override
   public final void loadObjet(WDObjet p_objet)
   {
      super.loadObjet(p_objet);
      text = p_objet.getString();
   }
   
   @Override
   public final boolean parse( Object p_donnee )
   {
      super.parse(p_donnee);
      // A SoapObject with no properties, or null, gives the empty string; anything else is stored
      // through its toString.
      text = p_donnee instanceof SoapObject && ((SoapObject)p_donnee).getPropertyCount()==0 || p_donnee==null?
            "":p_donnee.toString();
      return true;
   }

   @Override
   public final WDObjet toWDObjet()
   {
      return new WDChaine(text);
   }
   
   @Override
   public final Object getValue()
   {
      return text;
   }
      
   @Override
   public final void reset()
   {
      text = "";
   }
   
   @Override
   public final Class getType()
   {
      return PropertyInfo.STRING_CLASS;
   }
   
   @Override
   public final void release()
   {
      // After release, text is null, so getValue and toString return null until the next load,
      // parse or reset.
      text = null;
   }
   
   @Override
   public final String toString()
   {
      return text;
   }
}

package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class StringValue extends ScalarValue
{
   private String value6;
   
   {
      value6 = "";
   }
   
   @Override
   public final void loadObjet(WDObjet p_objet)
   {
      super.loadObjet(p_objet);
      value6 = p_objet.getString();
   }
   
   @Override
   public final boolean parse( Object p_donnee )
   {
      super.parse(p_donnee);
      value6 = p_donnee instanceof SoapObject && ((SoapObject)p_donnee).getPropertyCount()==0 || p_donnee==null?
            "":p_donnee.toString();
      return true;
   }

   @Override
   public final WDObjet toWDObjet()
   {
      return new WDChaine(value6);
   }
   
   @Override
   public final Object getValue()
   {
      return value6;
   }
      
   @Override
   public final void reset()
   {
      value6 = "";
   }
   
   @Override
   public final Class getType()
   {
      return PropertyInfo.STRING_CLASS;
   }
   
   @Override
   public final void release()
   {
      value6 = null;
   }
   
   @Override
   public final String toString()
   {
      return value6;
   }
}

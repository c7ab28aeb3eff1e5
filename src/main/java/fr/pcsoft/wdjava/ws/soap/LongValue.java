/*
 * Holds a 64-bit integer taken from a WDObjet through getLong or from SOAP data through parse. It
 * returns the value as a WDEntier8, as a boxed Long or as decimal text, and getType reports the
 * ksoap2 long class.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class LongValue extends ScalarValue
{
   private long number;
   
   {
      number = 0;
   }
   
   @Override
   public final void loadObjet(WDObjet p_objet)
   {
      super.loadObjet(p_objet);
      number = p_objet.getLong();
   }
   
   @Override
   public final boolean parse( Object p_donnee )
   {
      super.parse(p_donnee);
      // A Number is read with longValue. A SoapObject with no properties, or null, gives 0, and
      // anything else is converted from its text by ConversionUtils.toLong. The method always
      // returns true.
      if( p_donnee instanceof Number )
         number = ((Number)p_donnee).longValue();
      else
         number = p_donnee instanceof SoapObject && ((SoapObject)p_donnee).getPropertyCount()==0 || p_donnee==null?
         0:ConversionUtils.toLong(p_donnee.toString());
      return true;
   }

   @Override
   public final WDObjet toWDObjet()
   {
      return new WDEntier8(number);
   }
   
   @Override
   public final Object getValue()
   {
      return number;
   }
      
   @Override
   public final void reset()
   {
      number = 0;
   }
   
   @Override
   public final Class getType()
   {
      return PropertyInfo.LONG_CLASS;
   }
   
   @Override
   public final void release()
   {
   }   
   
   @Override
   public final String toString()
   {
      return String.valueOf(number);
   }

}

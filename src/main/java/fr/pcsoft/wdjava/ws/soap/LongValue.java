package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public final class LongValue extends ScalarValue
{
   private long value5;
   
   {
      value5 = 0;
   }
   
   @Override
   public final void loadObjet(WDObjet p_objet)
   {
      super.loadObjet(p_objet);
      value5 = p_objet.getLong();
   }
   
   @Override
   public final boolean parse( Object p_donnee )
   {
      super.parse(p_donnee);
      if( p_donnee instanceof Number )
         value5 = ((Number)p_donnee).longValue();
      else
         value5 = p_donnee instanceof SoapObject && ((SoapObject)p_donnee).getPropertyCount()==0 || p_donnee==null?
         0:ConversionUtils.toLong(p_donnee.toString());
      return true;
   }

   @Override
   public final WDObjet toWDObjet()
   {
      return new WDEntier8(value5);
   }
   
   @Override
   public final Object getValue()
   {
      return value5;
   }
      
   @Override
   public final void reset()
   {
      value5 = 0;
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
      return String.valueOf(value5);
   }

}

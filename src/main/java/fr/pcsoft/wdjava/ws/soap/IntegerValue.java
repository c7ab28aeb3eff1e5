package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public final class IntegerValue extends ScalarValue
{
   private int value4;
   
   {
      value4 = 0;
   }
   
   @Override
   public final void loadObjet(WDObjet p_objet)
   {
      super.loadObjet(p_objet);
      value4 = p_objet.getInt();
   }
   
   @Override
   public final boolean parse( Object p_donnee )
   {
      super.parse(p_donnee);
      if( p_donnee instanceof Number ) 
         value4 = ((Number)p_donnee).intValue();
      else
         value4 = p_donnee instanceof SoapObject && ((SoapObject)p_donnee).getPropertyCount()==0 || p_donnee==null?
         0:ConversionUtils.toInt(p_donnee.toString());
      return true;
   }

   @Override
   public final WDObjet toWDObjet()
   {
      return new WDEntier(value4);
   }
   
   @Override
   public final Object getValue()
   {
      return value4;
   }
      
   @Override
   public final void reset()
   {
      value4 = 0;
   }
   
   @Override
   public final Class getType()
   {
      return PropertyInfo.INTEGER_CLASS;
   }
   
   @Override
   public final void release()
   {
   }   
   
   @Override
   public final String toString()
   {
      return String.valueOf(value4);
   }
}

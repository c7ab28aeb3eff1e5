package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.schema.types.DataType;

final class DataTypeSwitchMap
{
   static final int[] indexByType = new int[ DataType.values().length ];
   static
   {
      try
      {
         indexByType[ DataType.INTEGER.ordinal() ]   = 1;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.DOUBLE.ordinal() ]     = 2;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.DECIMAL.ordinal() ]    = 3;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.DATE_TIME.ordinal() ]  = 4;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.DATE.ordinal() ]       = 5;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.TIME.ordinal() ]       = 6;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.LONG.ordinal() ]      = 7;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.BOOLEAN.ordinal() ]   = 8;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.BASE_64.ordinal() ]    = 9;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.BASE_64_2.ordinal() ]  = 10;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.DURATION.ordinal() ]   = 11;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ DataType.STRING.ordinal() ]     = 12;
      }
      catch( NoSuchFieldError p_e )
      {
      }
   }
}

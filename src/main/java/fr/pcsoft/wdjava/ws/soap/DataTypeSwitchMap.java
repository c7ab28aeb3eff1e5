/*
 * Assigns each of twelve TypeCode constants a fixed number from 1 to 12 in indexByType, indexed by
 * the constant's ordinal, so a caller can branch on a small integer per type. The array has one
 * slot for every TypeCode value, and any constant not listed keeps the default 0.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.schema.TypeCode;

final class DataTypeSwitchMap
{
   /**
    * Read as indexByType[code.ordinal()]; for example STRING gives 12 and an unlisted code gives
    * 0.
    */
   static final int[] indexByType = new int[ TypeCode.values().length ];
   static
   {
      // Each assignment has its own try so that a constant missing at run time, which raises
      // NoSuchFieldError, skips only that entry.
      try
      {
         indexByType[ TypeCode.INTEGER.ordinal() ]   = 1;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.DOUBLE.ordinal() ]     = 2;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.DECIMAL.ordinal() ]    = 3;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.DATE_TIME.ordinal() ]  = 4;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.DATE.ordinal() ]       = 5;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.TIME.ordinal() ]       = 6;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.LONG.ordinal() ]      = 7;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.BOOLEAN.ordinal() ]   = 8;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.BASE_64.ordinal() ]    = 9;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.BASE_64_2.ordinal() ]  = 10;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.DURATION.ordinal() ]   = 11;
      }
      catch( NoSuchFieldError p_e )
      {
      }
      try
      {
         indexByType[ TypeCode.STRING.ordinal() ]     = 12;
      }
      catch( NoSuchFieldError p_e )
      {
      }
   }
}

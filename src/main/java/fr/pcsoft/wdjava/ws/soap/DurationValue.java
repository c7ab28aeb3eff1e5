/*
 * Holds an ISO 8601 style duration as separate years, months, days, hours, minutes, seconds and
 * milliseconds plus a sign. It is filled either from a WDObjet, whose day total is split into
 * 360-day years and 30-day months, or by parse, which reads text such as -P1Y2M3DT4H5M6.5S.
 * toWDObjet folds the parts back into a WDDuree using the same 360 and 30 day factors. The fixed
 * texts used in error logs and in toString come from the messages table, built once by the static
 * initializer.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDuree;

public class DurationValue extends ScalarValue
{
   /**
    * Filled once by the static initializer through decode; parse uses fixed indexes for its error
    * texts and its log prefix, and toString appends entry 0 between the days and the hours.
    */
   private static final String[] messages;   
   // XOR with a 5-character cyclic key
   private static String decode( char[] p_message )
   {
	     int len = p_message.length;
	     for( int i=0;i<len;++i )
	     {
	         switch( i % 5 )
	         {
	           case 0: p_message[i]^= '1'; break;
	           case 1: p_message[i]^= '{'; break;
	           case 2: p_message[i]^= '`'; break;
	           case 3: p_message[i]^= '|'; break;
	           default: p_message[i]^= 'r'; break;
	         }
	     }
	     // The array is changed in place, and the result is interned so that equal texts share one
	     // String instance.
	     return new String(p_message).intern();
   }   
   private static char[] toChars( String c ) 
   {
	   char[] r = c.toCharArray();
	   // A one-character input gets an extra XOR with 'r' before decode applies its position-0
	   // key.
	   if( r.length==1 ) r[ 0 ] ^= 'r';
	   return r;
   }  
   static 
   {          
      messages = new String[] 
      {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars(""))
      };
   }   
   /**
    * Components are stored as given and never normalised, so parse can keep 90 minutes; after
    * parse, fraction holds milliseconds from 0 to 999.
    */
   private int                 years          = 0;
   private int                 months         = 0;
   private int                 days           = 0;
   private int                 hours          = 0;
   private int                 minutes        = 0;
   private int                 seconds        = 0;
   private int                 fraction       = 0;   
   private boolean             negative       = false;
   public DurationValue()
   {
   }
   
   
   @Override
   public final void loadObjet( WDObjet p_objet )
   {
      super.loadObjet( p_objet );
      WDDuree d = ConversionUtils.toDuree( p_objet );
      // total days are split using 360-day years and 30-day months
      years   = d.getDays() / 360;
      months  = (d.getDays() - (years * 360)) / 30;
      // For 400 days, years is 400/360 = 1, months is (400-360)/30 = 1 and days is 400-360-30 =
      // 10, and toWDObjet turns these back into 400.
      days    = d.getDays() - (years * 360) - (months * 30);
      hours   = d.getHours();
      minutes = d.getMinutes();
      seconds = d.getSeconds();
      fraction= d.getFraction();
      negative= d.isNegative();
   }
   

   @Override
   public final boolean parse( Object p_donnee )
   {
      super.parse(p_donnee);
      // Null becomes the empty string, which the next check rejects. Every
      // IllegalArgumentException lands in the catch, which logs it and zeroes all fields, so parse
      // returns true even for invalid text.
      String data = p_donnee != null?p_donnee.toString():"";
      try
      {
         if(data.equals(""))
            throw new IllegalArgumentException(messages[19]);
         
         int len = data.length();
         boolean isNegative = false;
         int readstart =0;
         // An optional leading sign is skipped, and the character after it must be P.
         char currentChar = data.charAt(0);
         if (currentChar == '-')
         {
            isNegative = true;
            readstart ++;
         }
         else if(currentChar == '+')
            readstart++;
         
         if (data.charAt(readstart) != 'P')
            throw new IllegalArgumentException( messages[18] );
         
         // -1 marks a component not yet seen, which lets the checks below reject repeats and
         // out-of-order designators; the final assignments turn components that never appeared
         // into 0.
         int tempYears = -1;
         int tempMonths = -1;
         int tempDays = -1;
         int tempHours = -1;
         int tempMinutes = -1;
         int tempSeconds = -1;
         int tempFraction = -1;

         // whole seconds read before a decimal point, -1 when none is pending
         int temp = -1;
         StringBuilder num = new StringBuilder();
         boolean inTime = false;
         // Digits build up in num until a non-digit arrives; T moves from the date part to the
         // time part and may appear only once.
         for (int i = readstart + 1; i < len; i++)
         {
            currentChar = data.charAt(i);
            
            if (Character.isDigit(currentChar))
            {
               num.append(currentChar);
            }
            else if (currentChar == 'T')
            {
               if (inTime)
               {
                  throw new IllegalArgumentException(messages[13]);
               }
               inTime = true;
            }
            else
            {
               // Any other character ends a number: the collected digits, or 0 if there are none,
               // become value, and a value too large for an int is turned into an error. digits
               // keeps the raw text, leading zeros included, for the fraction.
               int value = 0;
               String digits = num.toString();
               if (num.length() > 0)
               {
                  try
                  {
                     value = Integer.parseInt(num.toString());
                  }
                  catch (NumberFormatException e)
                  {
                     throw new IllegalArgumentException(messages[8]);
                  }
                  num.setLength(0);
               }
               // A decimal point is pending, so only S may follow. For PT1.05S, temp is 1 and
               // digits is "05", giving seconds 1 and fraction "05000".substring(0,3) = "050",
               // which is 50.
               if (temp >= 0)
               {
                  if (currentChar == 'S')
                  {
                     if (!inTime)
                        throw new IllegalArgumentException(messages[21]);
                     
                     if (tempSeconds != -1)
                        throw new IllegalArgumentException(messages[7]);
                     tempSeconds = temp;
                     temp = -1;
                     // the first three fraction digits are milliseconds
                     tempFraction = Integer.parseInt((digits + "000").substring(0, 3));
                  }
                  else
                  {
                     throw new IllegalArgumentException(messages[14]);
                  }
               }
               else if(currentChar == '.')
               {
                  // The number before the point waits in temp until the closing S; a second point
                  // while one is pending is rejected by the branch above.
                  temp = value;
               }
               else if (inTime)
               {
                  // In the time part, H must come before M and M before S, each at most once; any
                  // other letter is ignored and its number dropped.
                  if (currentChar == 'Y' || currentChar == 'D')
                     throw new IllegalArgumentException(messages[12]);

                  if (currentChar == 'S')
                  {
                     if (tempSeconds != -1)
                        throw new IllegalArgumentException(messages[7]);
                     tempSeconds = value;
                     tempFraction = 0;
                  }
                  else if (currentChar == 'M')
                  {
                     if (tempMinutes != -1)
                        throw new IllegalArgumentException(messages[3]);
                     if (tempSeconds != -1)
                        throw new IllegalArgumentException(messages[2]);
                     tempMinutes = value;
                  }
                  else if (currentChar == 'H')
                  {
                     if (tempHours != -1)
                        throw new IllegalArgumentException(messages[20]);
                     if(tempMinutes != -1)
                        throw new IllegalArgumentException(messages[15]);
                     if(tempSeconds != -1)
                        throw new IllegalArgumentException(messages[10]);
                     tempHours = value;
                  }
               }
               else
               {
                  // In the date part, Y must come before M and M before D, each at most once, and
                  // H or S without an earlier T is an error.
                  if (currentChar == 'H')
                     throw new IllegalArgumentException(messages[11]);
                  if (currentChar == 'S')
                     throw new IllegalArgumentException(messages[11]);

                  if (currentChar == 'Y')
                  {
                     if (tempYears != -1)
                        throw new IllegalArgumentException(messages[6]);
                     if (tempMonths != -1)
                        throw new IllegalArgumentException(messages[16]);
                     if (tempDays != -1)
                        throw new IllegalArgumentException(messages[1]);
                     tempYears = value;
                  }
                  else if (currentChar == 'M')
                  {
                     if (tempMonths != -1)
                        throw new IllegalArgumentException(messages[17]);
                     if (tempDays != -1)
                        throw new IllegalArgumentException(messages[5]);
                     tempMonths = value;
                  }
                  else if (currentChar == 'D')
                  {
                     if (tempDays != -1)
                        throw new IllegalArgumentException(messages[9]);
                     tempDays = value;
                  }
               }
            }
         }
         
         // The fields are set only after the whole string has been read. Digits left over with no
         // designator after them are ignored.
         years    = tempYears == -1?0:tempYears;
         months   = tempMonths == -1?0:tempMonths;
         days     = tempDays == -1?0:tempDays;
         hours    = tempHours == -1?0:tempHours;
         minutes  = tempMinutes == -1?0:tempMinutes;
         seconds  = tempSeconds == -1?0:tempSeconds;
         fraction = tempFraction == -1?0:tempFraction;
         negative = isNegative;
      }
      catch (IllegalArgumentException iae)
      {
         DebugLog.log(messages[4] + iae.getMessage());
         years = 0;
         months = 0;
         days = 0;
         hours = 0;
         minutes = 0;
         seconds = 0;
         fraction = 0;
         negative = false;         
      }
      return true;
   }
   
   @Override
   public final WDObjet toWDObjet()
   {
      // Years and months count as 360 and 30 days, so P1Y2M becomes 420 days; the sign goes in as
      // -1 or 1.
      return new WDDuree( years*360 + months*30 + days, hours, minutes, seconds, fraction, negative?-1:1 );
   }
   
   @Override
   public final Object getValue()
   {
      // Returns the holder itself, not a boxed number as IntegerValue and LongValue do.
      return this;
   }
   
   @Override
   public final void reset()
   {
      years   = 0;
      months  = 0;
      days    = 0;
      hours   = 0;
      minutes = 0;
      seconds = 0;
      fraction = 0;   
      negative = false;
   }

   @Override
   public final Class getType()
   {
      return getClass();
   }

   @Override
   public final void release()
   {
   }
   
   @Override
   public String toString()
   {
      StringBuilder result = new StringBuilder();
      // Every component is written, zeros included, so a zero duration still prints all
      // designators.
      result.append('P');
      result.append(years);
      result.append('Y');
      result.append(months);
      result.append('M');
      result.append(days);
      result.append(messages[0]);
      result.append(hours);
      result.append('H');
      result.append(minutes);
      result.append('M');
      result.append(seconds);
      // The point and the fraction are left out when fraction is 0. Otherwise, for 50
      // milliseconds, 1000 + 50 gives "1050", and substring(1) gives "050".
      if( fraction != 0 )
      {
         result.append('.');
         // milliseconds on three digits
         result.append(String.valueOf(1000 + fraction).substring(1));
      }
      result.append('S');
      return result.toString();
   }
}

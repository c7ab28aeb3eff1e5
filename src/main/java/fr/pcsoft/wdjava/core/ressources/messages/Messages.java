package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.application.StorageScope;
import fr.pcsoft.wdjava.core.application.SettingsReader;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages
{
   private static ResourceBundle bundle;
   private static ResourceBundle formatBundle;
   private static ResourceBundle plainBundle;
   private static ResourceBundle altBundle;
   private static ResourceBundle patternBundle;

   private static Locale locale;
   static
   {
      locale = new Locale( decrypt( toChars( "" ) ) );
      final String strLanguage = SettingsReader.getValue( StorageScope.BUILD,
                                                   decrypt( toChars( "" ) ),
                                                   decrypt( toChars( "" ) )
      );
      if( strLanguage == null )
      {
         DebugLog.warning( decrypt( toChars( "" ) ) );
         locale = new Locale( decrypt( toChars( "" ) ) );
      }
      else
      {
         locale = new Locale( strLanguage );
      }
   }

   public static String getMessage( String key )
   {
      String strBundle = "";
      try
      {
         if( bundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           bundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[2],
                 locale);
         }
         strBundle = MessageFormat.format( bundle.getString( key ), (Object[])null );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }

   public static String getMessage( String key, String param1 )
   {
      String[] strArrayParams = { param1 };
      String strBundle = "";
      try
      {
         if( bundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           bundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[2],
                 locale);
         }
         strBundle = MessageFormat.format( bundle.getString( key ), strArrayParams );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }

   public static String getMessage( String key, String param1, String param2 )
   {
      String[] strArrayParams = { param1, param2 };
      String strBundle = "";
      try
      {
         if( bundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           bundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[2],
                 locale);
         }
         strBundle = MessageFormat.format( bundle.getString( key ), strArrayParams );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }

   public static String getMessage( String key, String param1, String param2,
                                    String param3 )
   {
      String[] strArrayParams = { param1, param2, param3 };
      String strBundle = "";
      try
      {
         if( bundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           bundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[2],
                 locale);
         }
         strBundle = MessageFormat.format( bundle.getString( key ), strArrayParams );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }

   public static String getMessage( String key, String param1, String param2,
                                    String param3, String param4 )
   {
      String[] strArrayParams = { param1, param2, param3, param4 };
      String strBundle = "";
      try
      {
         if( bundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           bundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[2],
                 locale);
         }
         strBundle = MessageFormat.format( bundle.getString( key ), strArrayParams );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }

   public static String getRawMessage( String key )
   {
      String strBundle = "";
      try
      {
         if( plainBundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           plainBundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[5],
                 locale);
            // Il n y a pas de formatage de clé. La clé est utilisée tel quelle.
         }
         strBundle = plainBundle.getString( key );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }

   public static String formatMessage( String key, String param1 )
   {
        String strBundle = "";
        try
        {
            if (formatBundle == null)
            {
                // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
                formatBundle = ResourceBundle.getBundle(
                        strings[0] + locale.getLanguage().toLowerCase() +
                                strings[3],
                        locale);
            }
            strBundle = MessageFormat.format(formatBundle.getString(key), param1);
        } catch (MissingResourceException e)
        {
            // Valeur par défaut : ""
        }
        return strBundle;
    }

   public static String getPlainMessage( String key )
   {
      String strBundleAlt = "";
      try
      {
         if( altBundle == null )
         {
           altBundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[4],
                 locale);
         }
         strBundleAlt = altBundle.getString( key );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundleAlt;
   }

   
   public static String formatPatternMessage(String key, String param1)
   {
        String[] strArrayParams = {param1};
        String strBundle = "";
        try
        {
            if (patternBundle == null)
            {
                // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
                patternBundle = ResourceBundle.getBundle(
                        strings[0] + locale.getLanguage().toLowerCase() +
                                strings[1],
                        locale);
            }
            strBundle = MessageFormat.format(
                    patternBundle.getString(key),
                    strArrayParams);
        } catch (MissingResourceException e)
        {
            // Valeur par défaut : ""
        }
        return strBundle;
   }
   
   public static String getPatternMessage( String key )
   {
      String strBundle = "";
      try
      {
         if( patternBundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           patternBundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[1],
                 locale);
         }
         strBundle = MessageFormat.format( patternBundle.getString( key ), (Object[])null );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }

   
   public static String getAltMessage( String key )
   {
      String strBundle = "";

      try
      {
         if( formatBundle == null )
         {
            // On mémorisera le bundle pour évitre de devoir le récupérer à chaque fois.
           formatBundle = ResourceBundle.getBundle(
                 strings[0] + locale.getLanguage().toLowerCase() + strings[3],
                 locale);
         }
         strBundle = MessageFormat.format( formatBundle.getString( key ), (Object[])null );
      }
      catch( MissingResourceException e )
      {
         // Valeur par défaut : ""
      }
      return strBundle;
   }
   private final static String[] strings = {
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
   };

    // Prépare une chaîne constante avant son déchiffrement.
    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length == 1)
        {
            chars[0] ^= 6;
        }
        return chars;
    }

    // Déchiffre une chaîne constante : la clé dépend de la position du caractère (cycle de 5).
    private static String decrypt(char[] chars)
    {
        int sizeString = chars.length;
        char c;
        for (int i = 0; sizeString > i; ++i) {
            c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 88;
                    break;
                case 1:
                    c ^= 12;
                    break;
                case 2:
                    c ^= 73;
                    break;
                case 3:
                    c ^= 30;
                    break;
                default :
                    c ^= 6;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }
}

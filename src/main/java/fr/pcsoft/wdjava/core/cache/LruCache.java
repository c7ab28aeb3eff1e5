/*
 * Keeps values in an access-ordered map and tracks their total weight from sizeOf. After each put,
 * entries are evicted from the head of the map, which holds the least recently used entry, until
 * the total is at most the limit. Reads, writes, removals and clearing all lock on the cache
 * instance, so the total and the map order stay in step across threads.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * C'est un cache de données basé sur le système Lru (Least Recently Used).<br>
 *
 * @param <V>
 *            Type de l'objet stocké
 */
public class LruCache<C, V> implements Cache<C, V>
{
   private final static String[] strings = {
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
                    decrypt( toChars( "" ) ),
   };

   /**
    * Running sum of sizeOf over the cached values; put, remove and clear keep it in step with the
    * map.
    */
   private int                   currentWeight = 0;
   private int                   maxWeight = 0;
   private final LinkedHashMap<C, V> entries;

   /**
    * Initialisation de la capacité du cache par défaut.<br>
    */
   public LruCache()
   {
      DebugLog.log( true, strings[0] );
      // With the default sizeOf of 1 per value, this limit of 10,485,760 works as an entry count.
      maxWeight = 10 * 1024 * 1024;
      // The true flag orders iteration by access, so a get moves its entry to the tail and the
      // first entry is always the least recently used one.
      entries = new LinkedHashMap<C, V>( 0, 0.75f, true );
   }

   /** {@inheritDoc} */
   @Override
   public final V get( C key )
   {
      V result;
      if( key == null )
      {
         result = null;
      }
      else
      {
         // The lock is needed even for a read, because in an access-ordered map a get reorders the
         // entries.
         synchronized( this )
         {
            result = entries.get( key );
         }
      }
      return result;
   }

   /**
    * Override this to weigh values; the default makes every value weigh 1.
    */
   public int sizeOf( V value )
   {
      return 1;
   }

   /** {@inheritDoc} */
   @Override
   public final V put( C key, V value )
   {
      if( key == null || value == null )
      {
         DebugLog.warning( strings[2] );
         return null;
      }

      V previous;
      synchronized( this )
      {
         // The new weight is added before the put and the replaced value's weight is taken back
         // after it, so overwriting a key with an equally weighted value leaves the total
         // unchanged.
         currentWeight += Math.abs( sizeOf( value ) );
         previous = entries.put( key, value );
         if( previous != null )
         {
            currentWeight -= Math.abs( sizeOf( previous ) );
         }
      }

      // Each round takes the lock on its own, so other threads may act between evictions.
      while( true )
      {
         synchronized( this )
         {
            // A negative total, or a nonzero total with no entries, means the weight count no
            // longer matches the map, so the cache is emptied and restarted at zero.
            if( currentWeight < 0 || ( entries.isEmpty() && currentWeight != 0 ) )
            {
               DebugLog.warning( strings[1] );
               currentWeight = 0;
               entries.clear();
            }
            if( currentWeight <= maxWeight || entries.isEmpty() )
            {
               break;
            }

            // Example with a limit of 2 and a weight of 1 each: a third put raises the total to 3,
            // the least recently used entry is removed, the total falls to 2, and the next round
            // ends the loop.
            Map.Entry<C, V> toEvict = entries.entrySet().iterator().next();
            C pKey = toEvict.getKey();
            V val = toEvict.getValue();
            entries.remove( pKey );
            currentWeight -= sizeOf( val );
         }
      }

      return previous;
   }

   /** {@inheritDoc} */
   @Override
   public final synchronized void clear()
   {
      if( entries != null )
      {
         entries.clear();
      }
      currentWeight = 0;
   }

   /** {@inheritDoc} */
   @Override
   public final V remove( C key )
   {
      V previous;
      if( key == null )
      {
         previous = null;
      }
      else
      {
         synchronized( this )
         {
            previous = entries.remove( key );
            if( previous != null )
            {
               currentWeight -= sizeOf( previous );
            }
         }
      }
      return previous;
   }

   // Prépare une chaîne constante avant son déchiffrement.
   private static char[] toChars( String str )
   {
      char[] chars = str.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x53;
      }
      return chars;
   }

   // Déchiffre une chaîne constante : la clé dépend de la position du caractère (cycle de 5).
   private static String decrypt( char[] chars )
   {
      int sizeString = chars.length;
      char c;
      for( int i = 0; sizeString > i; ++i )
      {
         c = chars[i];
         switch( i % 5 )
         {
            case 0:
               c ^= 100;
               break;
            case 1:
               c ^= 91;
               break;
            case 2:
               c ^= 92;
               break;
            case 3:
               c ^= 52;
               break;
            default:
               c ^= 83;
         }
         chars[i] = c;
      }
      // Interning returns the pooled instance of the resulting string.
      return new String( chars ).intern();
   }
}

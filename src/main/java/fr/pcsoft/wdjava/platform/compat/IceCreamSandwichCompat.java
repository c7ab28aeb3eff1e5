/*
 * Measures the screen through the current activity's default display and answers scroll queries
 * directly from View. For the real size it calls Display methods by reflection, with their names
 * held in lookupStrings. When that fails it falls back to the metrics-based size inherited from
 * PlatformCompat.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * compat IcecreamSandwich
 */
public class IceCreamSandwichCompat extends HoneycombCompat {
  /**
   * Built once at class load by stringToChars then decode; entries 0 and 2 give the methods read
   * for x and y, and entry 1 is the log message.
   */
  private final static String[] lookupStrings = {
      // 0
      decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
  };

  /**
   * Each char is XORed with a key chosen by its position modulo 5, so positions 0, 5 and 10 share
   * one key; the array is changed in place and the result is interned.
   */
  private static String decode( char[] t ) {
    for( int j = 0, r = t.length; r > j; j++ ) {
      char c = t[j];
      switch( j % 5 ) {
        case 0:
          c ^= 0x5a;
          break;
        case 1:
          c ^= 0x12;
          break;
        case 2:
          c ^= 0x61;
          break;
        case 3:
          c ^= 0x66;
          break;
        default:
          c ^= 0x63;
          break;
      }
      t[j] = c;
    }
    return new String( t ).intern();
  }

  private static char[] stringToChars( String s ) {
    char[] c = s.toCharArray();
    if( c.length == 1 ) {
      c[0] ^= 0x63;
    }
    return c;
  }

  @Override
  public Point getDisplaySize( boolean useRealSize ) {
    Point point = new Point();
    Activity act = ActivityProvider.getCurrentActivity();
    // With no current activity the point stays at 0,0.
    if( act != null ) {
      Display display = act.getWindowManager().getDefaultDisplay();
      if( useRealSize ) {
        try {
          // récupération des méthodes (via une api plus haute)
          point.x = (Integer) Display.class.getMethod( lookupStrings[0] ).invoke( display );
          point.y = (Integer) Display.class.getMethod( lookupStrings[2] ).invoke( display );
        }
        catch( Exception e ) {
          // si pour une raison ou une autre, il n'a pas trouvé les méthodes
          // on prend la surface normale...
          DebugLog.error( lookupStrings[1], e );
          // Reassigning point discards a width already read if the height call failed.
          point = super.getDisplaySize( useRealSize );
        }
      }
      else {
        // Without the real-size flag, getSize gives the area available to the app.
        display.getSize( point );
      }
    }
    return point;
  }

  @Override
  public final boolean canScrollHorizontally( View v, int direction ) {
    return v.canScrollHorizontally( direction );
  }

  @Override
  public final boolean canScrollVertically( View v, int direction ) {
    return v.canScrollVertically( direction );
  }
}

/*
 * Asks an activity whether it is translucent by calling, by reflection, a public no-argument
 * method whose name is built once in the static block.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;

/**
 * compat Nutella
 */
public final class NutellaCompat extends LollipopCompat {
  /**
   * Stockage pour l'appel nommé de la méthode
   */
  private static final String lookupName;

  static {
    char[] c = "".toCharArray();
    if( c.length == 1 ) {
      c[0] ^= 0x54;
    }
    char c3;
    // Each char is XORed with a key picked by its position modulo 5 before the array becomes the
    // interned lookupName.
    for( int j = 0, r = c.length; r > j; j++ ) {
      c3 = c[j];
      switch( j % 5 ) {
        case 0:
          c3 ^= 0x13;
          break;
        case 1:
          c3 ^= 0x0f;
          break;
        case 2:
          c3 ^= 0x60;
          break;
        case 3:
          c3 ^= 0x23;
          break;
        default:
          c3 ^= 0x54;
          break;
      }
      c[j] = c3;
    }
    lookupName = new String( c ).intern();
  }

  @Override
  public final boolean isTranslucent( Activity activity ) {
    boolean isTranslucent = false;
    try {
      // A missing method, a failed call or a null result unboxed to boolean all land in the catch,
      // leaving false.
      isTranslucent = (Boolean) activity.getClass().getMethod( lookupName ).invoke( activity );
    }
    catch( Exception exc ) {
      // on ne fait rien
    }
    return isTranslucent;
  }
}

package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.charset.DeviceUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.error.ComponentException;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.File;

/**
 * Classe d'analyse pour récupérer les divers composants selon la version d'android utilisée. L'idée
 * est de charger ce composant selon la version d'android installé sur le terminal.
 */
public class PlatformCompat {
  /**
   * Stockage de l'unique instance de ce singleton.
   */
  private static PlatformCompat instance = null;

  /**
   * Méthode permettant de récupérer l'instance de la classe d'analyse instanciée quelque soit la
   * version d'android courante.
   * <p>
   *
   * @return L'instance du compatibiliser à utiliser.
   */
  public static final PlatformCompat getInstance() {
    if( instance == null ) {
      int sdkVersion = DeviceUtils.getSdkVersion();
      if( sdkVersion >= AndroidVersion.NUTELLA.apiLevel ) {
        instance = new NutellaCompat();
      }
      else if( sdkVersion >= AndroidVersion.LOLLIPOP.apiLevel ) {
        instance = new LollipopCompat();
      }
      else if( sdkVersion >= AndroidVersion.JELLY_BEAN_MR1.apiLevel ) {
        instance = new JellyBeanMr1Compat();
      }
      else if( sdkVersion >= AndroidVersion.JELLY_BEAN.apiLevel ) {
        instance = new JellyBeanCompat();
      }
      else if( sdkVersion >= AndroidVersion.ICE_CREAM_SANDWICH.apiLevel ) {
        instance = new IceCreamSandwichCompat();
      }
      else if( sdkVersion >= AndroidVersion.HONEYCOMB.apiLevel ) {
        instance = new HoneycombCompat();
      }
      else if( sdkVersion >= AndroidVersion.GINGERBREAD.apiLevel ) {
        instance = new GingerbreadCompat();
      }
      else if( sdkVersion >= AndroidVersion.FROYO.apiLevel ) {
        instance = new FroyoCompat();
      }
      else if( sdkVersion >= AndroidVersion.ECLAIR.apiLevel ) {
        instance = new EclairCompat();
      }
      else {
        instance = new PlatformCompat();
      }
    }
    return instance;
  }

  /**
   * Constructeur par défaut de l'analyseur.
   */
  protected PlatformCompat() {
    // volontairement vide
  }

  /**
   * Permet de récupérer la dimension (en pixel) de l'écran avec ou sans les éléments de chaque ROM
   * (soft-key par exemple)
   * <p>
   *
   * @return la valeur selon la version
   */
  public Point getDisplaySize( boolean useRealSize ) {
    Point point = new Point();
    Activity activity = ActivityProvider.getCurrentActivity();
    if( activity != null ) {
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
      point.x = metrics.widthPixels;
      point.y = metrics.heightPixels;
    }
    return point;
  }

  public File getCacheDir( Context context ) {
    return null;
  }

  public String getNativeLibraryDir() throws ComponentException {
    throw new ComponentException( AndroidVersion.GINGERBREAD );
  }

  public void setInMutable( BitmapFactory.Options opts, boolean mutable ) throws ComponentException {
    throw new ComponentException( AndroidVersion.HONEYCOMB );
  }

  public <T> void executeTask( AsyncTask task, T... params ) {
    task.execute( params );
  }

  public void enableHardwareLayer( View view ) {
    // pas de layer hardware !
  }

  public void disableHardwareLayer( View view ) {
    // pas de layer hardware !
  }

  public void setStatusBarColor( Window window, int iColor ) {
    // pas de traitement de la couleur sur la barre au dessus.
  }

  private static String decode( char[] t ) {
    for( int j = 0, r = t.length; r > j; j++ ) {
      char c = t[j];
      switch( j % 5 ) {
        case 0:
          c ^= 0x50;
          break;
        case 1:
          c ^= 0x20;
          break;
        case 2:
          c ^= 0x63;
          break;
        case 3:
          c ^= 0x2a;
          break;
        default:
          c ^= 0x69;
          break;
      }
      t[j] = c;
    }
    return new String( t ).intern();
  }

  private static char[] stringToChars( String s ) {
    char[] c = s.toCharArray();
    if( c.length == 1 ) {
      c[0] ^= 0x69;
    }
    return c;
  }

  private final static String[] lookupStrings = {
      // 0
      decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
          decode( stringToChars( "" ) ),
  };

  public void setPluginEnabled( WebSettings webSettings, boolean enabled ) {
    try {
      WebSettings.class.getMethod( lookupStrings[0], Boolean.TYPE ).invoke( webSettings, enabled );
    }
    catch( Exception e ) {
      DebugLog.error( lookupStrings[1], e );
    }
  }

  public boolean isTranslucent( Activity activity ) {
    return false;
  }

  public boolean canScrollHorizontally( View v, int direction ) {
    return false;
  }

  public void setFinishOnTouchOutside( Activity activity ) {
    // on ne fait rien
  }

  public void removeForeground( Service service ) {
    try {
      // appel par réflexion, la méthode n'existe pas forcément
      Service.class.getMethod( lookupStrings[3], Boolean.TYPE ).invoke( service, false );
    }
    catch( Exception e ) {
      DebugLog.error( lookupStrings[2], e );
      return;
    }
    NotificationManager notifmanager = (NotificationManager) WDAppManager.getContext().getSystemService(
        lookupStrings[4] );
    if( notifmanager != null ) {
      // on retire aussi la notification
      notifmanager.cancel( 525 );
    }
  }

  public void resetWindowElevation( Activity activity ) {
    // pas d'élevation pour un device basique.
  }

  public boolean canScrollVertically( View v, int direction ) {
    return false;
  }
}

package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * compat Lollipop
 */
public class LollipopCompat extends JellyBeanMr1Compat {
  @Override
  public final void setStatusBarColor( Window window, int iColor ) {
    if( iColor == -2 ) {
      window.clearFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
    }
    else {
      // pour changer la couleur, il faut au préalable autoriser le dessin du fond des barres système
      window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
      window.setStatusBarColor( iColor );
    }
  }

  @Override
  public final void resetWindowElevation( Activity activity ) {
    // on annule tout ce qui est élevation sur la vue racine de la fenêtre
    Window currentWindow = activity.getWindow();
    View rootView = ( currentWindow != null ? currentWindow.getDecorView() : null );
    if( rootView != null ) {
      rootView.setElevation( 0 );
      rootView.setZ( 0 );
      rootView.setClipToOutline( false );
    }
  }
}

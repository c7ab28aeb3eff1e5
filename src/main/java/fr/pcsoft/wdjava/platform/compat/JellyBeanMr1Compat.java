/*
 * Reads the full display size with Display.getRealSize when asked, and otherwise defers to
 * JellyBeanCompat.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * compat Jelly Bean MR1
 */
public class JellyBeanMr1Compat extends JellyBeanCompat {
  @Override
  public final Point getDisplaySize( boolean useRealSize ) {
    Point point;
    if( useRealSize ) {
      point = new Point();
      Activity activity = ActivityProvider.getCurrentActivity();
      // If no activity is current, the real-size request returns 0,0 without falling back to the
      // parent.
      if( activity != null ) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize( point );
      }
    }
    else {
      point = super.getDisplaySize( useRealSize );
    }
    return point;
  }
}

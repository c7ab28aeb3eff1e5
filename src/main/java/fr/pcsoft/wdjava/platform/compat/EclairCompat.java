/*
 * Stops a service's foreground state through Service.stopForeground, also removing its
 * notification.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Service;

/**
 * compat Eclair
 */
public class EclairCompat extends PlatformCompat {

  @Override
  public final void removeForeground( Service service ) {
    service.stopForeground( true );
  }
}

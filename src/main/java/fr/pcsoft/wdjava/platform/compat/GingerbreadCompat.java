/*
 * Reads the application's native library directory from the ApplicationInfo of the context held by
 * WDAppManager.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.error.ComponentException;

/**
 * compat GingerBread
 */
public class GingerbreadCompat extends FroyoCompat {
  @Override
  public final String getNativeLibraryDir() throws ComponentException {
    ApplicationInfo ai = WDAppManager.getContext().getApplicationInfo();
    // When no ApplicationInfo is available the caller gets this empty string, not an exception.
    String nativelib = "";
    if( ai != null ) {
      nativelib = ai.nativeLibraryDir;
    }
    return nativelib;
  }
}

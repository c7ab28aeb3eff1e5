/*
 * Uses the external cache directory as the cache location and switches web view plugins through
 * WebSettings plugin states.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.Context;
import android.webkit.WebSettings;

import java.io.File;

/**
 * compat FroYo
 */
public class FroyoCompat extends EclairCompat {
  @Override
  public final File getCacheDir( Context context ) {
    return context.getExternalCacheDir();
  }

  /**
   * true maps to PluginState.ON and false to OFF; ON_DEMAND is never chosen.
   */
  @Override
  public final void setPluginEnabled( WebSettings webSettings, boolean enabled ) {
    webSettings.setPluginState( enabled ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF );
  }
}

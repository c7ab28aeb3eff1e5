/*
 * Sets bitmap decode mutability, runs AsyncTasks in parallel, switches hardware or software view
 * layers and keeps an activity from closing on outside touches, each by a direct framework call.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import fr.pcsoft.wdjava.core.error.ComponentException;

/**
 * compat HoneyComb
 */
public class HoneycombCompat extends GingerbreadCompat {
  @Override
  public final void setInMutable( BitmapFactory.Options opts, boolean mutable ) throws ComponentException {
    opts.inMutable = mutable;
  }

  @Override
  public final <T> void executeTask( AsyncTask task, T... params ) {
    // THREAD_POOL_EXECUTOR lets several tasks run at once, unlike the serial queue that plain
    // execute uses.
    task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, params );
  }

  @Override
  public final void enableHardwareLayer( View view ) {
    view.setLayerType( View.LAYER_TYPE_HARDWARE, null );
  }

  @Override
  public final void disableHardwareLayer( View view ) {
    // Disabling picks a software layer, not LAYER_TYPE_NONE, so the view still draws into an
    // offscreen buffer.
    view.setLayerType( View.LAYER_TYPE_SOFTWARE, null );
  }

  @Override
  public final void setFinishOnTouchOutside( Activity activity ) {
    activity.setFinishOnTouchOutside( false );
  }
}

/*
 * Receives the result broadcast of a media pick, resolves it to a path via
 * MediaPicker.getPickedPath and stores the path or failure on its MediaPickTask.
 */
package fr.pcsoft.wdjava.picker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaPickReceiver extends BroadcastReceiver {
    final MediaPickTask task;

    MediaPickReceiver(MediaPickTask task) {
        super();
        this.task = task;
    }

    /**
     * Unregisters itself and calls deliverResult in finally, so the task is completed even when
     * path resolution throws.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            this.task.output = MediaPicker.getPickedPath(intent, this.task.nType);
        } catch (Exception e) {
            this.task.exception = e;
        } finally {
            context.unregisterReceiver(this);
            this.task.deliverResult();
        }
    }
}

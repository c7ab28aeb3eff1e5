/*
 * Runs a media pick as an AsyncOperation. doInBackground checks that some activity handles the
 * pick intent, registers a MediaPickReceiver on the current activity for the result broadcast, and
 * starts a chooser with request code 4104. No result comes back from doInBackground; the receiver
 * later fills output or exception and calls deliverResult. Bit value 2 of nType selects the
 * alternate MIME type and title, the bit MediaPicker treats as video.
 */
package fr.pcsoft.wdjava.picker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.AsyncOperation;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.util.List;

final class MediaPickTask extends AsyncOperation {
    final int nType;

    @Override
    protected final void doInBackground() {
        BroadcastReceiver eReceiver = new MediaPickReceiver(this);

        try {
            Intent intent = new Intent(MediaPicker.strings[6]);
            // i is 1 when bit 2 of nType is set, and it picks both the MIME type and the default
            // title.
            int i = (this.nType & 2) != 0 ? 1 : 0;
            intent.setType(i != 0 ? MediaPicker.strings[11] : MediaPicker.strings[8]);
            List<ResolveInfo> list_eResolveInfo = WDAppManager.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // With no matching activity no chooser can open, so a MediaException is stored and
            // nothing is registered or started.
            if (list_eResolveInfo == null || list_eResolveInfo.isEmpty()) {
            	throw new MediaException(Messages.getMessage(MediaPicker.strings[10]));
            } else {
                Activity activity = ActivityProvider.getCurrentActivity();
                // From API 33 the registration passes RECEIVER_NOT_EXPORTED, so only broadcasts
                // from within the app reach the receiver.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.registerReceiver(eReceiver, new IntentFilter(MediaPicker.strings[5]), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(eReceiver, new IntentFilter(MediaPicker.strings[5]));
                }
                // A non-null title from WDProjet wins; otherwise a default message is chosen by i.
                String strTitle = WDProjet.getInstance().getTitreSuivant();
                if (strTitle == null) {
                    strTitle = Messages.getPatternMessage(i != 0 ?
                            MediaPicker.strings[7] : MediaPicker.strings[9]);
                }

                activity.startActivityForResult(Intent.createChooser(intent, strTitle), 4104);
            }
        } catch (MediaException varException) {
        	this.exception = varException;
        }
    }

    MediaPickTask(int nType) {
        super();
        this.nType = nType;
    }
}

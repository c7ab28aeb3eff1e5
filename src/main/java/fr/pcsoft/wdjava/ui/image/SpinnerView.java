/*
 * Indeterminate progress bar tied to one DrawableLoadTask; leaving the window cancels the task
 * with interruption unless it has already finished.
 */
package fr.pcsoft.wdjava.ui.image;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;

// Sablier affiché pendant le chargement d'une image ; retiré de l'écran avant la fin, il annule le chargement
final class SpinnerView extends ProgressBar {
	private final DrawableLoadTask task;

	SpinnerView(DrawableLoadTask task, Activity activity) {
		super(activity);
		this.task = task;
		setIndeterminate(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}
}

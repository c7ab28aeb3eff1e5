/*
 * Loads a DrawableFutureTask off the UI thread through AsyncTask, optionally showing a progress
 * bar meanwhile. start() creates a SpinnerView when asked and submits the task via PlatformCompat.
 * If the executor rejects it, the drawable is computed on the calling thread and onPostExecute is
 * called directly. onPreExecute attaches and initialises the bar through the subclass hooks.
 * Completion or cancellation ends in release(), which drops the task and removes the bar.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.platform.compat.PlatformCompat;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.display.DisplayUnits;

import java.util.concurrent.RejectedExecutionException;

public abstract class DrawableLoadTask extends AsyncTask<Object, Void, Drawable> {

	private static final String logTag;
	
	private DrawableFutureTask task = null;

	public ProgressBar progressBar = null;


@Override
protected void onPreExecute() {
	if (progressBar != null)
	{
		// Attach only when the bar has no parent yet, so a bar already placed in a layout is not
		// added twice.
		if (progressBar.getParent() == null)
		{
			attachProgressBar(progressBar);
		}

		initProgressBar(progressBar);
	}
}
	


	
public DrawableLoadTask(DrawableFutureTask task) {
		this.task = task;
}
	
	


private void removeProgressBar() {
	if (progressBar != null && progressBar.getParent() != null) {
		ViewGroup v = (ViewGroup)progressBar.getParent();
		
		v.removeView(progressBar);
	}

	// Cleared even when it was never attached, so a later start(true) builds a new SpinnerView.
	progressBar = null;
}




private Drawable computeDrawable() {
	Drawable img = null;
	
	// The task is null after release(), and the result is then null.
	if(task != null) {
		task.run();

		try {
			img = task.getResult();
		} catch (Exception e) {
			DebugLog.reportException(logTag, e);
		}
	}
	
	return img;
}




	
@Override
protected Drawable doInBackground(Object... params) {
	return computeDrawable();
}


	

@Override
public void onPostExecute(Drawable result) {
		 release();
}


public abstract void initProgressBar(ProgressBar bar);


public final void start(boolean useProgressBar) {
	// An existing bar is reused. A new spinner gets 5 dp of padding on each side.
	if (useProgressBar && progressBar == null) {
		progressBar = new SpinnerView(this, ActivityProvider.getCurrentActivity());

		progressBar.setPadding(DisplayUnits.DP_5, DisplayUnits.DP_5, DisplayUnits.DP_5, DisplayUnits.DP_5);
	}

	try{
		PlatformCompat.getInstance().executeTask(this, new Object[0]);	
	}
	catch(RejectedExecutionException e)
	{
		// Exécution directe si la tâche est refusée
		onPostExecute(computeDrawable());
	}
}
	

	
	
/**
 * Donne la clé d'identification de l'image
 * Si Null, aucune clé n'est associée
 */
public final String getKey(){ 
	return task!=null?task.getKey():null; 
}	
	




public abstract void attachProgressBar(ProgressBar bar);

public void release() {
		
		task = null;

		removeProgressBar();
}
	
	
	
	
public final void dismiss() {
		removeProgressBar();

		cancel(true);
}


@Override
protected void onCancelled() {
	release();
}

	
static {
	char[] chars=
			("").toCharArray();
	if(chars.length==1) {chars[0]^=0x6d;}
	char ch;
	int length = chars.length;
	for(int i=0;length>i;++i) {
	  ch = chars[i];
		switch(i%5) {
			case 0: ch^=104;break;
			case 1: ch^=57;break;
			case 2: ch^=79;break;
			case 3: ch^=56;break;
			default: ch^=109;
		}
		chars[i] = ch;
	}
	logTag = (new String(chars)).intern(); 
}
	
	
}

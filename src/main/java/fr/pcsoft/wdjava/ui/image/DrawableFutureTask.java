/*
 * Base class for tasks that produce a Drawable. Subclasses supply call() and getKey(). run()
 * applies the cache options' default mode and then runs the inherited task. getDrawable() runs the
 * task on the calling thread and returns its result, or null after reporting any exception raised
 * while fetching it.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.charset.MemorySafeTask;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class DrawableFutureTask extends MemorySafeTask<Drawable> {
	
	private static final String logTag;
	
	protected BitmapOptions cache=DrawableLoader.getDefaultOptions();



abstract public String getKey();


	
@Override
public final void run() {
			// Done before super.run() so that the default mode is set from these options before
			// the inherited run executes.
			BitmapOptions.selectDefaultMode(cache);

			super.run();
}


public final Drawable getDrawable(){
		Drawable img = null;

		try {
			this.run();	
			img=this.getResult();
		} catch (Exception e) {
			DebugLog.reportException(logTag,e);
		}

		return img;
}


	

	
	
static {
	char[] chars=
			("").toCharArray();
	if(chars.length==1) {chars[0]^=0x79;}
	char ch;
	int length = chars.length;
	for(int i=0;length>i;++i) {
	  ch = chars[i];
		switch(i%5) {
			case 0: ch^=52;break;
			case 1: ch^=107;break;
			case 2: ch^=2;break;
			case 3: ch^=54;break;
			default: ch^=121;
		}
		chars[i] = ch;
	}
	logTag = (new String(chars)).intern(); 
}
	
	

	
}

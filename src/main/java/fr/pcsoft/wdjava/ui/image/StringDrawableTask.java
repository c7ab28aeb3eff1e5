package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public final class StringDrawableTask extends DrawableFutureTask {
	
private String key=null;




/**
	 * Le corps de la tâche de chargement de l'image.
	 */
@Override
public final Drawable call() throws Exception{
		return DrawableLoader.loadDrawableWithOptions(key,cache);
}



/**
 * Donne la clé d'identification de l'image
 */
@Override
public final String getKey(){ 
	return key; 
}


public StringDrawableTask(String urlPath,BitmapOptions cache)
{
	this.key=urlPath;
	this.cache=cache;
}



	
	
	
	
}

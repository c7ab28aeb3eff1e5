package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public final class ByteArrayDrawableTask extends DrawableFutureTask {
	
private byte[] data=null;




	@Override
	public final Drawable call() throws Exception {
		return DrawableLoader.loadDrawableFromBytes(data,cache);
	}


	
	public ByteArrayDrawableTask(byte[] data,BitmapOptions cache)
	{
		this.data=data;
		this.cache=cache;
	}



	/**
	 * Pas de clé sur ce genre de tâche vu qu'on travaille directement
	 * dans la mémoire.
	 */
	@Override
	public final String getKey() {
		return null;
	}

	
	
}

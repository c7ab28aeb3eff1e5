package fr.pcsoft.wdjava.ui.imagestate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * <code><b>StateImageSplitter</b></code> est une implémentation de l'interface <code>{@link ImageDrawableFactory}</code>.<br/>
 * Elle nous permet de convertir une image en StateDrawable en découpant l'image en tranches de largeur égale et en générant
 * automatiquement un StateDrawable avec les différents états standard de l'image (Normal, Appuyé, Désactivé puis Focus).
 */
public final class StateImageSplitter implements ImageDrawableFactory {
	private int sliceCount = 5;
	private ImageDrawableFactory sliceFactory=null;
	
	/**
	 * Indique à l'instance le nombre de tranches ou elle doit découper l'image qu'on lui passera a convertir en StateDrawable.
	 * <p>
	 * Si le nombre de tranches n'est pas supérieur à 1, la méthode <code>{@link #createStateDrawable(Bitmap)}</code> signale
	 * une erreur d'assertion.
	 * </p>
	 * @param pSliceCount Nombre de tranches à créer
	 */
	private StateImageSplitter(int pSliceCount){
		sliceCount=pSliceCount;
	}

	 public StateImageSplitter(int pSliceCount, ImageDrawableFactory pSliceFactory){
		this(pSliceCount);
		sliceFactory=pSliceFactory;
	}

	@Override
	public final Drawable createStateDrawable(Bitmap pImage) {// Création du StateDrawable
		StateListDrawable stateDrawable=new StateListDrawable();
		DebugLog.assertTrue(sliceCount>1,assertMessage);
		int oneStateWidth=pImage.getWidth()/sliceCount;
		Bitmap slice=null;
		BitmapDrawable sliceDrawable=null;
		Resources resources= WDAppManager.getResources();
		Drawable drawable;
		for(int i=0;i<sliceCount;i++){
			slice=Bitmap.createBitmap(pImage, i*oneStateWidth, 0, oneStateWidth, pImage.getHeight());
			if(sliceFactory!=null){
				drawable=sliceFactory.createStateDrawable(slice);
			}else {
				sliceDrawable= new BitmapDrawable(resources, slice);
				drawable=sliceDrawable;
			}
			switch(i){
				case 0:
					stateDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused,android.R.attr.state_enabled}, drawable);// Normal
					break;
				case 1:
					stateDrawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, drawable);// Appuyé
					break;
				case 2:
					stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawable);// désactivé
					break;
				case 3:
					stateDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_enabled}, drawable);// Focus
					break;
			}
		}

		return stateDrawable;
	}

	private static final String assertMessage;
	static{
		char[] chars__= "".toCharArray();if(chars__.length==1) chars__[0]^= 18;int length__=chars__.length;for(int i__=0;length__>i__;i__++) {switch(i__%5) {case 1:chars__[i__]^= 119;break;case 2:chars__[i__]^= 110;break;case 3:chars__[i__]^= 104;break;case 0:chars__[i__]^= 45;break;default:chars__[i__]^= 18;};}assertMessage=new String(chars__).intern();
		
	}
}

/*
 * Shows its value in an ImageView. A value that checkType accepts as a WDImage is drawn from its
 * bitmap; any other value is read as a string and loaded through chargerImageRessource. The
 * display mode from setParamImage chooses the scale type when the view is built, so it must be set
 * before that.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

/**
 * Champ image (ImageView). Sa valeur est une image (WDImage), le chemin d'un fichier ou le nom d'une ressource
 * déclarée par le projet ; "" : pas d'image.
 */
public class WDChampImage extends WDChamp implements ImageField {
	/**
	 * Only modes 1 and 2 have their own scale type (CENTER and FIT_XY); every other value gives
	 * FIT_CENTER.
	 */
	private int modeAffichage;

	public void setTransparence(int transparence) {
	}

	// Mode d'affichage (1 : 100 %, 2 : étiré, 3 : répété, autres : homothétique), ...
	public void setParamImage(int mode, int option, boolean qualite, int zoom) {
		modeAffichage = mode;
	}

	public void setSymetrie(int symetrie) {
	}

	public void setZoneClicage(boolean zoneClicage) {
	}

	public void setPCodeMultitouch(boolean multitouch) {
	}

	public void setChargementEnTacheDeFond(boolean tacheDeFond) {
	}

	public void setOrientationExif(boolean exif) {
	}

	public void setParamAnimation(int type, int nbImages, boolean boucle, int duree, boolean option1, boolean option2) {
	}

	public void setAnimationInitiale(boolean anime) {
	}

	@Override
	protected View construireVue(Context context) {
		ImageView i = new ImageView(context);
		i.setScaleType(modeAffichage == 1 ? ImageView.ScaleType.CENTER
				: modeAffichage == 2 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
		return i;
	}

	@Override
	protected void appliquerValeur(View v, WDObjet valeur) {
		ImageView i = (ImageView) v;
		WDImage image = valeur.checkType(WDImage.class);
		// A WDImage value is drawn from its bitmap and ends the method, so the string path below
		// is never reached for it.
		if (image != null) {
			Bitmap b = image.getBitmap();
			i.setImageBitmap(b);
			return;
		}
		// Whatever chargerImageRessource returns, null included, replaces the previous image;
		// setImageDrawable(null) leaves the view empty.
		Drawable d = chargerImageRessource(v.getContext(), valeur.getString());
		i.setImageDrawable(d);
	}
}

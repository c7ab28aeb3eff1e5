/*
 * Extends the platform decode options with the settings of one image load. The usual flow:
 * needsBounds tells whether to decode the header first, computeSampleSize turns the size read into
 * inSampleSize, and postProcess rotates the decoded bitmap. The static helpers accept null options
 * and treat them as no request.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Options de chargement d'une image : taille demandée (cacheWidth x cacheHeight, 0 : taille de l'image ; sert aussi à
 * la clé du cache), cache, orientation EXIF, planche d'animation (rows x columns images, frameDuration ms par image,
 * indicateurs ANIMEE, ALLER_RETOUR, DEMARRAGE_AUTO, BOUCLE) et coins arrondis.
 */
public class BitmapOptions extends BitmapFactory.Options {
	/**
	 * Bit values for flags, combined with OR and tested by hasFlag; for example ANIMEE | BOUCLE is
	 * 9.
	 */
	public static final int ANIMEE = 1;
	public static final int ALLER_RETOUR = 2;
	public static final int DEMARRAGE_AUTO = 4;
	public static final int BOUCLE = 8;

	public boolean useCache;
	public int cacheWidth;
	public int cacheHeight;
	public boolean readExif;
	public int orientation;
	public int frameDuration;
	/**
	 * One row and one column by default: a plain image is a one-frame sheet.
	 */
	public int rows = 1;
	public int columns = 1;
	public boolean roundedCorners;
	public int flags;

	public final boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public static int requestedWidth(BitmapOptions o) {
		return o == null ? 0 : o.cacheWidth;
	}

	public static int requestedHeight(BitmapOptions o) {
		return o == null ? 0 : o.cacheHeight;
	}

	public static boolean hasSampleSize(BitmapOptions o) {
		return o != null && o.inSampleSize > 1;
	}

	// Une taille est demandée : il faut lire les dimensions de l'image avant de la décoder
	public static boolean needsBounds(BitmapOptions o) {
		return requestedWidth(o) > 0 && requestedHeight(o) > 0;
	}

	// Format des pixels par défaut avant un chargement
	public static void selectDefaultMode(BitmapOptions o) {
		if (o != null && o.inPreferredConfig == null) {
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
	}

	// Après lecture des dimensions (outWidth x outHeight) : plus grand sous-échantillonnage (puissance de 2) gardant
	// l'image au moins aussi grande que la taille demandée (chaque image d'une planche)
	public final void computeSampleSize() {
		int largeur = cacheWidth * Math.max(1, columns);
		int hauteur = cacheHeight * Math.max(1, rows);
		int echantillon = 1;
		// Without a requested size, or without bounds read first, the sample stays at 1.
		if (largeur > 0 && hauteur > 0 && outWidth > 0 && outHeight > 0) {
			// Example: 100x100 wanted on a sheet of 2 columns and one row gives a 200x100 target;
			// a 1000x400 image allows 2 and then 4 (250x100) but not 8 (125x50), so inSampleSize
			// is 4.
			while (outWidth / (echantillon * 2) >= largeur && outHeight / (echantillon * 2) >= hauteur) {
				echantillon *= 2;
			}
		}
		inSampleSize = echantillon;
	}

	// Image décodée : remise dans l'orientation EXIF lue
	public final Bitmap postProcess(Bitmap bitmap) {
		if (bitmap != null && readExif && orientation > 1) {
			return ExifOrientation.applyOrientation(bitmap, orientation);
		}
		return bitmap;
	}

	public final BitmapOptions copy() {
		BitmapOptions o = new BitmapOptions();
		o.useCache = useCache;
		o.cacheWidth = cacheWidth;
		o.cacheHeight = cacheHeight;
		o.readExif = readExif;
		o.orientation = orientation;
		o.frameDuration = frameDuration;
		o.rows = rows;
		o.columns = columns;
		o.roundedCorners = roundedCorners;
		o.flags = flags;
		// Only the listed fields are copied; the out fields from a bounds decode, such as
		// outWidth, start afresh.
		o.inSampleSize = inSampleSize;
		o.inDensity = inDensity;
		o.inTargetDensity = inTargetDensity;
		o.inScaled = inScaled;
		o.inPreferredConfig = inPreferredConfig;
		o.inMutable = inMutable;
		return o;
	}
}

/*
 * Produces a JPEG thumbnail in two decoding passes. The first reads only the source's dimensions.
 * The second decodes a power-of-two reduced copy. That copy is scaled to the exact requested size
 * and compressed to the destination file. Every failure sets the WL error and returns false.
 */
package fr.pcsoft.wdjava.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

import java.io.FileOutputStream;
import java.io.IOException;

// Fonctions WL de la caméra
public final class WDAPICamera {
	private WDAPICamera() {
	}

	/**
	 * Ecrit dans le fichier destination une miniature JPEG de nLargeur x nHauteur pixels de l'image source.
	 * Faux et ErreurDetectee si la source n'est pas une image lisible ou si l'écriture échoue.
	 */
	public static WDObjet videoGenereMiniature(String source, String destination, int nLargeur, int nHauteur) {
		// The error state is cleared first, so after a true result the caller sees no error left
		// over from an earlier call.
		WDAPIVM.razErreur();
		if (nLargeur <= 0 || nHauteur <= 0) {
			WDAPIVM.setErreur("Taille de miniature invalide : " + nLargeur + "x" + nHauteur);
			return new WDBooleen(false);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		WDImage.decoderFichier(source, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			WDAPIVM.setErreur("Impossible de lire l'image " + source);
			return new WDBooleen(false);
		}
		// décodage réduit (puissance de 2) tant que l'image reste plus grande que la miniature
		int echantillon = 1;
		// Example: a 4000 x 3000 source and a 200 x 150 thumbnail. The sample size doubles to 16,
		// because halving again gives 125 < 200, so the decoded copy is about 250 x 187 before
		// scaling. If the source is smaller than the thumbnail, the sample size stays 1.
		while (options.outWidth / (echantillon * 2) >= nLargeur && options.outHeight / (echantillon * 2) >= nHauteur) {
			echantillon *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = echantillon;
		Bitmap image = WDImage.decoderFichier(source, options);
		if (image == null) {
			WDAPIVM.setErreur("Impossible de lire l'image " + source);
			return new WDBooleen(false);
		}
		// The thumbnail is forced to exactly nLargeur x nHauteur, whatever the ratio of the
		// source.
		Bitmap miniature = Bitmap.createScaledBitmap(image, nLargeur, nHauteur, true);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destination);
			if (!miniature.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				WDAPIVM.setErreur("Impossible d'écrire la miniature " + destination);
				return new WDBooleen(false);
			}
			return new WDBooleen(true);
		}
		catch (IOException e) {
			WDAPIVM.setErreur("Impossible d'écrire la miniature " + destination + " : " + e.getMessage());
			return new WDBooleen(false);
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (IOException e) {
					// rien à faire
				}
			}
			// createScaledBitmap can return the source bitmap itself, and this check keeps that
			// object from being recycled twice.
			if (miniature != image) {
				miniature.recycle();
			}
			image.recycle();
		}
	}
}

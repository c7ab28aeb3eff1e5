/*
 * Static helpers for image files: the extension of a path, the extension from the decoded image
 * type, and matrix-based rotations and flips that all go through transformer, which replaces the
 * source bitmap.
 */
package fr.pcsoft.wdjava.ui.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

// Transformations d'images (rotation, symétries) et extension d'une image d'après son chemin ou son contenu
public final class BitmapTransforms {
	// Forme d'extension demandée : sans le point ("jpg")
	public static final int SANS_POINT = 1;

	private BitmapTransforms() {
	}

	// Extension du chemin (sans le point pour SANS_POINT, avec sinon), "" s'il n'en a pas
	public static String getPathComponent(String chemin, int forme) {
		if (chemin == null) {
			return "";
		}
		// Both separators count, so a dot in a folder name is ignored: in dir.x/file the dot (3)
		// comes before the separator (5) and the result is empty, while photo.jpg gives jpg with
		// SANS_POINT and .jpg otherwise.
		int sep = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\'));
		int point = chemin.lastIndexOf('.');
		if (point <= sep) {
			return "";
		}
		return chemin.substring(forme == SANS_POINT ? point + 1 : point);
	}

	// Extension correspondant au format de l'image lue en tête du flux (le flux est consommé), "" si format inconnu
	public static String getImageExtension(InputStream flux, int forme) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(flux, null, o);
		String mime = o.outMimeType;
		if (mime == null || !mime.startsWith("image/")) {
			return "";
		}
		// The type comes from the header alone; image/jpeg maps to jpg, image/x-ms-bmp to bmp, and
		// other types keep their subtype, such as png.
		String ext = mime.substring("image/".length());
		if (ext.equals("jpeg")) {
			ext = "jpg";
		} else if (ext.equals("x-ms-bmp")) {
			ext = "bmp";
		}
		return forme == SANS_POINT ? ext : "." + ext;
	}

	// Rotation (degrés, sens horaire) autour du point (px, py) ; l'image résultat englobe l'image tournée
	public static Bitmap rotate(Bitmap source, double angle, int px, int py) {
		Matrix m = new Matrix();
		m.setRotate((float) angle, px, py);
		return transformer(source, m);
	}

	public static Bitmap flipHorizontal(Bitmap source) {
		Matrix m = new Matrix();
		m.setScale(-1, 1);
		return transformer(source, m);
	}

	public static Bitmap flipVertical(Bitmap source) {
		Matrix m = new Matrix();
		m.setScale(1, -1);
		return transformer(source, m);
	}

	// Rotation puis symétrie verticale (transposition pour 270, transposition inverse pour 90)
	public static Bitmap rotateAndFlip(Bitmap source, double angle) {
		Matrix m = new Matrix();
		m.setRotate((float) angle);
		m.postScale(1, -1);
		return transformer(source, m);
	}

	private static Bitmap transformer(Bitmap source, Matrix m) {
		if (source == null) {
			return null;
		}
		Bitmap b = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
		// createBitmap may hand back the source itself, and only a new bitmap allows recycling it;
		// callers must drop the source after any transform, since it is recycled whenever a copy
		// was made.
		if (b != source) {
			source.recycle();
		}
		return b;
	}
}

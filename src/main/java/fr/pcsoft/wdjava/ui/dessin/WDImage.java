/*
 * Holds a WL image as either a file path or an in-memory byte array, never both: each load first
 * clears every field, then decodes only the header to learn the size. getBitmap decodes the pixels
 * on demand and caches them, and getDonneeBinaire gives the bytes back, rereading the file each
 * time. setValeur sends an assignment to a copy, a byte load or a path load depending on the
 * source value.
 */
package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Variable image WL : une image chargée depuis un fichier (son chemin est sa valeur texte) ou depuis un contenu binaire.
 * Le bitmap n'est décodé qu'à la demande (getBitmap) ; largeur et hauteur sont lues dans l'en-tête de l'image.
 */
public class WDImage extends WDObjet {
	/**
	 * An empty string rather than null, so the length checks in getBitmap and getDonneeBinaire and
	 * the value from getString need no null test.
	 */
	private String chemin = "";
	private byte[] contenu = null;
	private Bitmap bitmap = null;
	private int largeur = 0;
	private int hauteur = 0;

	public WDImage() {
	}

	public WDImage(String chemin) {
		charger(chemin);
	}

	/** Charge l'image du fichier ; faux (et image vide) si le fichier n'est pas une image lisible. */
	public boolean charger(String cheminImage) {
		// Clearing first means a failed load leaves an empty image, not the previous one.
		vider();
		if (cheminImage == null || cheminImage.length() == 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decoderFichier(cheminImage, options);
		// A missing file or an unknown format leaves outWidth and outHeight non-positive, so the
		// path is not kept.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		chemin = cheminImage;
		largeur = options.outWidth;
		hauteur = options.outHeight;
		return true;
	}

	/** Image d'un contenu binaire (JPEG, PNG...) ; faux si le contenu n'est pas une image. */
	public boolean chargerContenu(byte[] octets) {
		vider();
		if (octets == null || octets.length == 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(octets, 0, octets.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		// The caller's array is kept as is, not copied; later changes to it reach this image.
		contenu = octets;
		largeur = options.outWidth;
		hauteur = options.outHeight;
		return true;
	}

	/** Bitmap du fichier image (seulement ses dimensions avec options.inJustDecodeBounds) ; null si illisible. */
	public static Bitmap decoderFichier(String cheminImage, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(cheminImage));
			return BitmapFactory.decodeStream(in, null, options);
		}
		catch (IOException e) {
			// An unreadable file yields null, which charger sees as zero bounds.
			return null;
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					// rien à faire
				}
			}
		}
	}

	private void vider() {
		chemin = "";
		contenu = null;
		bitmap = null;
		largeur = 0;
		hauteur = 0;
	}

	public boolean isVide() {
		// Only a successful load sets largeur above zero, so a cleared image counts as empty.
		return largeur == 0 && bitmap == null;
	}

	/** Le bitmap de l'image (décodé au premier appel) ; null si l'image est vide. */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			if (contenu != null) {
				// The decoded bitmap is cached; if decoding fails, the null is not remembered and
				// the next call decodes again.
				bitmap = BitmapFactory.decodeByteArray(contenu, 0, contenu.length);
			}
			else if (chemin.length() > 0) {
				bitmap = decoderFichier(chemin, null);
			}
		}
		return bitmap;
	}

	public int getLargeur() {
		return largeur;
	}

	public int getHauteur() {
		return hauteur;
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		switch (prop) {
			case PROP_LARGEUR:
				return new WDEntier(largeur);
			case PROP_HAUTEUR:
				return new WDEntier(hauteur);
			default:
				return super.getProp(prop);
		}
	}

	@Override
	public boolean isMemoBinaire() {
		return !isVide();
	}

	/** Contenu du fichier image (ou le contenu binaire chargé). */
	@Override
	public byte[] getDonneeBinaire() {
		if (contenu != null) {
			return contenu;
		}
		if (chemin.length() > 0) {
			try {
				// The file is read again on each call; a read error gives an empty array instead
				// of an exception.
				return lireFichier(new File(chemin));
			}
			catch (IOException e) {
				return new byte[0];
			}
		}
		return new byte[0];
	}

	private static byte[] lireFichier(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			// The initial capacity comes from the file length, but the buffer still grows if the
			// file turns out longer.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) f.length());
			byte[] tampon = new byte[8192];
			int n;
			while ((n = in.read(tampon)) > 0) {
				out.write(tampon, 0, n);
			}
			return out.toByteArray();
		}
		finally {
			in.close();
		}
	}

	@Override
	public String getString() {
		return chemin;
	}

	@Override
	public WDObjet getClone() {
		WDImage copie = new WDImage();
		copie.copier(this);
		return copie;
	}

	private void copier(WDImage source) {
		chemin = source.chemin;
		contenu = source.contenu;
		// The byte array and the decoded bitmap are shared with the source, not duplicated.
		bitmap = source.bitmap;
		largeur = source.largeur;
		hauteur = source.hauteur;
	}

	/** Une image est copiée ; un contenu binaire est décodé ; sinon la valeur est le chemin du fichier à charger. */
	@Override
	public void setValeur(WDObjet valeur) {
		// The order matters: another image is copied, else binary data is decoded, else the text
		// value is taken as a path.
		WDImage image = valeur.checkType(WDImage.class);
		if (image != null) {
			if (image != this) {
				copier(image);
			}
		}
		else if (valeur.isMemoBinaire()) {
			chargerContenu(valeur.getDonneeBinaire());
		}
		else {
			charger(valeur.getString());
		}
	}

	@Override
	public void setValeur(String valeur) {
		charger(valeur);
	}

	@Override
	public void setValeur(long valeur) {
		// Numeric and boolean values cannot be an image, so they end in the assignment error.
		erreurAffectation();
	}

	@Override
	public void setValeur(double valeur) {
		erreurAffectation();
	}

	@Override
	public void setValeur(boolean valeur) {
		erreurAffectation();
	}
}

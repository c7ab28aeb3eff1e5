/*
 * Describes a WL font and applies it to a TextView; typefaces read from the assets are cached by
 * name for the whole process and shared by all instances.
 */
package fr.pcsoft.wdjava.ui.police;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Police d'un libellé : nom, taille (négative : en points) et style (1 gras, 2 italique, 4 souligné).
 * Le fichier de la police est lu dans les assets : fonts/&lt;nom&gt;.ttf.
 */
public class WDPolice {
	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	private final String nom;
	private final double taille;
	private final int style;

	public WDPolice(String nom, double taille, int style) {
		this.nom = nom;
		this.taille = taille;
		this.style = style;
	}

	public String getNom() {
		return nom;
	}

	public boolean isGras() {
		return (style & 1) != 0;
	}

	public boolean isItalique() {
		return (style & 2) != 0;
	}

	// Taille en dp : une taille négative est en points (1 pt = 4/3 px de l'éditeur)
	public float getTailleDp() {
		// For example, -12 points gives 16 dp; a positive size is used as is.
		return (float) (taille < 0 ? -taille * 4 / 3 : taille);
	}

	public Typeface getTypeface(Context context) {
		Typeface base;
		synchronized (cache) {
			base = cache.get(nom);
			// A missing font is stored as null, so the containsKey test stops further asset reads
			// for that name.
			if (base == null && !cache.containsKey(nom)) {
				try {
					base = Typeface.createFromAsset(context.getAssets(), "fonts/" + nom + ".ttf");
				} catch (RuntimeException e) {
					DebugLog.log("Police absente : " + nom);
				}
				cache.put(nom, base);
			}
		}
		// Bold and italic are applied on top of the cached base; underline is not a typeface style
		// and is set on the paint instead.
		int s = (isGras() ? Typeface.BOLD : 0) | (isItalique() ? Typeface.ITALIC : 0);
		// Without a font file, the default typeface carries the style.
		return Typeface.create(base != null ? base : Typeface.DEFAULT, s);
	}

	public void appliquer(TextView vue) {
		vue.setTypeface(getTypeface(vue.getContext()));
		vue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTailleDp());
		if ((style & 4) != 0) {
			vue.setPaintFlags(vue.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		}
	}
}

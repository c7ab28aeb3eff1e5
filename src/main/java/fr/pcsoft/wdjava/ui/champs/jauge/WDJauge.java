/*
 * Shows an integer value as a horizontal ProgressBar between borneMin and borneMax. Bounds come
 * from setParamJauge during the description, or later from setBorneMin and setBorneMax, which call
 * majVue. appliquerValeur maps the value onto the bar's range, which starts at 0.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

// Jauge (barre de progression horizontale) : valeur entière entre une borne min et une borne max
public class WDJauge extends WDChamp {
	private int borneMin = 0;
	private int borneMax = 100;
	/**
	 * Stays -1 until setStyleJauge; the bar is tinted only when isCouleurSimple accepts it.
	 */
	private int couleurBarre = -1;

	public WDJauge() {
		valeur = new WDEntier(0);
	}

	// Borne min, borne max, ...
	public void setParamJauge(int min, int max, int pas, boolean option1, boolean option2) {
		borneMin = min;
		borneMax = max;
	}

	public void setImage(String image, int mode, int option, int nbEtats) {
	}

	public void setImageFond(String image, int mode, int option, int nbEtats) {
	}

	// Couleur de la barre, ...
	public void setStyleJauge(int couleurBarre, int couleur2, int couleur3, int couleurFond, boolean option) {
		this.couleurBarre = couleurBarre;
	}

	public void setBorneMin(WDObjet min) {
		// Bounds changed at run time call majVue right after being stored, so the bar is rescaled.
		borneMin = min.getInt();
		majVue();
	}

	public void setBorneMax(WDObjet max) {
		borneMax = max.getInt();
		majVue();
	}

	public WDObjet getBorneMax() {
		return new WDEntier(borneMax);
	}

	@Override
	protected void affecterValeur(WDObjet v) {
		// Every value is coerced to an integer; null gives 0.
		super.affecterValeur(new WDEntier(v == null ? 0 : v.getInt()));
	}

	@Override
	protected View construireVue(Context context) {
		ProgressBar p = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		p.setIndeterminate(false);
		if (isCouleurSimple(couleurBarre)) {
			p.setProgressTintList(ColorStateList.valueOf(versCouleurAndroid(couleurBarre)));
		}
		return p;
	}

	@Override
	protected void appliquerValeur(View v, WDObjet valeur) {
		ProgressBar p = (ProgressBar) v;
		// The bar's maximum is the span of the bounds, never negative: min 10 and max 50 give 40.
		p.setMax(Math.max(0, borneMax - borneMin));
		// The value is clamped to the bounds, then shifted by the minimum. With 10..50, a value of
		// 30 shows 20, 5 shows 0 and 60 shows 40 (full).
		p.setProgress(Math.min(Math.max(valeur.getInt(), borneMin), borneMax) - borneMin);
	}
}

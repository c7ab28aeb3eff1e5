/*
 * Displays its string value as an HTML page in a WebView. Every value is stored as a string, and
 * null becomes empty. Zoom is read only when the view is built, so setParamZoom must come before
 * that.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.police.WDPolice;

// Champ HTML : sa valeur est une page HTML affichée par une WebView
public class WDChampHTML extends WDChamp {
	private boolean zoom;

	public void setSecuriteHTML(boolean securite) {
	}

	public void setParamZoom(boolean zoom) {
		this.zoom = zoom;
	}

	@Override
	protected void affecterValeur(WDObjet v) {
		super.affecterValeur(new WDChaine(v == null ? "" : v.getString()));
	}

	@Override
	protected View construireVue(Context context) {
		WebView w = new WebView(context);
		// Read only here; changing zoom later affects only views built afterwards.
		w.getSettings().setBuiltInZoomControls(zoom);
		return w;
	}

	@Override
	protected void appliquerValeur(View v, WDObjet valeur) {
		((WebView) v).loadDataWithBaseURL(null, valeur.getString(), "text/html", "UTF-8", null);
	}
}

/*
 * Base activity for generated windows. onCreate applies the window's theme and options, records
 * itself as the current activity and attaches the window. onResume makes it current again and sets
 * the active window for WL calls, and onDestroy detaches the window and forgets the activity.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité d'une fenêtre : chaque fenêtre générée a la sienne (WDActiviteFenetre) qui donne l'objet fenêtre.
 * La création de l'activité ouvre la fenêtre, sa destruction la ferme.
 */
public abstract class WDActivite extends Activity {
	protected abstract WDFenetre getFenetre();

	@Override
	protected void onCreate(Bundle etat) {
		WDFenetre fenetre = getFenetre();
		// setTheme must come before super.onCreate to take effect; a non-zero theme id from the
		// window wins, otherwise the dark flag picks one of the two Material no-action-bar themes.
		if (fenetre.getIdThemeActivity() != 0) {
			setTheme(fenetre.getIdThemeActivity());
		} else {
			setTheme(fenetre.isThemeDark() ? android.R.style.Theme_Material_NoActionBar
					: android.R.style.Theme_Material_Light_NoActionBar);
		}
		super.onCreate(etat);
		if (!fenetre.isAvecBarreDeTitre()) {
			// requestWindowFeature has to run before any content is added to the window.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (!fenetre.isAfficheClavierEnOuverture()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		ActivityProvider.setCurrentActivity(this);
		fenetre.attacher(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityProvider.setCurrentActivity(this);
		WDAppelContexte.setFenetreActive(getFenetre());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pendant l'attente d'un message (HandlerUtils.postMessage) les touchers sont ignorés
		return getFenetre().isBloqueTouchEvent() || super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		getFenetre().detacher(this);
		ActivityProvider.oublier(this);
		super.onDestroy();
	}
}

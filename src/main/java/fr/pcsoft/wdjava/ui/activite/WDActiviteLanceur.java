/*
 * Startup activity. onCreate sets the application context, builds a splash view when a generated
 * splash-screen class exists, then posts lancer to the main looper so it runs after onCreate has
 * returned. lancer reads the launcher class name from the activity's manifest meta-data, creates
 * it by reflection, makes this activity current, calls init and run, and finishes. instancier
 * returns null only for a missing class; any other reflection failure becomes an
 * IllegalStateException.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Activité de démarrage de l'application (MAIN/LAUNCHER). Elle affiche l'écran de lancement décrit par la classe
 * &lt;package&gt;.wdgen.WDSplashScreenGen, puis crée le lanceur du projet, nommé par la méta-donnée
 * {@value #META_LANCEUR} de l'activité dans le manifeste (un nom qui commence par "." est relatif au package),
 * appelle son init puis son run (qui ouvre la première fenêtre) et se termine.
 */
public class WDActiviteLanceur extends Activity {
	public static final String META_LANCEUR = "fr.pcsoft.wdjava.lanceur";

	@Override
	protected void onCreate(Bundle etat) {
		setTheme(android.R.style.Theme_Material_Light_NoActionBar);
		super.onCreate(etat);
		// The application context is set first, before any generated class is created.
		WDAppManager.setContext(getApplicationContext());
		// The splash class is looked up under wdgen in the app's own package; without it no
		// content view is set.
		IWDSplashScreen ecran = (IWDSplashScreen) instancier(getPackageName() + ".wdgen.WDSplashScreenGen");
		if (ecran != null) {
			setContentView(creerEcranLancement(ecran));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				lancer();
			}
		});
	}

	private void lancer() {
		String nom;
		try {
			// metaData is null when the activity declares no meta-data, and the
			// NullPointerException caught below then gives the same null name as a missing entry
			// or NameNotFoundException.
			nom = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData
					.getString(META_LANCEUR);
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			nom = null;
		}
		if (nom == null) {
			WDErreurManager.raiseError("Lanceur du projet non déclaré (" + META_LANCEUR + ").");
		}
		// A leading dot is resolved against the package: ".Lanceur" in package "com.x" becomes
		// "com.x.Lanceur".
		WDAbstractLanceur lanceur = (WDAbstractLanceur) instancier(nom.startsWith(".") ? getPackageName() + nom : nom);
		if (lanceur == null) {
			WDErreurManager.raiseError("Lanceur du projet introuvable : " + nom);
		}
		// This activity is made current before init and run, so code they reach through
		// ActivityProvider sees the launcher activity.
		ActivityProvider.setCurrentActivity(this);
		lanceur.init();
		lanceur.run();
		// finish ends the launcher once run returns; onDestroy then clears it from
		// ActivityProvider only if no newer activity has taken its place.
		finish();
	}

	@Override
	protected void onDestroy() {
		ActivityProvider.oublier(this);
		super.onDestroy();
	}

	private static Object instancier(String nomClasse) {
		try {
			// newInstance needs an accessible no-argument constructor; a missing class gives null,
			// any other failure is wrapped with the class name.
			return Class.forName(nomClasse).newInstance();
		} catch (ClassNotFoundException e) {
			return null;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(nomClasse, e);
		}
	}

	/**
	 * Builds a full-screen FrameLayout with the background color, an optional full-size background
	 * image and a vertical column anchored at the bottom that holds the logo, progress bar and
	 * texts.
	 */
	private FrameLayout creerEcranLancement(IWDSplashScreen ecran) {
		FrameLayout racine = new FrameLayout(this);
		racine.setBackgroundColor(WDChamp.versCouleurAndroid(ecran.getCouleurFond()));
		if (ecran.getIdImageFond() != 0) {
			ImageView image = new ImageView(this);
			image.setImageResource(ecran.getIdImageFond());
			// Display mode 2 stretches the image to fill the view; every other mode centers it
			// without scaling.
			image.setScaleType(ecran.getModeAffichageImageFond() == 2 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
			racine.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		LinearLayout bas = new LinearLayout(this);
		bas.setOrientation(LinearLayout.VERTICAL);
		bas.setGravity(Gravity.CENTER_HORIZONTAL);
		if (ecran.getIdLogo() != 0) {
			ImageView logo = new ImageView(this);
			logo.setImageResource(ecran.getIdLogo());
			bas.addView(logo);
		}
		if (ecran.isAvecAnimationChargement()) {
			bas.addView(new ProgressBar(this));
		}
		// An id of 0 means absent; the texts keep the order application name, loading message,
		// version info, each centered and in the label color.
		int[] textes = { ecran.getIdNomApplication(), ecran.getIdMessageChargement(), ecran.getIdInfoVersion() };
		for (int id : textes) {
			if (id != 0) {
				TextView t = new TextView(this);
				t.setText(id);
				t.setGravity(Gravity.CENTER_HORIZONTAL);
				t.setTextColor(WDChamp.versCouleurAndroid(ecran.getCouleurLibelle()));
				bas.addView(t);
			}
		}
		racine.addView(bas, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return racine;
	}
}

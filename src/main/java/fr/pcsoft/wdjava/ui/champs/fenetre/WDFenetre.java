/*
 * Holds one window's description and its fields for the whole project, and binds them to an
 * Android activity each time the window is shown. The generated subclass fills the description
 * through the setters and ajouter. attacher rebuilds the field list, stacks the field views on an
 * AbsoluteLayout by altitude, installs that layout as the activity content and makes the window
 * active. It then hands the pending opening parameters to declarerGlobale and runs the field init
 * handlers, then the window's own init. detacher, called with the same activity, runs
 * fermetureFenetre, which releases the field views and drops the activity and root references.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextInfo;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.UIObject;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.display.DisplayUnits;
import fr.pcsoft.wdjava.ui.display.ViewHelper;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/**
 * Fenêtre WL. L'objet fenêtre existe pendant toute la vie du projet ; à chaque ouverture son activité appelle
 * {@link #attacher(Activity)} : les champs sont créés (creerChamps) et décrits (initialiserObjet), leurs vues
 * placées à leur position, puis viennent la déclaration des globales avec les paramètres d'ouverture, les
 * initialisations des champs et celle de la fenêtre. La fin de l'activité ferme la fenêtre (fermetureFenetre).
 */
@SuppressWarnings("deprecation")
public class WDFenetre extends WDObjet implements DefaultWindow, UIObject, UIElement {
	/**
	 * Returned by getName and getNomFenetre and shown in the error raised by verifierOuverte;
	 * empty until setNom.
	 */
	private String nom = "";
	private String titre = "";
	/**
	 * Background colour in the description's encoding; attacher paints the root layout with it
	 * only when WDChamp.isCouleurSimple accepts it.
	 */
	private int couleurFond = -1;
	/**
	 * Initial size from setTailleInitiale; only stored and returned by the getters, attacher does
	 * not read it.
	 */
	private int largeur, hauteur;
	/**
	 * Displayed plane; attacher resets it to 1 at every opening, and setPlan asks each field to
	 * recompute its visibility.
	 */
	private int plan = 1;
	/**
	 * Set by terminerInitialisation and cleared by attacher, so isInitialisee is false while the
	 * fields are being rebuilt.
	 */
	private boolean initialisee;
	private boolean bloqueTouchEvent;
	private boolean afficheClavierEnOuverture = true;
	private int idThemeActivity;
	/**
	 * Fields in the order ajouter received them; attacher empties the list before creerChamps, so
	 * field objects are recreated at each opening.
	 */
	private final ArrayList<WDChamp> champs = new ArrayList<WDChamp>();
	/**
	 * Pending parameters for the next opening; attacher consumes them and resets this to an empty
	 * array.
	 */
	private WDObjet[] parametresOuverture = new WDObjet[0];
	/**
	 * Parameters received by the last declarerGlobale; never null.
	 */
	private WDObjet[] parametres = new WDObjet[0];
	/**
	 * Non-null only between attacher and fermetureFenetre; verifierOuverte, fermer and setTitre
	 * test it.
	 */
	private Activity activite;
	private AbsoluteLayout racine;

	// ---------------------------------------------------------------- description (génération)

	// Crée les objets champs, redéfinie par la fenêtre générée
	protected void creerChamps() {
	}

	/**
	 * Empty here; attacher calls it right after creerChamps, so an override can describe the
	 * window once its fields exist.
	 */
	public void initialiserObjet() {
	}

	public void activerEcoute() {
	}

	public void terminerInitialisation() {
		initialisee = true;
	}

	public boolean isInitialisee() {
		return initialisee;
	}

	public WDFenetre getWDFenetreThis() {
		return this;
	}

	public void setQuid(long quid) {
	}

	public void setChecksum(String checksum) {
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setType(int type) {
	}

	public void setMenuContextuelSysteme() {
	}

	public void setNote(String note, String noteAlt) {
	}

	public void setCouleur(int couleur) {
	}

	public void setCouleurFond(int couleur) {
		couleurFond = couleur;
	}

	public void setPositionInitiale(int x, int y) {
	}

	public void setTailleInitiale(int largeur, int hauteur) {
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public int getLargeur() {
		return largeur;
	}

	public int getHauteur() {
		return hauteur;
	}

	public void setTitre(String titre) {
		// A null title becomes "". When the window is open the title reaches the activity at once;
		// otherwise attacher applies it later.
		this.titre = titre == null ? "" : titre;
		if (activite != null) {
			activite.setTitle(this.titre);
		}
	}

	public void setTailleMin(int largeur, int hauteur) {
	}

	public void setTailleMax(int largeur, int hauteur) {
	}

	public void setVisibleInitial(boolean visible) {
	}

	public void setPersistant(boolean persistant) {
	}

	public void setGFI(boolean gfi) {
	}

	public void setAnimationFenetre(int animation) {
	}

	public void setImageFond(String image, int mode, int x, int y) {
	}

	public void setCouleurTexteAutomatique(int couleur) {
	}

	public void setCouleurBarreSysteme(int couleur) {
	}

	public void ajouter(String nomChamp, WDChamp champ) {
		// The back-reference is set before the field is listed. nomChamp is not stored: getChamp
		// compares each field's getName, and duplicates are kept in order, so the first one wins.
		champ.setFenetre(this);
		champs.add(champ);
	}

	// Champ de la fenêtre par son nom (casse ignorée), null si absent
	public WDChamp getChamp(String nomChamp) {
		// Linear search, case ignored: "btn_ok" finds a field named "BTN_OK". A null name never
		// matches, because equalsIgnoreCase(null) is false, so the result is null.
		for (WDChamp c : champs) {
			if (c.getName().equalsIgnoreCase(nomChamp)) {
				return c;
			}
		}
		return null;
	}

	@Override
	public WDObjet getElement(String nomElement) {
		return getChamp(nomElement);
	}

	public WDPolice creerPolice_GEN(String nomPolice, double taille, int style) {
		return new WDPolice(nomPolice, taille, style);
	}

	// ---------------------------------------------------------------- options de la fenêtre (redéfinies par la génération)

	public int getModeActionBar() {
		// These defaults apply when the generated window does not override them: maximised, no
		// title bar, no extended action bar and an empty template name.
		return 0;
	}

	public boolean isMaximisee() {
		return true;
	}

	public boolean isAvecBarreDeTitre() {
		return false;
	}

	public int getModeBarreSysteme() {
		return 0;
	}

	public boolean isAvecAscenseurAuto() {
		return false;
	}

	public boolean isThemeDark() {
		return false;
	}

	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	}

	public boolean isAvecActionBarExt() {
		return false;
	}

	public String getNomGabarit() {
		return "";
	}

	public void setIdThemeActivity(int idTheme) {
		// Stored as given (zero until set) and only returned by getIdThemeActivity.
		idThemeActivity = idTheme;
	}

	public int getIdThemeActivity() {
		return idThemeActivity;
	}

	public void setAfficheClavierEnOuverture(boolean affiche) {
		afficheClavierEnOuverture = affiche;
	}

	public boolean isAfficheClavierEnOuverture() {
		return afficheClavierEnOuverture;
	}

	// ---------------------------------------------------------------- plans

	// Affiche le plan donné : les champs d'un autre plan (sauf plan 0, commun) sont masqués
	public void setPlan(int plan) {
		// Stored before the loop so each field's majVisibilite sees the new plane; the value is
		// not range-checked.
		this.plan = plan;
		for (WDChamp c : champs) {
			c.majVisibilite();
		}
	}

	public int getPlan() {
		return plan;
	}

	// ---------------------------------------------------------------- ouverture et fermeture

	// Paramètres de la prochaine ouverture (Ouvre, OuvreFille)
	public void setParametresOuverture(WDObjet[] parametres) {
		// Null becomes an empty array, so attacher always passes a non-null array to
		// declarerGlobale.
		parametresOuverture = parametres == null ? new WDObjet[0] : parametres;
	}

	// Déclaration des globales de la fenêtre : reçoit les paramètres d'ouverture
	public void declarerGlobale(WDObjet[] parametres) {
		this.parametres = parametres == null ? new WDObjet[0] : parametres;
	}

	public WDObjet[] getParametres() {
		return parametres;
	}

	// Traitement d'initialisation de la fenêtre
	public void init() {
	}

	// Traitement de fermeture de la fenêtre
	public void fermetureFenetre() {
		// Field views are released, but the fields stay in champs until the next attacher clears
		// them. Afterwards getActivite and getVueRacine return null, and verifierOuverte raises
		// its error.
		for (WDChamp c : champs) {
			c.libererVue();
		}
		activite = null;
		racine = null;
	}

	public void attacher(Activity activite) {
		// The activity is stored first, so setTitre calls made by creerChamps or initialiserObjet
		// reach it directly.
		this.activite = activite;
		// The same object is reopened, so the fields, the initialised flag and the plane are reset
		// before the description runs again.
		champs.clear();
		initialisee = false;
		plan = 1;
		creerChamps();
		initialiserObjet();
		racine = new AbsoluteLayout(activite);
		if (WDChamp.isCouleurSimple(couleurFond)) {
			racine.setBackgroundColor(WDChamp.versCouleurAndroid(couleurFond));
		}
		// A copy is sorted, so champs keeps declaration order for getChamp and for the init loop.
		// Views are added lowest altitude first, and later children draw on top. Collections.sort
		// is stable, so equal altitudes keep declaration order.
		ArrayList<WDChamp> ordre = new ArrayList<WDChamp>(champs);
		Collections.sort(ordre, new Comparator<WDChamp>() {
			public int compare(WDChamp a, WDChamp b) {
				return a.getAltitude() - b.getAltitude();
			}
		});
		for (WDChamp c : ordre) {
			View v = c.creerVue(activite);
			// Field position and size are converted to pixels before being set on the absolute
			// layout.
			ViewHelper.setViewBounds(v, DisplayUnits.toPixels(c.getX(), 2), DisplayUnits.toPixels(c.getY(), 2),
					DisplayUnits.toPixels(c.getLargeur(), 2), DisplayUnits.toPixels(c.getHauteur(), 2));
			racine.addView(v);
		}
		activite.setTitle(titre);
		activite.setContentView(racine);
		// Registered as active before declarerGlobale and the init handlers, so the code they run
		// sees this window as the active one.
		WDAppelContexte.setFenetreActive(this);
		// The pending parameters are swapped for an empty array before use, so they serve one
		// opening only; a later opening without setParametresOuverture gets an empty array.
		WDObjet[] p = parametresOuverture;
		parametresOuverture = new WDObjet[0];
		declarerGlobale(p);
		// Looping over a copy lets a field's init add or remove fields without a
		// ConcurrentModificationException.
		for (WDChamp c : new ArrayList<WDChamp>(champs)) {
			c.init();
		}
		// The window's init runs last, after every field's init.
		init();
	}

	// L'activité de la fenêtre se termine
	public void detacher(Activity activite) {
		// An older activity that ends after the window was attached to a newer one does not close
		// the window.
		if (this.activite == activite) {
			fermetureFenetre();
			activite = null;
			this.activite = null;
		}
	}

	public void fermer() {
		// This only finishes the activity; the window itself is closed by detacher when that
		// activity ends.
		if (activite != null) {
			activite.finish();
		}
	}

	public Activity getActivite() {
		return activite;
	}

	public View getVueRacine() {
		return racine;
	}

	public void verifierOuverte() {
		if (activite == null) {
			WDErreurManager.raiseError("La fenêtre " + nom + " n'est pas ouverte.");
		}
	}

	// ---------------------------------------------------------------- procédures locales

	public void initExecProcLocale(String nomProcedure) {
		// Pushes a local-procedure context with this window as both its owners; each call must be
		// paired with finExecProcLocale, which pops it.
		WDAppelContexte.getContexte().empiler(new ContextInfo(ContextInfo.TYPE_PROCEDURE_LOCALE, nomProcedure, this, this));
	}

	public void finExecProcLocale() {
		WDAppelContexte.getContexte().depiler();
	}

	// ---------------------------------------------------------------- WindowControl, UIObject, UIElement

	public boolean isBloqueTouchEvent() {
		return bloqueTouchEvent;
	}

	public void setBloqueTouchEvent(boolean bloque) {
		bloqueTouchEvent = bloque;
	}

	public String getName() {
		return nom;
	}

	public String getNomFenetre() {
		return nom;
	}

	public WDFenetre getFenetreMere() {
		// The window is its own parent; isFenetre true and isChamp false tell it apart from
		// fields.
		return this;
	}

	public boolean isFenetre() {
		return true;
	}

	public void setNomNoeudPersistance(String nomNoeud, int typeSupport) {
	}

	public boolean isColonne() {
		return false;
	}

	public boolean isChamp() {
		return false;
	}

	public void prendreFocus() {
		// Does nothing while the window is not open.
		if (racine != null) {
			racine.requestFocus();
		}
	}

	public void appelPCode(int typeTraitement) {
	}
}

/*
 * Keeps the whole state of a window control in plain fields that generated code fills through
 * setters, then mirrors that state onto an Android View built by creerVue while the window is
 * open. Runtime changes update the fields first and then post a view update that reads vue when it
 * runs, so they work whether or not a view exists. Every assignment goes through affecterValeur,
 * which lets a containing control (superChamp) store per-row values instead. Handlers run inside
 * executerTraitement, so the call-context stack names the control and its window.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextInfo;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.Control;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/**
 * Base des champs d'une fenêtre. Le champ garde son état (position, taille, plan, visibilité, état, valeur,
 * style) ; sa vue Android n'existe que quand la fenêtre est ouverte ({@link #creerVue(Context)}) et suit alors
 * chaque modification. Positions et tailles sont en pixels de l'éditeur, pris comme des dp.
 */
public abstract class WDChamp extends WDObjet implements Control, UIElement, NamedField, ChampPersistant {
	protected WDFenetre fenetre;
	// Champ qui contient celui-ci (zone répétée), null pour un champ de la fenêtre
	protected WDChamp superChamp;
	private String nom = "";
	protected String libelle = "";
	private long quid;
	private String checksum;
	protected int x, y, largeur, hauteur;
	private int plan;
	private boolean visible = true;
	private int etat;
	private int altitude;
	/**
	 * The control's own value, never null, because affecterValeur replaces null with an empty
	 * string.
	 */
	protected WDObjet valeur = new WDChaine("");
	/**
	 * -1 has a non-zero high byte, so isCouleurSimple rejects it and no text colour is applied
	 * until a simple colour is set.
	 */
	protected int couleurTexte = -1;
	protected int couleurFondTexte = -1;
	protected WDPolice police;
	protected WDCadre cadreExterieur;
	/**
	 * Null while no view exists and after libererVue; every posted update tests it before use.
	 */
	protected View vue;
	/**
	 * Stays empty until setNomNoeudPersistance is called.
	 */
	private String nomNoeudPersistance = "";
	private int typeSupportPersistance;

	// ---------------------------------------------------------------- description (génération)

	public void initialiserObjet() {
	}

	public void terminerInitialisation() {
	}

	// Branchement des traitements du champ, redéfini par le champ généré
	public void activerEcoute() {
	}

	// Traitement d'initialisation du champ, à l'ouverture de la fenêtre
	public void init() {
	}

	public void setFenetre(WDFenetre fenetre) {
		this.fenetre = fenetre;
	}

	public void setQuid(long quid) {
		this.quid = quid;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setType(int type) {
	}

	public void setLibelle(String libelle) {
		// null is stored as an empty string, and majVue then refreshes the view on the UI side.
		this.libelle = libelle == null ? "" : libelle;
		majVue();
	}

	public String getLibelle() {
		return libelle;
	}

	public void setNote(String note, String noteAlt) {
	}

	public void setMenuContextuelSysteme() {
	}

	public void setNavigable(boolean navigable) {
	}

	public void setEtatInitial(int etat) {
		this.etat = etat;
	}

	public void setPositionInitiale(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setTailleInitiale(int largeur, int hauteur) {
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getLargeur() {
		return largeur;
	}

	public int getHauteur() {
		return hauteur;
	}

	public void setValeurInitiale(String valeurInitiale) {
		// Goes through affecterValeur, so a control inside a repeated zone hands the value to its
		// container.
		affecterValeur(new WDChaine(valeurInitiale));
	}

	public void setPlan(int plan) {
		this.plan = plan;
	}

	public int getPlan() {
		return plan;
	}

	public void setTailleMin(int largeur, int hauteur) {
	}

	public void setTailleMax(int largeur, int hauteur) {
	}

	public void setVisibleInitial(boolean visible) {
		this.visible = visible;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	public int getAltitude() {
		return altitude;
	}

	public void setAncrageInitial(int ancrage, int tauxX, int tauxY, int tauxLargeur, int tauxHauteur) {
	}

	public void setTauxParallaxe(int tauxX, int tauxY) {
	}

	public void setPresenceLibelle(boolean presence) {
	}

	public void setNumTab(int numTab) {
	}

	public void setLettreAppel(int lettre) {
	}

	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur) {
	}

	public void setPersistant(boolean persistant) {
	}

	public void setParamAnimationChamp(int type, int effet, int duree) {
	}

	public void setCadreExterieur(WDCadre cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas) {
		this.cadreExterieur = cadre;
	}

	public void setCadreInterne(WDCadre cadre) {
	}

	// Style du libellé associé au champ (couleur, police, couleur de fond...)
	public void setStyleLibelle(int couleur, WDPolice police, int couleurFond, int option, int couleurOmbre) {
	}

	public WDPolice creerPolice_GEN(String nomPolice, double taille, int style) {
		return new WDPolice(nomPolice, taille, style);
	}

	// ---------------------------------------------------------------- état à l'exécution

	public void setVisible(boolean visible) {
		this.visible = visible;
		majVisibilite();
	}

	public boolean isVisible() {
		return visible;
	}

	// Visible et sur le plan affiché de la fenêtre (plan 0 : tous les plans)
	public boolean isAffiche() {
		// Example: a control on plan 2 is hidden while the window shows plan 1. With no window
		// yet, only visible counts.
		return visible && (plan == 0 || fenetre == null || fenetre.getPlan() == plan);
	}

	public void setEtat(int etat) {
		// The state is stored at once, while enabling the view is posted and reads vue when it
		// runs. creerVue applies the same state to a view built later.
		this.etat = etat;
		UiThread.runOrPost(new Runnable() {
			public void run() {
				if (vue != null) {
					vue.setEnabled(isActif());
				}
			}
		});
	}

	// Etat 0 : actif ; 4 (grisé) et 5 (inactif) : pas de saisie ni de clic
	public boolean isActif() {
		// Any other value, 0 or not, counts as active.
		return etat != 4 && etat != 5;
	}

	public void majVisibilite() {
		UiThread.runOrPost(new Runnable() {
			public void run() {
				if (vue != null) {
					// INVISIBLE rather than GONE, so the view keeps its place in the absolute
					// layout.
					vue.setVisibility(isAffiche() ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}

	// ---------------------------------------------------------------- valeur

	// Valeur propre du champ (hors zone répétée)
	protected WDObjet valeurChamp() {
		return valeur;
	}

	@Override
	public WDObjet getValeur() {
		// Inside a repeated zone the container answers first, and a null answer falls back to the
		// control's own value.
		if (superChamp != null) {
			WDObjet v = superChamp.getValeurFils(this);
			if (v != null) {
				return v;
			}
		}
		return valeurChamp();
	}

	// Valeur d'un champ fils pour la ligne courante (zone répétée) ; null si le champ n'en a pas
	protected WDObjet getValeurFils(WDChamp fils) {
		return null;
	}

	// Affecte la valeur d'un champ fils pour la ligne courante ; faux si le champ n'en a pas
	protected boolean setValeurFils(WDChamp fils, WDObjet v) {
		return false;
	}

	protected void affecterValeur(WDObjet v) {
		// When the container stores the value for the current row, the control's own value and
		// view are left unchanged.
		if (superChamp != null && superChamp.setValeurFils(this, v)) {
			return;
		}
		// Stores v.getClone() rather than v itself, then refreshes the view.
		valeur = v == null ? new WDChaine("") : v.getClone();
		majVue();
	}

	@Override
	public void setValeur(WDObjet v) {
		affecterValeur(v);
	}

	@Override
	public void setValeur(String v) {
		affecterValeur(new WDChaine(v));
	}

	@Override
	public void setValeur(long v) {
		affecterValeur(new WDEntier8(v));
	}

	@Override
	public void setValeur(double v) {
		affecterValeur(new WDReel(v));
	}

	@Override
	public void setValeur(boolean v) {
		affecterValeur(new WDBooleen(v));
	}

	@Override
	public WDObjet getClone() {
		// Clones getValeur, so inside a repeated zone the result is the current row's value.
		return getValeur().getClone();
	}

	// ---------------------------------------------------------------- vue

	public final View creerVue(Context context) {
		// vue is assigned only after the view is built, styled, filled and wired, so updates that
		// check vue never reach a half-built view. Visibility and enabled state are set last from
		// the current fields.
		View v = construireVue(context);
		appliquerStyle(v);
		// Uses the control's own value, not a container's row value.
		appliquerValeur(v, valeurChamp());
		installerEcouteurs(v);
		vue = v;
		v.setVisibility(isAffiche() ? View.VISIBLE : View.INVISIBLE);
		v.setEnabled(isActif());
		return v;
	}

	// Vue du champ pour une ligne de zone répétée, avec la valeur de la ligne
	public View creerVueLigne(Context context, WDObjet valeurLigne) {
		// Row views use isVisible rather than isAffiche, get no listeners and are not kept in vue.
		// Later setEtat, majVisibilite or majVue calls therefore do not reach them.
		View v = construireVue(context);
		appliquerStyle(v);
		appliquerValeur(v, valeurLigne);
		v.setVisibility(isVisible() ? View.VISIBLE : View.INVISIBLE);
		return v;
	}

	public View getVue() {
		return vue;
	}

	// La fenêtre est fermée : la vue n'est plus affichée
	public void libererVue() {
		// Updates posted after this find null and do nothing.
		vue = null;
	}

	protected abstract View construireVue(Context context);

	protected void appliquerStyle(View v) {
		// The outer frame sets the background only when it produces a drawable; otherwise the view
		// keeps its default background.
		if (cadreExterieur != null) {
			Drawable fond = cadreExterieur.creerFond(v.getContext());
			if (fond != null) {
				v.setBackground(fond);
			}
		}
	}

	protected abstract void appliquerValeur(View v, WDObjet valeur);

	protected void installerEcouteurs(View v) {
	}

	// Remet la vue à jour depuis l'état du champ
	protected void majVue() {
		// Only the value is applied again, not the style; the null check runs when the runnable
		// executes.
		UiThread.runOrPost(new Runnable() {
			public void run() {
				if (vue != null) {
					appliquerValeur(vue, valeurChamp());
				}
			}
		});
	}

	// Exécute un traitement WL du champ (clic, modification...) dans le contexte d'appel du champ
	protected final void executerTraitement(String nomTraitement, Runnable traitement) {
		// The context is pushed under the name control.handler, e.g. BTN.Clic for control BTN. It
		// is popped in finally, so an exception in the handler still leaves the stack balanced.
		WDAppelContexte contexte = WDAppelContexte.getContexte();
		contexte.empiler(new ContextInfo(ContextInfo.TYPE_TRAITEMENT, nom + "." + nomTraitement, fenetre, this));
		try {
			traitement.run();
		} finally {
			contexte.depiler();
		}
	}

	// ---------------------------------------------------------------- UIObject, UIElement, NamedField, ChampPersistant

	public String getName() {
		return nom;
	}

	public String getNom() {
		return nom;
	}

	public WDFenetre getFenetreMere() {
		return fenetre;
	}

	public ChampPersistant getSuperChamp() {
		return superChamp;
	}

	public void setSuperChamp(WDChamp superChamp) {
		this.superChamp = superChamp;
	}

	public String getNomNoeudPersistance() {
		return nomNoeudPersistance;
	}

	public int getTypeSupportPersistance() {
		return typeSupportPersistance;
	}

	public void setNomNoeudPersistance(String nomNoeud, int typeSupport) {
		// Key and medium are always set together, so they stay paired.
		nomNoeudPersistance = nomNoeud;
		typeSupportPersistance = typeSupport;
	}

	public long getQUID() {
		return quid;
	}

	public String getChecksum() {
		return checksum;
	}

	public boolean isFenetre() {
		return false;
	}

	public boolean isColonne() {
		return false;
	}

	public boolean isChamp() {
		return true;
	}

	public void prendreFocus() {
		UiThread.runOrPost(new Runnable() {
			public void run() {
				if (vue != null) {
					vue.requestFocus();
				}
			}
		});
	}

	// Les traitements WL sont des méthodes redéfinies (clicSurBoutonGauche...) : pas de code par numéro
	public void appelPCode(int typeTraitement) {
		// Only logs a warning with the control name and handler number; no handler code runs.
		DebugLog.warning(nom + " : traitement " + typeTraitement + " sans code");
	}

	// ---------------------------------------------------------------- couleurs et images

	// Une couleur WL simple est 0x00BBVVRR ; un octet fort non nul désigne une couleur du thème ou l'absence de couleur
	public static boolean isCouleurSimple(int couleurWL) {
		// Example: 0x000000FF is simple, but -1 (0xFFFFFFFF) is not, so callers skip it.
		return (couleurWL & 0xFF000000) == 0;
	}

	// Couleur WL (bleu-vert-rouge) en couleur Android opaque
	public static int versCouleurAndroid(int couleurWL) {
		return ColorUtils.swapRedBlueOpaque(couleurWL);
	}

	// Image d'une ressource déclarée par le projet (clé sans casse, préfixe ##SYSTEM## ignoré) ou d'un fichier,
	// null si aucune
	public static Drawable chargerImageRessource(Context context, String nomImage) {
		if (nomImage == null || nomImage.length() == 0) {
			return null;
		}
		String cle = nomImage;
		// The prefix is stripped only at the start: "##SYSTEM##ok.png" loads "ok.png". An empty or
		// null name gives null before any loading.
		if (cle.startsWith("##SYSTEM##")) {
			cle = cle.substring("##SYSTEM##".length());
		}
		return DrawableLoader.loadDrawable(cle);
	}
}

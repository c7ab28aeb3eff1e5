/*
 * Holds project-wide state for the runtime: windows by name, global variables, queries, associated
 * resources, procedure collection names and project listeners, plus settings that a generated
 * project subclass overrides. The most recently constructed instance is the one getInstance
 * returns. lancerProjet runs declarerRessources and initProjet, then passes the first registered
 * window to WDAPIFenetre.ouvre. fermerProjet later notifies the listeners once and stops the local
 * service.
 */
package fr.pcsoft.wdjava.core.application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.service.LocalService;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

// Le projet (unique) : fenêtres, variables globales, requêtes, ressources associées, collections de procédures,
// écouteurs, et les réglages que la classe projet générée redéfinit
public class WDProjet {
	/**
	 * Assigned in the constructor, so it is null until a project is built and then follows the
	 * most recently built one.
	 */
	private static WDProjet instance = null;

	/**
	 * Insertion order is kept, which makes the first window added the one lancerProjet opens; keys
	 * are upper-cased names.
	 */
	private final LinkedHashMap<String, WDFenetre> fenetres = new LinkedHashMap<String, WDFenetre>();
	private final ArrayList<WDDescRequeteWDR> requetes = new ArrayList<WDDescRequeteWDR>();
	/**
	 * Every access synchronizes on the list itself.
	 */
	private final ArrayList<EcouteurProjet> ecouteurs = new ArrayList<EcouteurProjet>();
	private String[] nomCollectionsProcedures = new String[0];
	private int langueCourante = 0;
	private String nomAnalyse = null;
	private boolean creationAutomatiqueFichierDonnees = false;
	private String nom = "";
	private String titreSuivant = null;
	private LocalService serviceLocal = null;
	/**
	 * Stays true after fermerProjet until initialiserProjet resets it, so closing runs only once.
	 */
	private boolean ferme = false;

	public WDProjet() {
		instance = this;
	}

	public static WDProjet getInstance() {
		return instance;
	}

	// ---- Déclarations (classe projet générée)

	public void setLangueProjet(int[] langues, int[] alphabets, int langueCourante, boolean langueSysteme) {
		// Only the current language index is kept; the language and alphabet arrays are not
		// stored.
		this.langueCourante = langueCourante;
	}

	public int getLangueCourante() {
		return langueCourante;
	}

	public void setNomAnalyseProjet(String nomAnalyse) {
		this.nomAnalyse = nomAnalyse;
	}

	public String getNomAnalyseProjet() {
		return nomAnalyse;
	}

	// Réglage déclaré par la classe projet ; aucune partie du runtime ne le lit
	public void setModeGestionFichier(boolean actif) {
	}

	public void setCreationAutomatiqueFichierDonnees(boolean actif) {
		creationAutomatiqueFichierDonnees = actif;
	}

	public boolean isCreationAutomatiqueFichierDonnees() {
		return creationAutomatiqueFichierDonnees;
	}

	public void setNomCollectionProcedure(String[] noms) {
		// Null is stored as an empty array, so callers can iterate without a null check.
		nomCollectionsProcedures = noms == null ? new String[0] : noms;
	}

	public String[] getNomCollectionsProcedures() {
		return nomCollectionsProcedures;
	}

	// ---- Fenêtres

	public void ajouterFenetre(String nomFenetre, WDFenetre fenetre) {
		// Registering the same name again, in any case, replaces the window but keeps its original
		// place in the order. The window is also declared for indirection under the name as given.
		fenetres.put(nomFenetre.toUpperCase(Locale.ROOT), fenetre);
		WDIndirection.declarerVariable(nomFenetre, fenetre);
	}

	// Fenêtre enregistrée sous ce nom (sans tenir compte de la casse), null si aucune
	public WDFenetre getFenetre(String nomFenetre) {
		// The lookup trims and upper-cases with the ROOT locale, so " fen_accueil " finds a window
		// added as "FEN_Accueil".
		return nomFenetre == null ? null : fenetres.get(nomFenetre.trim().toUpperCase(Locale.ROOT));
	}

	public WDFenetre getFenetre(String nomFenetre, boolean charger) {
		// Same lookup whatever the value of charger.
		return getFenetre(nomFenetre);
	}

	public WDFenetre getPremiereFenetre() {
		return fenetres.isEmpty() ? null : fenetres.values().iterator().next();
	}

	// ---- Variables globales, requêtes, ressources

	public void ajouterVariableGlobale(String nomVariable, WDObjet variable) {
		WDIndirection.declarerVariable(nomVariable, variable);
	}

	public void ajouterRequeteWDR(WDDescRequeteWDR requete) {
		requetes.add(requete);
	}

	public WDDescRequeteWDR getRequeteWDR(String nomRequete) {
		// Linear scan comparing names without regard to case; the first query added under a name
		// wins.
		for (WDDescRequeteWDR requete : requetes) {
			if (requete.getNomLogique().equalsIgnoreCase(nomRequete)) {
				return requete;
			}
		}
		return null;
	}

	public void ajouterFichierAssocie(String cle, int idRessource, String cheminExtraction) {
		ResourceLoader.registerResource(cle, idRessource, cheminExtraction);
	}

	// Redéfinie par la classe projet : ajouterFichierAssocie pour chaque ressource
	protected void declarerRessources() {
	}

	// Redéfinie par la classe projet : variables globales et code d'initialisation
	public void initProjet() {
	}

	// ---- Cycle de vie

	public void initialiserProjet(String nomProjet, String descriptionProjet, Object options) {
		nom = nomProjet == null ? "" : nomProjet;
		ferme = false;
	}

	// Déclare les ressources, exécute l'initialisation du projet puis ouvre la première fenêtre
	public void lancerProjet() {
		// Resources are declared before initProjet so initialization code can use them, and the
		// first window opens only after both.
		declarerRessources();
		initProjet();
		WDFenetre premiere = getPremiereFenetre();
		if (premiere != null) {
			WDAPIFenetre.ouvre(premiere);
		}
	}

	public void fermerProjet() {
		if (ferme) {
			return;
		}
		// Marking the project closed before notifying makes a nested call from a listener return
		// at once.
		ferme = true;
		ArrayList<EcouteurProjet> copie;
		synchronized (ecouteurs) {
			// Listeners are copied and cleared under the lock but called outside it, so a listener
			// can register others without deadlock. A listener that throws a RuntimeException is
			// logged, and the rest are still notified.
			copie = new ArrayList<EcouteurProjet>(ecouteurs);
			ecouteurs.clear();
		}
		for (EcouteurProjet ecouteur : copie) {
			try {
				ecouteur.onFermetureProjet();
			} catch (RuntimeException e) {
				DebugLog.logException(nom, e);
			}
		}
		if (serviceLocal != null) {
			// The local service is stopped only after all listeners have run, then dropped, so a
			// later getServiceLocal(true) creates a new one.
			serviceLocal.stop();
			serviceLocal = null;
		}
	}

	// Ferme le projet quand plus aucune activité de l'application n'est ouverte
	public void checkFinApplication(Activity activiteFermee) {
		// Null counts as the last activity; otherwise the project ends only when the task's root
		// activity closes.
		if (activiteFermee == null || activiteFermee.isTaskRoot()) {
			fermerProjet();
		}
	}

	public LocalService getServiceLocal(boolean creer) {
		// Created lazily and only on request; with creer false the result stays null until one
		// exists.
		if (serviceLocal == null && creer) {
			serviceLocal = new LocalService();
		}
		return serviceLocal;
	}

	// ---- Écouteurs

	public void ajouterEcouteurProjet(EcouteurProjet ecouteur) {
		synchronized (ecouteurs) {
			if (!ecouteurs.contains(ecouteur)) {
				ecouteurs.add(ecouteur);
			}
		}
	}

	private EcouteurProjet[] getEcouteurs() {
		synchronized (ecouteurs) {
			// A snapshot lets listeners add others during notification without affecting the loop
			// in progress.
			return ecouteurs.toArray(new EcouteurProjet[ecouteurs.size()]);
		}
	}

	public void notifSaturationMemoire() {
		for (EcouteurProjet ecouteur : getEcouteurs()) {
			ecouteur.onLowMemory();
		}
	}

	public String getCharset() {
		return isModeAnsi() ? "windows-1252" : "UTF-8";
	}

	// ---- Dialogues

	// Titre donné par titreSuivant au prochain dialogue ; le lire le consomme
	public void setTitreSuivant(String titre) {
		titreSuivant = titre;
	}

	public String getTitreSuivant() {
		String titre = titreSuivant;
		// Reading consumes the title: a second call without a new setTitreSuivant returns null.
		titreSuivant = null;
		return titre;
	}

	// Dialogues du projet, redéfinie par la classe projet pour ses identifiants ; un identifiant inconnu n'affiche rien
	public WDObjet afficherDialogue(int idQuestion, String... parametres) {
		DebugLog.warning(nom + " : dialog " + idQuestion);
		// Default for unknown identifiers: logs a warning and answers 0.
		return new WDEntier(0);
	}

	// ---- Informations

	public String getNom() {
		return nom;
	}

	public String getNomApplication() {
		Context context = WDAppManager.getAppContext();
		int id = getIdNomApplication();
		// An identifier of 0 means there is no name resource, so the APK name is used instead; by
		// default that is the project name.
		if (context != null && id != 0) {
			return context.getString(id);
		}
		return getNomAPK();
	}

	public boolean isVersionCompatible(int niveauApi) {
		return Build.VERSION.SDK_INT >= niveauApi;
	}

	public String getFormatMasqueDate() {
		// Language index 1 gets a day-first mask; every other index gets month-first.
		return langueCourante == 1 ? "JJ/MM/AAAA" : "MM/DD/YYYY";
	}

	public String getFormatMasqueHeure() {
		return "HH:MM";
	}

	// Masque propre au projet pour une durée relative ; null = masque par défaut
	public String getFormatMasqueDureeRelative(int typeFormat) {
		return null;
	}

	// Noms des mois et des jours propres au projet ; null = noms par défaut
	public String getMoisAnnee() {
		return null;
	}

	public String getJourSemaine() {
		return null;
	}

	// ---- Réglages redéfinis par la classe projet

	public String getNomAPK() {
		return nom;
	}

	public int getIdNomApplication() {
		return 0;
	}

	public boolean isModeAnsi() {
		return false;
	}

	public String getPackageRacine() {
		Context context = WDAppManager.getAppContext();
		// Empty string when no context has been set.
		return context == null ? "" : context.getPackageName();
	}

	public boolean isActiveThemeMaterialDesign() {
		return false;
	}
}

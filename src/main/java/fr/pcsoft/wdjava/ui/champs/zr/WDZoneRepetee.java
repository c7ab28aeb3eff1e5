/*
 * Keeps its rows as value arrays indexed like attributs and rebuilds every cell each time
 * appliquerValeur runs. A field added with ajouterChamp shows, in each row, the value of the
 * attribute linked to it, or its own value when none is. Reads and writes of an attribute or a
 * linked child field reach the cell of the current row, and writes refresh the view. The zone's
 * own value is that row's number, changed by affecterValeur or by touching a cell.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.display.DisplayUnits;
import fr.pcsoft.wdjava.ui.display.ViewHelper;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Zone répétée : des lignes de valeurs d'attributs (dans l'ordre de ajouterAttributZR). Chaque ligne est une
 * cellule où les champs de la zone répétée montrent la valeur de l'attribut qui leur est lié. Les cellules sont
 * côte à côte si isHorizontale(), l'une sous l'autre sinon. Toucher une ligne la rend courante et exécute
 * selectionLigne si activerEcouteurSelection a été appelé. La valeur de la zone répétée est l'indice (à partir
 * de 1) de la ligne courante, 0 si aucune.
 */
@SuppressWarnings("deprecation")
public class WDZoneRepetee extends WDChamp {
	/**
	 * An attribute's index in this list is its column in every row array.
	 */
	private final ArrayList<WDAttributZR> attributs = new ArrayList<WDAttributZR>();
	/**
	 * Insertion-ordered, so each cell adds the child views in declaration order; a repeated name
	 * replaces the earlier field.
	 */
	private final LinkedHashMap<String, WDChamp> champsFils = new LinkedHashMap<String, WDChamp>();
	/**
	 * Each array is sized to the attribute count at the time ajouterLigne adds it.
	 */
	private final ArrayList<WDObjet[]> lignes = new ArrayList<WDObjet[]>();
	/**
	 * Index of the current row, starting at 1; 0 means none.
	 */
	private int ligneCourante;
	private boolean ecouteurSelection;
	/**
	 * Cell size in description units; 0 or less falls back to the zone's own width or height.
	 */
	private int largeurCellule, hauteurCellule;
	private int couleurCellule = -1;
	private int couleurSelection = -1;
	/**
	 * Created by construireVue and refilled by every appliquerValeur.
	 */
	private LinearLayout conteneurLignes;

	public void initialiserSousObjets() {
		attributs.clear();
		champsFils.clear();
	}

	public void ajouterAttributZR(WDAttributZR attribut) {
		attribut.setZR(this);
		attributs.add(attribut);
	}

	public void ajouterChamp(String nomChamp, WDChamp champ) {
		champ.setSuperChamp(this);
		champsFils.put(nomChamp, champ);
	}

	// Un attribut (du nom du champ) pour chaque champ qui n'est lié à aucun attribut
	public void creerAttributAuto() {
		// Matching is by identity, so only fields no attribute points to get an automatic
		// attribute, placed after the existing columns.
		for (WDChamp champ : champsFils.values()) {
			if (getAttribut(champ) == null) {
				WDAttributZR a = new WDAttributZR();
				a.setNom(champ.getName());
				a.setChampAssocie(champ);
				ajouterAttributZR(a);
			}
		}
	}

	public void setModeAscenseur(int vertical, int horizontal) {
	}

	public void setModeSelection(int mode) {
	}

	public void setSaisieEnCascade(boolean cascade) {
	}

	public void setEnregistrementSortieLigne(boolean enregistrement) {
	}

	// ..., ..., largeur et hauteur d'une cellule
	public void setParamAffichage(int mode, int nbColonnes, int largeurCellule, int hauteurCellule) {
		this.largeurCellule = largeurCellule;
		this.hauteurCellule = hauteurCellule;
	}

	public void setBtnEnrouleDeroule(boolean bouton) {
	}

	public void setScrollRapide(boolean scrollRapide, Object index) {
	}

	public void setDeplacementParDnd(int mode) {
	}

	public void setSwipe(int mode, String action1, boolean option1, boolean option2, String action2, boolean option3,
			boolean option4) {
	}

	public void setRecyclageChamp(boolean recyclage) {
	}

	public void setStyleSeparateurVerticaux(boolean visible, int couleur) {
	}

	public void setStyleSeparateurHorizontaux(int type, int couleur) {
	}

	public void setDessinerLigneVide(boolean dessiner) {
	}

	public void setCadreCelluleSelection(WDCadre cadre) {
	}

	// Fond des cellules, fond alterné, ..., fond de la cellule sélectionnée
	public void setCouleurCellule(int fond, int fondAlterne, int option, int fondSelection) {
		couleurCellule = fond;
		couleurSelection = fondSelection;
	}

	public void setCadreFondLigne(WDCadre cadre) {
	}

	public void setImagePlusMoins(String image) {
	}

	public void activerEcouteurSelection() {
		ecouteurSelection = true;
	}

	// Traitement de sélection d'une ligne, redéfini par le champ généré
	public void selectionLigne() {
	}

	protected boolean isHorizontale() {
		return false;
	}

	// ---------------------------------------------------------------- lignes

	// Ajoute une ligne (valeurs dans l'ordre des attributs ; une valeur absente est vide) ; renvoie son indice
	public int ajouterLigne(WDObjet[] valeurs) {
		WDObjet[] ligne = new WDObjet[attributs.size()];
		for (int i = 0; i < ligne.length; i++) {
			// Missing, short or null entries become empty strings, and given values are stored
			// through getClone. Example: with 3 attributes, valeurs {a} gives {a.getClone(), "",
			// ""}.
			ligne[i] = valeurs != null && i < valeurs.length && valeurs[i] != null ? valeurs[i].getClone() : new WDChaine("");
		}
		lignes.add(ligne);
		majVue();
		// The new size is the new row's index, starting at 1; the current row does not change.
		return lignes.size();
	}

	public void supprimerTout() {
		lignes.clear();
		// No row remains, so the current row goes back to 0.
		ligneCourante = 0;
		majVue();
	}

	private WDAttributZR getAttribut(WDChamp champ) {
		for (WDAttributZR a : attributs) {
			if (a.getChampAssocie() == champ) {
				return a;
			}
		}
		return null;
	}

	WDObjet getValeurAttribut(WDAttributZR attribut) {
		int i = attributs.indexOf(attribut);
		// Null when there is no current row or the attribute is not in this zone.
		return ligneCourante > 0 && i >= 0 ? lignes.get(ligneCourante - 1)[i] : null;
	}

	void setValeurAttribut(WDAttributZR attribut, WDObjet v) {
		int i = attributs.indexOf(attribut);
		// Raises an error when there is no current row or the attribute does not belong to this
		// zone.
		if (ligneCourante <= 0 || i < 0) {
			WDErreurManager.raiseError("Zone répétée " + getName() + " : pas de ligne courante");
		}
		// Null is stored as an empty string; the view is refreshed after every write.
		lignes.get(ligneCourante - 1)[i] = v == null ? new WDChaine("") : v.getClone();
		majVue();
	}

	@Override
	protected WDObjet getValeurFils(WDChamp fils) {
		// Null for a field with no linked attribute, or when there is no current row.
		WDAttributZR a = getAttribut(fils);
		return a == null ? null : getValeurAttribut(a);
	}

	@Override
	protected boolean setValeurFils(WDChamp fils, WDObjet v) {
		WDAttributZR a = getAttribut(fils);
		// Returns false when the field is unlinked or no row is current, telling the caller the
		// write was not handled here.
		if (a == null || ligneCourante <= 0) {
			return false;
		}
		setValeurAttribut(a, v);
		return true;
	}

	@Override
	protected WDObjet valeurChamp() {
		return new WDEntier(ligneCourante);
	}

	// Affecter la zone répétée sélectionne la ligne d'indice donné (0 : aucune)
	@Override
	protected void affecterValeur(WDObjet v) {
		int n = v == null ? 0 : v.getInt();
		// Out-of-range numbers select nothing: with 4 rows, 2 selects row 2, while 5 or -1 give 0.
		ligneCourante = n >= 1 && n <= lignes.size() ? n : 0;
		majVue();
	}

	// ---------------------------------------------------------------- vue

	@Override
	protected View construireVue(Context context) {
		conteneurLignes = new LinearLayout(context);
		FrameLayout defilement;
		if (isHorizontale()) {
			conteneurLignes.setOrientation(LinearLayout.HORIZONTAL);
			defilement = new HorizontalScrollView(context);
		} else {
			conteneurLignes.setOrientation(LinearLayout.VERTICAL);
			defilement = new ScrollView(context);
		}
		// WRAP_CONTENT lets the container grow with its rows, so the scroll view can scroll them.
		defilement.addView(conteneurLignes, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return defilement;
	}

	// Le conteneur des lignes de la vue affichée (null si la fenêtre est fermée)
	public LinearLayout getVueLignes() {
		// Null whenever the inherited vue is null, even if an older container is still referenced.
		return vue == null ? null : conteneurLignes;
	}

	@Override
	protected void appliquerValeur(View v, WDObjet valeur) {
		Context context = v.getContext();
		// Sizes are computed once for every cell, falling back to the zone's size when no cell
		// size was given.
		int largeur = DisplayUnits.toPixels(largeurCellule > 0 ? largeurCellule : getLargeur(), 2);
		int hauteur = DisplayUnits.toPixels(hauteurCellule > 0 ? hauteurCellule : getHauteur(), 2);
		// All cells are rebuilt from scratch, so every row added or cell written rebuilds the
		// whole list.
		conteneurLignes.removeAllViews();
		for (int n = 0; n < lignes.size(); n++) {
			AbsoluteLayout cellule = new AbsoluteLayout(context);
			// Only the current row gets the selection colour: ligneCourante 2 paints the cell at n
			// = 1.
			int fond = n + 1 == ligneCourante ? couleurSelection : couleurCellule;
			if (isCouleurSimple(fond)) {
				cellule.setBackgroundColor(versCouleurAndroid(fond));
			}
			for (WDChamp champ : champsFils.values()) {
				WDAttributZR a = getAttribut(champ);
				// A field with no linked attribute shows its own value in every row.
				WDObjet valeurLigne = a == null ? champ.getValeur() : lignes.get(n)[attributs.indexOf(a)];
				View vueChamp = champ.creerVueLigne(context, valeurLigne);
				ViewHelper.setViewBounds(vueChamp, DisplayUnits.toPixels(champ.getX(), 2),
						DisplayUnits.toPixels(champ.getY(), 2), DisplayUnits.toPixels(champ.getLargeur(), 2),
						DisplayUnits.toPixels(champ.getHauteur(), 2));
				cellule.addView(vueChamp);
			}
			// A final copy, starting at 1, is captured by the listener of this cell.
			final int indice = n + 1;
			cellule.setOnClickListener(new View.OnClickListener() {
				public void onClick(View vueCellule) {
					// Touches are ignored while the zone is inactive.
					if (isActif()) {
						selectionner(indice);
					}
				}
			});
			conteneurLignes.addView(cellule, new LinearLayout.LayoutParams(largeur, hauteur));
		}
	}

	// Toucher d'une ligne : elle devient la ligne courante, puis le traitement de sélection s'exécute
	private void selectionner(int indice) {
		// The row becomes current before majVue, so the redraw highlights it and the
		// SelectionLigne handler, run only after activerEcouteurSelection, sees it as current.
		ligneCourante = indice;
		majVue();
		if (ecouteurSelection) {
			executerTraitement("SelectionLigne", new Runnable() {
				public void run() {
					selectionLigne();
				}
			});
		}
	}
}

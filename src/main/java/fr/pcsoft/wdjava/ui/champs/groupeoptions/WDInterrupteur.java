/*
 * Shows a switch as a vertical column of checkboxes, one per option in ajouterOption order, and
 * keeps its value as an integer bit mask. appliquerValeur pushes the mask into the boxes. The
 * listeners rebuild the mask from every box when the user changes one, and majEnCours stops the
 * program's own updates from being taken as user changes.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Interrupteur : une case à cocher par option. Sa valeur est un entier dont le bit n-1 est la n-ième option
 * cochée (une seule option : 1 cochée, 0 non). Un changement fait par l'utilisateur exécute modification si
 * activerEcouteurModification a été appelé.
 */
public class WDInterrupteur extends WDChamp {
	private final ArrayList<WDCaseACocher> options = new ArrayList<WDCaseACocher>();
	private boolean ecouteurModification;
	/**
	 * True only while appliquerValeur sets the boxes; listeners then return early, so valeur is
	 * not rewritten and modification does not run.
	 */
	private boolean majEnCours;
	private String imageCoche = "";

	public WDInterrupteur() {
		valeur = new WDEntier(0);
	}

	public void initialiserSousObjets() {
		options.clear();
	}

	public void ajouterOption(WDCaseACocher option) {
		option.initialiserObjet();
		options.add(option);
	}

	public void positionnerOptions() {
	}

	public void setParamOptions(boolean horizontal, int nbColonnes, boolean option1, boolean option2, boolean option3) {
	}

	public void setImageCoche(String image, int nbEtats) {
		imageCoche = image == null ? "" : image;
	}

	public void activerEcouteurModification() {
		ecouteurModification = true;
	}

	// Traitement de modification, redéfini par le champ généré
	public void modification() {
	}

	@Override
	protected void affecterValeur(WDObjet v) {
		// Every value is coerced to an integer mask; null gives 0.
		super.affecterValeur(new WDEntier(v == null ? 0 : v.getInt()));
	}

	@Override
	protected View construireVue(Context context) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		for (WDCaseACocher o : options) {
			CheckBox c = new CheckBox(context);
			c.setText(o.getLibelle());
			if (isCouleurSimple(o.getCouleur())) {
				c.setTextColor(versCouleurAndroid(o.getCouleur()));
			}
			if (o.getPolice() != null) {
				o.getPolice().appliquer(c);
			}
			// Loaded again for each box; a null result leaves the platform's default check mark.
			Drawable coche = chargerImageRessource(context, imageCoche);
			if (coche != null) {
				c.setButtonDrawable(coche);
			}
			// Height 0 with weight 1 splits the layout's height equally between the options.
			l.addView(c, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		return l;
	}

	@Override
	protected void appliquerValeur(View v, WDObjet valeur) {
		LinearLayout l = (LinearLayout) v;
		// Bit i drives box i: a value of 5 (binary 101) checks the first and third boxes and
		// unchecks the second; bits beyond the number of boxes are ignored.
		int bits = valeur.getInt();
		majEnCours = true;
		try {
			for (int i = 0; i < l.getChildCount(); i++) {
				((CheckBox) l.getChildAt(i)).setChecked((bits & (1 << i)) != 0);
			}
		} finally {
			// Reset in finally, so user changes are still reported if setting a box fails.
			majEnCours = false;
		}
	}

	@Override
	protected void installerEcouteurs(View v) {
		final LinearLayout l = (LinearLayout) v;
		for (int i = 0; i < l.getChildCount(); i++) {
			((CheckBox) l.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton bouton, boolean coche) {
					if (majEnCours) {
						return;
					}
					// The mask is rebuilt from all boxes, not just the toggled one, so it matches
					// the screen: first and third checked gives 1 | 4 = 5.
					int bits = 0;
					for (int j = 0; j < l.getChildCount(); j++) {
						if (((CheckBox) l.getChildAt(j)).isChecked()) {
							bits |= 1 << j;
						}
					}
					valeur = new WDEntier(bits);
					// The change is always stored, but the Modification handler runs only after
					// activerEcouteurModification.
					if (ecouteurModification) {
						executerTraitement("Modification", new Runnable() {
							public void run() {
								modification();
							}
						});
					}
				}
			});
		}
	}
}

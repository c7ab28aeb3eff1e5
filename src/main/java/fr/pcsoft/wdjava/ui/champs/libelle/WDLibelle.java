/*
 * Shows a text in a TextView whose label and value are one string: setLibelle and affecterValeur
 * both store it in libelle and in the value. Alignment and ellipsis are read when the view is
 * built. Colours and font are applied each time appliquerStyle runs.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.display.ViewHelper;
import fr.pcsoft.wdjava.ui.police.WDPolice;

// Champ libellé : un texte (TextView) ; son libellé est sa valeur
public class WDLibelle extends WDChamp {
	private int cadrageHorizontal;
	private int cadrageVertical;
	private int ellipse;

	public void setTypeSaisie(int type) {
	}

	// Masque d'affichage ; "0" : aucun masque
	public void setMasqueSaisie(WDObjet masque) {
	}

	public void setCadrageHorizontal(int cadrage) {
		cadrageHorizontal = cadrage;
	}

	public void setCadrageVertical(int cadrage) {
		cadrageVertical = cadrage;
	}

	public void setEllipse(int ellipse) {
		this.ellipse = ellipse;
	}

	// Couleur du texte, couleur de fond, police, ... (couleurs BVR)
	public void setStyleLibelle(int couleur, int couleurFond, WDPolice police, int option, int ombre, int couleurOmbre) {
		// Of these arguments, only the text colour, background colour and font are kept, in the
		// inherited style fields that appliquerStyle reads.
		this.couleurTexte = couleur;
		this.couleurFondTexte = couleurFond;
		this.police = police;
	}

	@Override
	public void setLibelle(String libelle) {
		// Goes through affecterValeur, so the label and the value stay identical.
		affecterValeur(new WDChaine(libelle == null ? "" : libelle));
	}

	@Override
	protected void affecterValeur(WDObjet v) {
		// Null becomes "", and the same text goes to libelle and to the value.
		String texte = v == null ? "" : v.getString();
		libelle = texte;
		super.affecterValeur(new WDChaine(texte));
	}

	@Override
	protected View construireVue(Context context) {
		TextView t = new TextView(context);
		ViewHelper.setHorizontalAlignment(t, cadrageHorizontal);
		ViewHelper.setVerticalAlignment(t, cadrageVertical);
		// Any nonzero ellipse cuts overflowing text at its end; zero leaves it untruncated.
		if (ellipse != 0) {
			t.setEllipsize(TextUtils.TruncateAt.END);
		}
		return t;
	}

	@Override
	protected void appliquerStyle(View v) {
		// The inherited style is applied first, so the text colour, background and font set below
		// are applied last.
		super.appliquerStyle(v);
		TextView t = (TextView) v;
		if (isCouleurSimple(couleurTexte)) {
			t.setTextColor(versCouleurAndroid(couleurTexte));
		}
		if (isCouleurSimple(couleurFondTexte)) {
			t.setBackgroundColor(versCouleurAndroid(couleurFondTexte));
		}
		if (police != null) {
			police.appliquer(t);
		}
	}

	@Override
	protected void appliquerValeur(View v, WDObjet valeur) {
		((TextView) v).setText(valeur.getString());
	}
}

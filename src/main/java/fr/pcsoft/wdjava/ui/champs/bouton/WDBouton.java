/*
 * Button control whose caption and value are the same string: every assignment is turned into
 * text, kept in libelle and shown on an Android Button. Its style uses a background image or the
 * rest frame, an icon above the caption, and the rest text colour and font. The hover, pressed and
 * multi-state setters store nothing.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.display.ViewHelper;
import fr.pcsoft.wdjava.ui.police.WDPolice;

// Bouton : son libellé est affiché ; un clic exécute clicSurBoutonGauche si activerEcouteurClic a été appelé
public class WDBouton extends WDChamp {
	/**
	 * Read only when creerVue installs listeners, so activerEcouteurClic must be called before the
	 * view is created.
	 */
	private boolean ecouteurClic;
	private int alignementH = 1;
	private int alignementV = 1;
	private WDCadre cadreRepos;
	private String imageFond = "";
	private String image = "";

	public void setImageEtat(int nbEtats) {
	}

	public void setImageFondEtat(int nbEtats) {
	}

	public void setTypeBouton(int type) {
	}

	public void setTypeActionPredefinie(int action) {
	}

	public void setBoutonOnOff(boolean onOff) {
	}

	public void setLibelleVAlign(int alignement) {
		alignementV = alignement;
	}

	public void setLibelleHAlign(int alignement) {
		alignementH = alignement;
	}

	// Image du bouton, affichée au-dessus du libellé
	public void setImage(String image, int mode, int nbEtats, int option, Object survol, Object enfonce, Object grise) {
		this.image = image == null ? "" : image;
	}

	public void setStyleLibelleRepos(int couleur, WDPolice police, int option, int couleurOmbre) {
		couleurTexte = couleur;
		this.police = police;
	}

	public void setStyleLibelleSurvol(int couleur, WDPolice police, int option, int couleurOmbre) {
	}

	public void setStyleLibelleEnfonce(int couleur, WDPolice police, int option, int couleurOmbre) {
	}

	public void setCadreRepos(WDCadre cadre) {
		cadreRepos = cadre;
	}

	public void setCadreSurvol(WDCadre cadre) {
	}

	public void setCadreEnfonce(WDCadre cadre) {
	}

	public void setImageFond9Images(int[] decoupage, int margeGauche, int margeDroite, int margeHaut, int margeBas) {
	}

	public void setImageFond(String image, int mode, int option, int nbEtats, int option2) {
		imageFond = image == null ? "" : image;
	}

	public void activerEcouteurClic() {
		ecouteurClic = true;
	}

	// Traitement du clic, redéfini par le bouton généré
	public void clicSurBoutonGauche() {
	}

	@Override
	public void setLibelle(String libelle) {
		// Routed through affecterValeur so that the caption and the value cannot diverge.
		affecterValeur(new WDChaine(libelle == null ? "" : libelle));
	}

	@Override
	protected void affecterValeur(WDObjet v) {
		// Any value becomes its string, so setValeur(12) shows "12". libelle is updated even when
		// a container takes the value for its row.
		libelle = v == null ? "" : v.getString();
		super.affecterValeur(new WDChaine(libelle));
	}

	@Override
	protected View construireVue(Context context) {
		Button b = new Button(context);
		ViewHelper.setHorizontalAlignment(b, alignementH);
		ViewHelper.setVerticalAlignment(b, alignementV);
		// Shows the caption in its own letter case.
		b.setAllCaps(false);
		return b;
	}

	@Override
	protected void appliquerStyle(View v) {
		Button b = (Button) v;
		// A background image wins over the rest frame. The base class's outer frame is not
		// applied, because super is not called.
		Drawable fond = chargerImageRessource(v.getContext(), imageFond);
		if (fond == null && cadreRepos != null) {
			fond = cadreRepos.creerFond(v.getContext());
		}
		if (fond != null) {
			b.setBackground(fond);
		}
		Drawable icone = chargerImageRessource(v.getContext(), image);
		if (icone != null) {
			// The icon sits above the caption at its intrinsic size.
			b.setCompoundDrawablesWithIntrinsicBounds(null, icone, null, null);
		}
		// The default -1 is not a simple colour, so the theme text colour stays.
		if (isCouleurSimple(couleurTexte)) {
			b.setTextColor(versCouleurAndroid(couleurTexte));
		}
		if (police != null) {
			police.appliquer(b);
		}
	}

	@Override
	protected void appliquerValeur(View v, WDObjet valeur) {
		((Button) v).setText(valeur.getString());
	}

	@Override
	protected void installerEcouteurs(View v) {
		// Without activerEcouteurClic the button gets no listener. Otherwise a click runs
		// clicSurBoutonGauche inside executerTraitement under the name "Clic".
		if (!ecouteurClic) {
			return;
		}
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View vue) {
				executerTraitement("Clic", new Runnable() {
					public void run() {
						clicSurBoutonGauche();
					}
				});
			}
		});
	}
}

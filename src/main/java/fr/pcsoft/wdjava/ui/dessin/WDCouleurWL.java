package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;

/** Variable couleur WL : entier 0x00BBGGRR (rouge + vert*256 + bleu*65536, voir WDAPIDessin.rvb). */
public class WDCouleurWL extends WDObjet {
	private int couleur = 0;

	public WDCouleurWL() {
	}

	public WDCouleurWL(int couleur) {
		this.couleur = couleur;
	}

	public int getCouleur() {
		return couleur;
	}

	@Override
	public boolean isEntier() {
		return true;
	}

	@Override
	public int getTypeWL() {
		return TYPE_ENTIER;
	}

	@Override
	public WDObjet getClone() {
		return new WDCouleurWL(couleur);
	}

	@Override
	public String getString() {
		return String.valueOf(couleur);
	}

	@Override
	public long getLong() {
		return couleur;
	}

	@Override
	public double getDouble() {
		return couleur;
	}

	@Override
	public boolean getBoolean() {
		return couleur != 0;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		couleur = valeur.getInt();
	}

	@Override
	public void setValeur(String valeur) {
		couleur = (int) parseNombre(valeur);
	}

	@Override
	public void setValeur(long valeur) {
		couleur = (int) valeur;
	}

	@Override
	public void setValeur(double valeur) {
		couleur = (int) valeur;
	}

	@Override
	public void setValeur(boolean valeur) {
		couleur = valeur ? 1 : 0;
	}
}

/*
 * WL string that holds either plain text or a binary memo read from a database. When binaire is
 * set, valeur holds the same bytes decoded as ISO-8859-1, one char per byte. Without it, the bytes
 * are produced on demand as UTF-8. Every setter except copying a memo clears binaire, so the
 * object goes back to being plain text. Numeric and boolean reads parse the text through WDObjet
 * helpers.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

public class WDChaine extends WDObjet {
	/**
	 * Never null; constructors and setters turn null into "".
	 */
	protected String valeur;
	// contenu binaire (mémo binaire lu en base) ; null pour une chaîne de texte
	private byte[] binaire;

	public WDChaine() {
		this("");
	}

	public WDChaine(String valeur) {
		this.valeur = valeur != null ? valeur : "";
	}

	/** Chaîne d'un contenu binaire : un caractère par octet (ISO-8859-1). */
	public WDChaine(byte[] binaire) {
		this.binaire = binaire != null ? binaire : new byte[0];
		try {
			// One char per byte, so the text has as many chars as the memo has bytes.
			this.valeur = new String(this.binaire, "ISO-8859-1");
		}
		catch (java.io.UnsupportedEncodingException e) {
			this.valeur = new String(this.binaire);
		}
	}

	@Override
	public boolean isMemoBinaire() {
		return binaire != null;
	}

	/** Taille en octets du contenu. */
	public long getByteSize() {
		// Example: the text "é" counts 2 bytes in UTF-8, while a one-byte memo counts 1.
		return binaire != null ? binaire.length : getDonneeBinaire().length;
	}

	@Override
	public boolean isChaine() {
		return true;
	}

	@Override
	public int getTypeWL() {
		return TYPE_CHAINE;
	}

	@Override
	public WDObjet getClone() {
		// A memo clone copies the byte array, so the two objects never share it.
		return binaire != null ? new WDChaine(binaire.clone()) : new WDChaine(valeur);
	}

	@Override
	public String getString() {
		return valeur;
	}

	@Override
	public long getLong() {
		// The cast truncates toward zero, so text parsed as 3.9 gives 3 and -3.9 gives -3.
		return (long) parseNombre(valeur);
	}

	@Override
	public double getDouble() {
		return parseNombre(valeur);
	}

	@Override
	public boolean getBoolean() {
		return parseBooleen(valeur);
	}

	@Override
	public byte[] getDonneeBinaire() {
		// A memo returns its own array, not a copy; plain text is encoded again on every call.
		if (binaire != null)
			return binaire;
		try {
			return valeur.getBytes("UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e) {
			return valeur.getBytes();
		}
	}

	@Override
	public void setValeur(WDObjet v) {
		// Cleared first so that a text source leaves this object as plain text.
		binaire = null;
		// Unwraps holders such as WDInstance through getValeur; a null source gives "".
		WDObjet x = v != null ? v.getValeur() : null;
		if (x != null && x.isMemoBinaire())
			binaire = x.getDonneeBinaire().clone();
		valeur = x != null ? x.getString() : "";
	}

	@Override
	public void setValeur(String v) {
		binaire = null;
		valeur = v != null ? v : "";
	}

	@Override
	public void setValeur(long v) {
		binaire = null;
		valeur = String.valueOf(v);
	}

	@Override
	public void setValeur(double v) {
		binaire = null;
		valeur = WDReel.toString(v);
	}

	@Override
	public void setValeur(boolean v) {
		binaire = null;
		valeur = v ? "1" : "0";
	}

	/** Caractère à la position donnée (à partir de 1), chaîne vide hors limites. */
	@Override
	public WDObjet get(int indice) {
		// Example: "abc" gives "b" at 2, and "" at 0 or 4.
		return new WDChaine(indice >= 1 && indice <= valeur.length() ? valeur.substring(indice - 1, indice) : "");
	}
}

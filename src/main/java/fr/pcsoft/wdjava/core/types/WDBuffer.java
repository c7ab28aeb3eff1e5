/*
 * WL binary buffer kept as a byte array. Text goes in and out through ISO-8859-1, one char per
 * byte, so any content survives a getString and setValeur(String) round trip. Numbers and booleans
 * are stored as the bytes of their text, for example 42 becomes the two bytes '4' and '2'.
 */
package fr.pcsoft.wdjava.core.types;

import java.io.UnsupportedEncodingException;

import fr.pcsoft.wdjava.core.WDObjet;

// Buffer binaire ; sa chaîne est le contenu lu en ISO-8859-1 (un caractère par octet)
public class WDBuffer extends WDObjet {
	/**
	 * Never null: null input becomes an empty array.
	 */
	private byte[] donnees;

	public WDBuffer() {
		this(new byte[0]);
	}

	public WDBuffer(byte[] donnees) {
		this.donnees = donnees != null ? donnees : new byte[0];
	}

	@Override
	public byte[] getDonneeBinaire() {
		return donnees;
	}

	@Override
	public boolean isChaine() {
		return true;
	}

	@Override
	public int getTypeWL() {
		return TYPE_BUFFER;
	}

	@Override
	public WDObjet getClone() {
		// The copy gets its own array, so changes to one buffer never reach the other.
		return new WDBuffer(donnees.clone());
	}

	@Override
	public String getString() {
		try {
			// ISO-8859-1 is a charset every Java platform must support, so the catch branch is not
			// expected to run.
			return new String(donnees, "ISO-8859-1");
		}
		catch (UnsupportedEncodingException e) {
			return new String(donnees);
		}
	}

	@Override
	public void setValeur(WDObjet v) {
		// The bytes are copied, so the source object and this buffer never share an array.
		donnees = v.getValeur().getDonneeBinaire().clone();
	}

	@Override
	public void setValeur(String v) {
		try {
			// Chars above U+00FF cannot be encoded and become '?' bytes, so such text does not
			// come back unchanged.
			donnees = (v != null ? v : "").getBytes("ISO-8859-1");
		}
		catch (UnsupportedEncodingException e) {
			donnees = v.getBytes();
		}
	}

	@Override
	public void setValeur(long v) {
		setValeur(String.valueOf(v));
	}

	@Override
	public void setValeur(double v) {
		// Stores the text that WDReel.toString gives for the number.
		setValeur(WDReel.toString(v));
	}

	@Override
	public void setValeur(boolean v) {
		setValeur(v ? "1" : "0");
	}
}

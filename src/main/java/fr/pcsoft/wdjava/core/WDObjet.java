/*
 * Each default method asks getValeur for a carried value and forwards to it. On an object that
 * carries nothing and overrides nothing, it falls back to text: getString gives "" and numbers are
 * parsed from that text. Assignments, indexed access and properties raise an error in that case.
 * The operators always build new values. + concatenates as soon as a string or a non-number is
 * involved. -, * and / first turn strings into numbers with nombre, and integer results shrink to
 * four bytes when they fit. Comparisons are numeric only when both sides read as numbers, and
 * ErreurDetectee is one static flag shared by all callers.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Base de toute valeur WL (variables, éléments de tableau, champs...).
 * <p>
 * Une valeur simple redéfinit les conversions (getString/getLong/getDouble/getBoolean), les setValeur et
 * les prédicats de nature (isChaine/isEntier/isReel/isBooleen). Un objet qui porte une valeur (champ, instance)
 * redéfinit {@link #getValeur()} : par défaut conversions, affectations et opérateurs lui sont délégués.
 */
public abstract class WDObjet implements CoreConstants {

	// Mis à vrai par les fonctions qui échouent sans lever d'exception, remis à faux quand elles réussissent
	public static final WDBooleen ErreurDetectee = new WDBooleen(false);

	public static void setErreurDetectee(boolean erreur) {
		ErreurDetectee.setValeur(erreur);
	}

	public static boolean isErreurDetectee() {
		return ErreurDetectee.getBoolean();
	}

	// ---------------------------------------------------------------- nature et valeur

	/** La valeur portée par l'objet ; l'objet lui-même pour une valeur simple. */
	public WDObjet getValeur() {
		return this;
	}

	private WDObjet delegue() {
		WDObjet v = getValeur();
		// Returns null both for a simple value, whose getValeur is this, and for a missing value.
		// The v != this test prevents endless forwarding to itself.
		return v != this && v != null ? v : null;
	}

	public boolean isChaine() {
		WDObjet v = delegue();
		return v != null && v.isChaine();
	}

	public boolean isEntier() {
		WDObjet v = delegue();
		return v != null && v.isEntier();
	}

	public boolean isReel() {
		WDObjet v = delegue();
		return v != null && v.isReel();
	}

	public boolean isBooleen() {
		WDObjet v = delegue();
		return v != null && v.isBooleen();
	}

	/** Entier, réel ou booléen. */
	public boolean isNumerique() {
		// Booleans count as numbers, so they take part in integer arithmetic and numeric
		// comparisons.
		return isEntier() || isReel() || isBooleen();
	}

	/** Valeur NULL (rubrique HF sans valeur...). */
	public boolean isValeurNull() {
		WDObjet v = delegue();
		return v != null && v.isValeurNull();
	}

	/** Contenu binaire (mémo binaire, image...). */
	public boolean isMemoBinaire() {
		WDObjet v = delegue();
		return v != null && v.isMemoBinaire();
	}

	public boolean isReleased() {
		return false;
	}

	public boolean isObjetAPCode() {
		return false;
	}

	public String getNomType() {
		return getClass().getSimpleName();
	}

	/** Code de type WL (voir CoreConstants) ; 0 si l'objet n'a pas de type simple. */
	public int getTypeWL() {
		WDObjet v = delegue();
		return v != null ? v.getTypeWL() : 0;
	}

	@SuppressWarnings("unchecked")
	public <T> T checkType(Class<T> classe) {
		if (classe.isInstance(this))
			return (T) this;
		WDObjet v = delegue();
		return v != null ? v.checkType(classe) : null;
	}

	/** Copie de la valeur (les valeurs simples renvoient un nouvel objet). */
	public WDObjet getClone() {
		WDObjet v = delegue();
		return v != null ? v.getClone() : this;
	}

	public void release() {
	}

	// ---------------------------------------------------------------- conversions

	public String getString() {
		WDObjet v = delegue();
		return v != null ? v.getString() : "";
	}

	public long getLong() {
		WDObjet v = delegue();
		// With no carried value the number is parsed from getString, which is "" by default and so
		// gives 0.
		return v != null ? v.getLong() : (long) parseNombre(getString());
	}

	public int getInt() {
		// Values outside the int range keep only their low 32 bits.
		return (int) getLong();
	}

	public double getDouble() {
		WDObjet v = delegue();
		return v != null ? v.getDouble() : parseNombre(getString());
	}

	public boolean getBoolean() {
		WDObjet v = delegue();
		return v != null ? v.getBoolean() : parseBooleen(getString());
	}

	public byte[] getDonneeBinaire() {
		WDObjet v = delegue();
		// Uses the platform's default charset, unlike ConversionUtils.fromText, which uses
		// Latin-1.
		return v != null ? v.getDonneeBinaire() : getString().getBytes();
	}

	@Override
	public String toString() {
		return getString();
	}

	// ---------------------------------------------------------------- affectation

	public void setValeur(WDObjet valeur) {
		WDObjet v = delegue();
		if (v == null)
			erreurAffectation();
		v.setValeur(valeur);
	}

	public void setValeur(String valeur) {
		WDObjet v = delegue();
		if (v == null)
			erreurAffectation();
		v.setValeur(valeur);
	}

	public void setValeur(int valeur) {
		// The int is widened to long, so subclasses only need to override the long version.
		setValeur((long) valeur);
	}

	public void setValeur(long valeur) {
		WDObjet v = delegue();
		if (v == null)
			erreurAffectation();
		v.setValeur(valeur);
	}

	public void setValeur(double valeur) {
		WDObjet v = delegue();
		if (v == null)
			erreurAffectation();
		v.setValeur(valeur);
	}

	public void setValeur(boolean valeur) {
		WDObjet v = delegue();
		if (v == null)
			erreurAffectation();
		v.setValeur(valeur);
	}

	protected void erreurAffectation() {
		WDErreurManager.raiseError("Affectation impossible : " + getNomType());
	}

	// ---------------------------------------------------------------- éléments, propriétés

	/** Elément d'indice (à partir de 1) d'un tableau. */
	public WDObjet get(int indice) {
		WDObjet v = delegue();
		if (v == null)
			WDErreurManager.raiseError("Accès indicé impossible : " + getNomType() + " n'est pas un tableau");
		return v.get(indice);
	}

	public WDObjet get(WDObjet indice) {
		WDObjet v = delegue();
		if (v == null) {
			// A string index that is not a number becomes a key access. The string "3" still goes
			// to get(3).
			if (indice.isChaine() && parseNombreOuNull(indice.getString()) == null)
				return get(indice.getString());
			return get(indice.getInt());
		}
		return v.get(indice);
	}

	public WDObjet get(String cle) {
		WDObjet v = delegue();
		if (v == null)
			WDErreurManager.raiseError("Accès par clé impossible : " + getNomType());
		return v.get(cle);
	}

	/** Membre ou sous-élément nommé ; null si absent. */
	public WDObjet getElement(String nom) {
		WDObjet v = delegue();
		return v != null ? v.getElement(nom) : null;
	}

	public WDObjet getProp(EWDPropriete prop) {
		// ..Valeur is answered here before any forwarding, so every object supports it, even one
		// that carries no value.
		if (prop == EWDPropriete.PROP_VALEUR)
			return getValeur();
		WDObjet v = delegue();
		if (v == null)
			erreurPropriete(prop);
		return v.getProp(prop);
	}

	public void setProp(EWDPropriete prop, WDObjet valeur) {
		if (prop == EWDPropriete.PROP_VALEUR) {
			setValeur(valeur);
			return;
		}
		WDObjet v = delegue();
		if (v == null)
			erreurPropriete(prop);
		v.setProp(prop, valeur);
	}

	protected void erreurPropriete(EWDPropriete prop) {
		WDErreurManager.raiseError("Propriété .." + prop.getNom() + " non disponible sur " + getNomType());
	}

	// Connexions HF : redéfinis par la classe de connexion
	public void setProvider(String provider) {
		WDObjet v = delegue();
		if (v == null)
			WDErreurManager.raiseError("Propriété ..Provider non disponible sur " + getNomType());
		v.setProvider(provider);
	}

	public void setSource(String source) {
		WDObjet v = delegue();
		if (v == null)
			WDErreurManager.raiseError("Propriété ..Source non disponible sur " + getNomType());
		v.setSource(source);
	}

	// ---------------------------------------------------------------- opérateurs arithmétiques

	public WDObjet opPlus(WDObjet o) {
		WDObjet a = getValeur(), b = o.getValeur();
		// An optional string is appended only when it is not already there: "C:\dir" + "\" gives
		// "C:\dir\", and "C:\dir\" + "\" stays unchanged. Placed on the left, it is prepended only
		// when missing.
		if (b instanceof WDChaineOptionnelle && !(a instanceof WDChaineOptionnelle)) {
			String s = a.getString(), opt = b.getString();
			return new WDChaine(s.endsWith(opt) ? s : s + opt);
		}
		if (a instanceof WDChaineOptionnelle && !(b instanceof WDChaineOptionnelle)) {
			String s = b.getString(), opt = a.getString();
			return new WDChaine(s.startsWith(opt) ? s : opt + s);
		}
		// Any string or non-number makes + concatenate, so "1" + 2 gives "12", whereas "1" - 2
		// gives -1 through nombre.
		if (a.isChaine() || b.isChaine() || !a.isNumerique() || !b.isNumerique())
			return new WDChaine(a.getString() + b.getString());
		// Two integers or booleans give an integer through entier: 2147483647 + 1 gives the
		// eight-byte 2147483648. The long sum itself wraps on overflow.
		if (isEntierStrict(a) && isEntierStrict(b))
			return entier(a.getLong() + b.getLong());
		return new WDReel(a.getDouble() + b.getDouble());
	}

	public WDObjet opPlus(String s) {
		return opPlus(new WDChaine(s));
	}

	public WDObjet opPlus(int n) {
		return opPlus(new WDEntier(n));
	}

	public WDObjet opPlus(double d) {
		return opPlus(new WDReel(d));
	}

	public WDObjet opMoins(WDObjet o) {
		// Strings are converted by nombre first: "10" - 3 gives the integer 7, and "2.5" - 1 gives
		// the real 1.5.
		WDObjet a = nombre(getValeur()), b = nombre(o.getValeur());
		if (isEntierStrict(a) && isEntierStrict(b))
			return entier(a.getLong() - b.getLong());
		return new WDReel(a.getDouble() - b.getDouble());
	}

	public WDObjet opMoins(int n) {
		return opMoins(new WDEntier(n));
	}

	public WDObjet opMult(WDObjet o) {
		WDObjet a = nombre(getValeur()), b = nombre(o.getValeur());
		if (isEntierStrict(a) && isEntierStrict(b))
			return entier(a.getLong() * b.getLong());
		return new WDReel(a.getDouble() * b.getDouble());
	}

	public WDObjet opMult(int n) {
		return opMult(new WDEntier(n));
	}

	/** La division donne toujours un réel. */
	public WDObjet opDiv(WDObjet o) {
		// The divisor is checked before dividing, so a non-numeric text, which reads as 0, is also
		// refused. 7 / 2 gives 3.5.
		double diviseur = nombre(o.getValeur()).getDouble();
		if (diviseur == 0)
			WDErreurManager.raiseError("Division par 0");
		return new WDReel(nombre(getValeur()).getDouble() / diviseur);
	}

	public WDObjet opDiv(int n) {
		return opDiv(new WDEntier(n));
	}

	public WDObjet opDiv(double d) {
		return opDiv(new WDReel(d));
	}

	/** ++ : la variable reçoit sa valeur plus 1. */
	public void opInc() {
		// ++ reuses opPlus, so on a string value "a" it gives the concatenation "a1".
		setValeur(opPlus(1));
	}

	// ---------------------------------------------------------------- comparaisons

	/**
	 * Compare deux valeurs : numériquement si les deux sont des nombres (une chaîne numérique comparée à un
	 * nombre compte comme un nombre), sinon comme chaînes (sensible à la casse).
	 */
	public int compareTo(WDObjet o) {
		WDObjet a = getValeur(), b = o.getValeur();
		// Each side is read as a number while taking the other side into account. "10" against 9
		// compares numerically as 10 > 9, but "10" against "9" compares as text and "10" comes
		// first.
		Double da = valeurNumerique(a, b), db = valeurNumerique(b, a);
		if (da != null && db != null)
			return Double.compare(da.doubleValue(), db.doubleValue()) ;
		return a.getString().compareTo(b.getString());
	}

	// valeur numérique de x pour une comparaison avec y : nombre, ou chaîne numérique face à un nombre
	private static Double valeurNumerique(WDObjet x, WDObjet y) {
		if (x.isNumerique())
			return Double.valueOf(x.getDouble());
		// A non-numeric string facing a number gives null, so "abc" against 5 is compared as the
		// text "abc" against "5".
		if (x.isChaine() && y.isNumerique())
			return parseNombreOuNull(x.getString());
		return null;
	}

	public boolean opEgal(WDObjet o) {
		return compareTo(o) == 0;
	}

	public boolean opEgal(String s) {
		return opEgal(new WDChaine(s));
	}

	public boolean opEgal(int n) {
		return opEgal(new WDEntier(n));
	}

	public boolean opEgal(long n) {
		return opEgal(new WDEntier8(n));
	}

	public boolean opEgal(double d) {
		return opEgal(new WDReel(d));
	}

	public boolean opEgal(boolean b) {
		// Compares through getBoolean, so the string "vrai" equals true.
		return getBoolean() == b;
	}

	public boolean opDiff(String s) {
		return !opEgal(s);
	}

	public boolean opDiff(int n) {
		return !opEgal(n);
	}

	public boolean opSup(WDObjet o) {
		return compareTo(o) > 0;
	}

	public boolean opSup(int n) {
		return opSup(new WDEntier(n));
	}

	public boolean opInf(WDObjet o) {
		return compareTo(o) < 0;
	}

	public boolean opInf(String s) {
		return opInf(new WDChaine(s));
	}

	public boolean opInf(int n) {
		return opInf(new WDEntier(n));
	}

	public boolean opInf(double d) {
		return opInf(new WDReel(d));
	}

	public boolean opSupEgal(WDObjet o) {
		return compareTo(o) >= 0;
	}

	public boolean opSupEgal(double d) {
		return opSupEgal(new WDReel(d));
	}

	public boolean opInfEgal(WDObjet o) {
		return compareTo(o) <= 0;
	}

	public boolean opInfEgal(int n) {
		return opInfEgal(new WDEntier(n));
	}

	// ---------------------------------------------------------------- outils

	private static boolean isEntierStrict(WDObjet v) {
		return v.isEntier() || v.isBooleen();
	}

	// entier 4 octets si la valeur y tient, sinon 8 octets
	protected static WDObjet entier(long n) {
		// The int cast keeps the value unchanged only when it fits in 32 bits.
		return n == (int) n ? new WDEntier((int) n) : new WDEntier8(n);
	}

	// valeur numérique d'un opérande : une chaîne devient un entier ou un réel selon son contenu
	protected static WDObjet nombre(WDObjet v) {
		if (v.isNumerique())
			return v;
		String s = v.getString().trim();
		double d = parseNombre(s);
		// "5" gives the integer 5, "5.0" gives a real because it has a point, and "1e3" gives the
		// integer 1000. The 9.2e18 bound keeps the long cast inside the long range.
		if (d == Math.rint(d) && s.indexOf('.') < 0 && Math.abs(d) < 9.2e18)
			return entier((long) d);
		return new WDReel(d);
	}

	/** Valeur du plus long préfixe numérique de la chaîne ("12abc" donne 12, "abc" donne 0). */
	public static double parseNombre(String s) {
		if (s == null)
			return 0;
		String t = s.trim();
		// "12abc" gives fin = 2, so the result is 12. "-.5x" gives fin = 3, so the result is -0.5.
		int fin = finPrefixeNumerique(t);
		if (fin == 0)
			return 0;
		try {
			return Double.parseDouble(t.substring(0, fin));
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Valeur de la chaîne si elle est entièrement numérique, sinon null. */
	public static Double parseNombreOuNull(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		// The whole trimmed string must be numeric. "12." is refused because its prefix stops
		// before the final dot.
		if (t.length() == 0 || finPrefixeNumerique(t) != t.length())
			return null;
		try {
			return Double.valueOf(t);
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	private static int finPrefixeNumerique(String t) {
		int i = 0, n = t.length(), fin = 0;
		// fin marks the end of the last digit, so a trailing dot is left out: "12." gives 2. A
		// second dot stops the scan: "1.2.3" gives 3.
		if (i < n && (t.charAt(i) == '-' || t.charAt(i) == '+'))
			i++;
		boolean chiffres = false, point = false;
		for (; i < n; i++) {
			char c = t.charAt(i);
			if (c >= '0' && c <= '9') {
				chiffres = true;
				fin = i + 1;
			}
			else if (c == '.' && !point) {
				point = true;
			}
			else
				break;
		}
		// An exponent counts only when digits follow it: "2e5" gives 3, while "2e" and "2e+x" give
		// 1.
		if (chiffres && i < n && (t.charAt(i) == 'e' || t.charAt(i) == 'E')) {
			int j = i + 1;
			if (j < n && (t.charAt(j) == '-' || t.charAt(j) == '+'))
				j++;
			int debut = j;
			while (j < n && Character.isDigit(t.charAt(j)))
				j++;
			if (j > debut)
				fin = j;
		}
		return chiffres ? fin : 0;
	}

	/** Booléen d'une chaîne : nombre non nul, ou "vrai"/"true". */
	public static boolean parseBooleen(String s) {
		if (s == null)
			return false;
		String t = s.trim();
		Double d = parseNombreOuNull(t);
		if (d != null)
			return d.doubleValue() != 0;
		// Among non-numeric texts only "vrai" and "true", in any case, are true. "", "yes" and
		// "0.0" are false.
		return t.equalsIgnoreCase("vrai") || t.equalsIgnoreCase("true");
	}
}

/*
 * Static string helpers shared by the framework: accent and case folding, literal and pattern
 * replacement, character tables, %n templates, wildcard patterns, padding, a modulo-10 check
 * digit, base 64 wrappers and random identifiers. SANS_ACCENT and SANS_CASSE are bit flags
 * combined with |. normalize is the common step that compare and normalizeKey build on.
 */
package fr.pcsoft.wdjava.core.charset;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Outils de chaînes du framework.
 */
public final class StringUtils
{
	/** Option de comparaison/normalisation : sans accent. */
	public static final int SANS_ACCENT = 4;
	/** Option de comparaison/normalisation : sans casse. */
	public static final int SANS_CASSE = 16;

	/**
	 * Matches runs of Unicode combining marks, which NFD decomposition splits off from accented
	 * letters.
	 */
	private static final Pattern ACCENTS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

	private StringUtils()
	{
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isNullOrEmpty(String s)
	{
		return isEmpty(s);
	}

	/** Découpe une liste de lignes (séparateurs CR, LF ou CR+LF), sans les éléments vides. */
	public static String[] split(String s)
	{
		List<String> res = new ArrayList<String>();
		if (s != null)
		{
			// CR+LF is listed first so it counts as one break rather than two, and empty pieces
			// are dropped: "a\r\n\r\nb" yields ["a", "b"].
			for (String part : s.split("\r\n|\r|\n"))
			{
				if (part.length() > 0)
				{
					res.add(part);
				}
			}
		}
		return res.toArray(new String[res.size()]);
	}

	/** Retire les accents. */
	public static String normalize(String s)
	{
		return normalize(s, SANS_ACCENT);
	}

	/** Normalise selon les options SANS_ACCENT / SANS_CASSE. */
	public static String normalize(String s, int options)
	{
		// Null becomes the empty string, so compare and normalizeKey never handle null.
		if (s == null)
		{
			return "";
		}
		if ((options & SANS_ACCENT) != 0)
		{
			// Decompose first, then strip the marks: "é" becomes "e" plus a combining accent,
			// leaving "e".
			s = ACCENTS.matcher(Normalizer.normalize(s, Normalizer.Form.NFD)).replaceAll("");
		}
		if ((options & SANS_CASSE) != 0)
		{
			s = s.toLowerCase(Locale.ROOT);
		}
		return s;
	}

	public static int compare(String s1, String s2, int options)
	{
		// Both sides are folded with the same options before an ordinary lexicographic comparison;
		// with SANS_ACCENT | SANS_CASSE, "École" and "ecole" compare equal.
		return normalize(s1, options).compareTo(normalize(s2, options));
	}

	/** Clé de ressource : minuscules sans accent, '\' remplacé par '/'. */
	public static String normalizeKey(String s)
	{
		// For example " Dossier\Écran.PNG " becomes "dossier/ecran.png".
		return normalize(s, SANS_ACCENT | SANS_CASSE).trim().replace('\\', '/');
	}

	/** Remplace toutes les occurrences (texte exact). */
	public static String replace(String s, String recherche, String remplacement)
	{
		return replace(s, recherche, remplacement, 0);
	}

	/** Remplace toutes les occurrences ; avec SANS_CASSE la recherche ignore la casse. */
	public static String replace(String s, String recherche, String remplacement, int options)
	{
		// A null text or an empty search string returns the text untouched, which also keeps the
		// search loop below from stalling on an empty match.
		if (s == null || isEmpty(recherche))
		{
			return s;
		}
		if (remplacement == null)
		{
			remplacement = "";
		}
		// With SANS_CASSE, both the text and the search string are lowercased only to locate
		// matches; the appended pieces always come from the original text.
		String source = (options & SANS_CASSE) != 0 ? s.toLowerCase(Locale.ROOT) : s;
		String cible = (options & SANS_CASSE) != 0 ? recherche.toLowerCase(Locale.ROOT) : recherche;
		if (source.length() != s.length())
		{
			// la mise en minuscules a changé les positions : on passe par une expression régulière
			return Pattern.compile(Pattern.quote(recherche), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(s)
					.replaceAll(Matcher.quoteReplacement(remplacement));
		}
		StringBuilder sb = new StringBuilder(s.length());
		int debut = 0;
		int pos;
		// The scan resumes after each match, so matches never overlap: replacing "aa" with "b" in
		// "aaa" gives "ba".
		while ((pos = source.indexOf(cible, debut)) >= 0)
		{
			sb.append(s, debut, pos).append(remplacement);
			debut = pos + cible.length();
		}
		return sb.append(s, debut, s.length()).toString();
	}

	public static String replaceAll(String s, String recherche, String remplacement)
	{
		return replace(s, recherche, remplacement, 0);
	}

	/** Remplace les correspondances de l'expression régulière par le texte donné. */
	public static String replacePattern(String s, String expression, String remplacement)
	{
		if (s == null || isEmpty(expression))
		{
			return s;
		}
		// The replacement is quoted, so $ and \ in it are inserted literally instead of acting as
		// group references.
		return Pattern.compile(expression).matcher(s).replaceAll(Matcher.quoteReplacement(remplacement != null ? remplacement : ""));
	}

	/**
	 * Table de caractères : chaque caractère de s présent dans source est remplacé par le caractère de même rang de
	 * destination (supprimé quand destination est plus courte).
	 */
	public static String translate(String s, String source, String destination)
	{
		if (s == null || isEmpty(source))
		{
			return s;
		}
		if (destination == null)
		{
			destination = "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// The position in source selects the replacement, and characters beyond destination's
			// length are deleted: s "abc", source "ab", destination "x" gives "xc". A character
			// listed twice in source uses its first position.
			int rang = source.indexOf(c);
			if (rang < 0)
			{
				sb.append(c);
			}
			else if (rang < destination.length())
			{
				sb.append(destination.charAt(rang));
			}
		}
		return sb.toString();
	}

	public static String replaceChars(String s, String source, String destination)
	{
		return translate(s, source, destination);
	}

	/** Remplace %1, %2... par les paramètres (les numéros absents restent tels quels). */
	public static String format(String modele, String[] parametres)
	{
		if (modele == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(modele.length());
		for (int i = 0; i < modele.length(); i++)
		{
			char c = modele.charAt(i);
			int fin = i + 1;
			// Gathers every digit after a percent sign, so "%12" refers to parameter 12, not to
			// parameter 1 followed by "2".
			while (c == '%' && fin < modele.length() && Character.isDigit(modele.charAt(fin)))
			{
				fin++;
			}
			if (fin > i + 1)
			{
				int n = Integer.parseInt(modele.substring(i + 1, fin));
				// Numbers outside 1 to parametres.length, including 0, are left in place: with two
				// parameters, "%3" stays "%3".
				if (parametres != null && n >= 1 && n <= parametres.length)
				{
					sb.append(parametres[n - 1]);
					i = fin - 1;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String insertParameters(String modele, String[] parametres)
	{
		return format(modele, parametres);
	}

	/** Expression régulière d'un motif avec jokers ('*' : suite quelconque, '?' : un caractère). */
	public static String wildcardToRegex(String motif, boolean entier)
	{
		StringBuilder sb = new StringBuilder();
		if (entier)
		{
			sb.append('^');
		}
		StringBuilder litteral = new StringBuilder();
		for (int i = 0; i < motif.length(); i++)
		{
			char c = motif.charAt(i);
			if (c == '*' || c == '?')
			{
				if (litteral.length() > 0)
				{
					// Literal runs are quoted so regex symbols such as '.' match themselves:
					// "a.b*" with entier gives ^\Qa.b\E.*$.
					sb.append(Pattern.quote(litteral.toString()));
					litteral.setLength(0);
				}
				sb.append(c == '*' ? ".*" : ".");
			}
			else
			{
				litteral.append(c);
			}
		}
		if (litteral.length() > 0)
		{
			sb.append(Pattern.quote(litteral.toString()));
		}
		if (entier)
		{
			sb.append('$');
		}
		return sb.toString();
	}

	public static String capitalize(String s)
	{
		if (isEmpty(s))
		{
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/** Complète s à gauche avec le motif jusqu'à la taille donnée. */
	public static String pad(String s, int taille, String motif)
	{
		if (isEmpty(motif))
		{
			return s;
		}
		StringBuilder sb = new StringBuilder();
		// Whole copies of the motif are added until the total reaches the size, then the excess is
		// cut from the padding, never from s. With s "x", size 4 and motif "ab", the result is
		// "aba" + "x" = "abax".
		while (sb.length() + s.length() < taille)
		{
			sb.append(motif);
		}
		if (sb.length() + s.length() > taille && sb.length() > 0)
		{
			sb.setLength(Math.max(0, taille - s.length()));
		}
		return sb.append(s).toString();
	}

	/** Caractère de contrôle modulo 10 (poids 3 et 1 en partant de la droite) des chiffres de s. */
	public static char checkDigit(String s)
	{
		int somme = 0;
		int poids = 3;
		for (int i = s.length() - 1; i >= 0; i--)
		{
			char c = s.charAt(i);
			if (c >= '0' && c <= '9')
			{
				// Weights alternate 3, 1, 3 and so on from the rightmost digit; non-digits are
				// skipped without changing the alternation.
				somme += (c - '0') * poids;
				poids = 4 - poids;
			}
		}
		// For "1234": 4*3 + 3*1 + 2*3 + 1*1 = 22, and (10 - 2) % 10 = 8 gives '8'; a sum ending in
		// 0 gives '0'.
		return (char) ('0' + (10 - somme % 10) % 10);
	}

	public static char computeCheckDigit(String s)
	{
		return checkDigit(s);
	}

	/** Base 64 (via Base64Encoder). */
	public static byte[] encode(byte[] donnees)
	{
		try
		{
			return Base64Encoder.encode(donnees);
		}
		catch (IOException e)
		{
			// The encoder's checked IOException becomes an unchecked IllegalArgumentException,
			// keeping the cause.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** Base 64 (via Base64Decoder). */
	public static byte[] decode(byte[] donnees)
	{
		try
		{
			return Base64Decoder.decode(donnees);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** Décode un texte en base 64 (octets lus et rendus en ISO-8859-1). */
	public static String decodeString(String s)
	{
		try
		{
			// ISO-8859-1 maps every byte to one char and back, so each byte survives the round
			// trip through String.
			return new String(decode(s.getBytes("ISO-8859-1")), "ISO-8859-1");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Identifiant aléatoire de n lettres et chiffres. */
	public static String generateId(int n)
	{
		StringBuilder sb = new StringBuilder(n);
		// Characters are drawn until n letters or digits, in the Unicode sense, have been kept;
		// others are discarded, and n of zero or less gives an empty string.
		while (sb.length() < n)
		{
			char c = (char) RandomChars.nextRandomChar();
			if (Character.isLetterOrDigit(c))
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

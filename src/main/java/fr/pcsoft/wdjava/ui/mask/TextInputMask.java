/*
 * Implements an input mask for an edit field that either filters typed text, or rejects it when
 * the resulting field content fails a regular expression. setMode picks, from a table of strings,
 * the filters, validators, maximum length and message key for one of 63 numbered modes.
 * formatTextWithFlags then processes each insertion. Direct text goes through the secondary filter
 * only. Typed text goes through the mode 5 substitution and the primary filter, and then is
 * checked by the primary validator against the would-be field text. Per-call state lives in
 * originalText and in the static matchBounds array, which is shared by every instance.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.champs.EditField;

import java.util.regex.Pattern;

/**
 * Mask de saisie de la zone de saisie
 */
public final class TextInputMask implements MaskController {
	/**
	 * Each constant is built when the class loads, by passing a literal through toChars and then
	 * decode; static fields initialize in textual order, so these are ready before any constructor
	 * runs.
	 */
	private final static String EMPTY_MARK = decode(toChars(""));
	private final static String SHARED_TEXT_FIRST = decode(toChars(""));
	private final static String SHARED_TEXT_SECOND = decode(toChars(""));
	/**
	 * Valeur utilisé pour indiquer une erreur de saisie
	 */
	public final static String REJECTED_VALUE = decode(toChars(""));
	private final static String SHARED_TEXT_THIRD = decode(toChars(""));
	/**
	 * Within this class, only mode 30 reads this, where it is compiled as the primary validator
	 * instead of a messageKeys entry.
	 */
	private final static String PATTERN_30 = decode(toChars(""));
	private final static String SHARED_TEXT_FOURTH = decode(toChars(""));
	private final static String SHARED_TEXT_FIFTH = decode(toChars(""));
	/**
	 * Lookup table indexed by setMode and buildPattern: the same entries serve as regex sources
	 * for Pattern.compile and as keys for Messages.getPatternMessage. Several modes share indexes,
	 * for example 50 and 24 for modes 29, 51, 52 and 56, and 95 and 22 for modes 46, 47, 48 and
	 * 59.
	 */
	private final static String[] messageKeys = new String[] {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};
	/**
	 * Static, so all masks read and write the same two slots: slot 0 is returned by getMaxLength
	 * and slot 1 by getCursorPosition. formatTextWithFlags resets both to -1 at the start of every
	 * call.
	 */
	static int[] matchBounds = new int[] {
			-1,
			-1
	};

	/**
	 * Code du mode du mask
	 */
	public int mode = 0;

	/**
	 * Filtre des données
	 */
	private Pattern primaryValidator = null;

	/**
	 * Filtre 2 des données
	 */
	private MaskFilter primaryFilter = null;

	/**
	 * Second filtre de validation
	 */
	public Pattern secondaryValidator = null;

	/**
	 * Filtre appliqué au texte direct
	 */
	private MaskFilter secondaryFilter = null;
	/**
	 * Longueur maximum de la valeur
	 */
	public int maxLength = -1;
	/**
	 * Message associé au mode
	 */
	private String message = "";

	/**
	 * Texte actuel avant mapping
	 */
	public String originalText = null;

	/**
	 * Delegates to the private constructor, whose setMode(0) leaves the mask with no filter, no
	 * validator and maxLength -1.
	 */
	public TextInputMask() {
		this((byte) 0);
	}

	/**
	 * The byte argument only selects this overload; its value is ignored.
	 */
	private TextInputMask(byte not_used) {
		setMode(0);
	}

	/**
	 * Chooses messageKeys[2] as base when isChar is true and messageKeys[0] otherwise. With
	 * withStarsBefore, the result is base + key 3 + base + key 1. Mode 27 calls it with false
	 * (primary from key 2, secondary from key 0), and mode 63 calls it with true to get the
	 * doubled forms.
	 */
	private static final String buildPattern(final boolean isChar, final boolean withStarsBefore) {
		String pattern;
		if (isChar) {
			pattern = messageKeys[2];
			if (withStarsBefore) {
				// Motif doublé
				pattern = pattern + messageKeys[3] + pattern + messageKeys[1];
			}
		} else {
			pattern = messageKeys[0];
			if (withStarsBefore) {
				// Motif doublé
				pattern = pattern + messageKeys[3] + pattern + messageKeys[1];
			}
		}
		return pattern;
	}

	/**
	 * Returns a new UpperCaseFilter bound to this mask on every call. Modes such as 2 and 7 then
	 * store that single instance in both filter fields.
	 */
	private final MaskFilter createSuffixFilter() {
		return new UpperCaseFilter(this);
	}

	/**
	 * Returns a new LowerCaseFilter bound to this mask; modes 3, 27 and 63 use it.
	 */
	private final MaskFilter createPrefixFilter() {
		return new LowerCaseFilter(this);
	}

	/**
	 * Déchiffrement des éléments du message
	 */
	private static String decode(final char[] chars) {

		// Déchiffrement
		for (int i = 0, length = chars.length; length > i; i++) {
			// XORs each character in place with one of five key values, chosen by the index modulo
			// 5, so the key cycles every five characters; the array passed in is modified.
			chars[i] ^= (i % 5) == 0 ? 0x0000002D : ((i % 5) == 1 ? 0x00000071
					: ((i % 5) == 2 ? 0x00000067 : ((i % 5) == 3 ? 0x00000074
							: 0x00000022)));
		}

		// Interning makes equal decoded strings share one instance across all the constants.
		return new String(chars).intern();
	}

	/**
	 * Transformation d'une chaine en tableau de caractère
	 */
	private static char[] toChars(final String text) {
		// toCharArray gives a fresh array, so decode may modify it freely.
		final char[] chars = text.toCharArray();
		// A one-character input gets an extra XOR here, and then the index-0 key in decode as
		// well; longer inputs get only decode.
		if ((chars.length) == 1) {
			chars[0] ^= 0x00000022;
		}
		return chars;
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.mask.MaskController#getMaxLength()
	 */
	@Override
	public final int getMaxLength() {
		// Reads static slot 0 rather than the maxLength field, so it gives -1 after any
		// formatTextWithFlags call until some other code writes that slot.
		return matchBounds[0];
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.mask.MaskController#getCursorPosition()
	 */
	@Override
	public final int getCursorPosition() {
		// Reads static slot 1, reset to -1 by each formatTextWithFlags call like slot 0.
		return matchBounds[1];
	}

	/**
	 * Formattage d'un texte inséré
	 * @param control Champ de saisie
	 * @param newValue Texte inséré
	 * @param oldValue Position de début de l'insertion
	 * @param position Longueur du texte remplacé
	 * @param mask Non utilisé
	 * @return Texte à insérer
	 */
	@Override
	public final String formatText(EditField control, String newValue, int oldValue, int position, MaskController mask) {
		// On formate le texte en fonction de son contenu
		return formatTextWithFlags(control, newValue, oldValue, position, false, false);

	}

	/**
	 * Formattage d'un texte inséré
	 * @param control Champ de saisie
	 * @param newValue Texte inséré
	 * @param oldValue Position de début de l'insertion
	 * @param position Longueur du texte remplacé
	 * @param direct Texte direct, passé au filtre secondaire
	 * @param fullReplace Non utilisé
	 * @return Texte à insérer
	 */
	@Override
	public final String formatTextWithFlags(EditField control, String newValue, int oldValue, int position, boolean direct, boolean fullReplace) {
		// Clears per-call state before any branch, so a value from an earlier insertion never
		// survives into this one; because matchBounds is static, this reset is seen by every
		// instance.
		originalText = null;
		matchBounds[0] = -1;
		matchBounds[1] = -1;
		// Direct text skips the mode 5 substitution and every validator. Only secondaryFilter
		// runs, receiving oldValue as its position. originalText keeps the text from before
		// filtering, but only when such a filter exists.
		if (direct) {
			// Texte directe => on effectue un mapping du texte
			if (secondaryFilter != null) {
				originalText = newValue;
				newValue = secondaryFilter.applyMask(newValue, oldValue, control);
			}
			return newValue;
		}
		// Remplacement de certains premiers caractères saisis
		if (mode == 5 && newValue.length() > 0) {
			switch (newValue.charAt(0)) {
			case '"':
				newValue = "";
				break;
			case '&':
				newValue = "";
				break;
			case '\'':
				newValue = "";
				break;
			case '(':
				newValue = "";
				break;
			case '-':
				newValue = "";
				break;
			case '_':
				newValue = "";
				break;
			case '\u00e0':
				newValue = "";
				break;
			case '\u00e7':
				newValue = "";
				break;
			case '\u00e8':
				newValue = "";
				break;
			case '\u00e9':
				newValue = "";
				break;
			default:
				break;
			}
		}
		// Runs after the mode 5 substitution and before validation, so the validator sees filtered
		// text; in mode 1 this is the same DigitFilter instance used for direct text.
		if (primaryFilter != null) {
			newValue = primaryFilter.applyMask(newValue, oldValue, control);
		}
		if (primaryValidator != null) {
			// On passe le test de validité du mask sur la valeur finale
			final String modifiedValue = control.getTexteAffiche();
			final StringBuffer temp = new StringBuffer(modifiedValue.length() - position + newValue.length());
			temp.append(modifiedValue.substring(0, oldValue)).append(newValue).append(
					modifiedValue.substring(oldValue + position));
			// Truncates before matching, so an over-long result is judged on its first maxLength
			// characters: with maxLength 5, "abXYdef" is tested as "abXYd". Both -1 and
			// Integer.MAX_VALUE leave the text whole.
			if ((maxLength > 0) && (maxLength < temp.length())) {
				temp.setLength(maxLength);
			}
			// matches() requires the whole candidate text to match. On failure, REJECTED_VALUE is
			// returned in place of the text; on success, the filtered newValue is returned, not
			// the rebuilt field text.
			if (!primaryValidator.matcher(temp.toString()).matches()) {
				// Saisie refusée
				newValue = REJECTED_VALUE;
			}
		}
		return newValue;
	}

	/**
	 * Nettoyage du mask et libération des ressources
	 */
	@Override
	public final void clear() {
		// Sets message to null, whereas setMode resets it to a string. mode and maxLength are left
		// as they were, and with no primary validator, matchesPattern then accepts everything.
		primaryValidator = null;
		primaryFilter = null;
		secondaryValidator = null;
		secondaryFilter = null;
		message = null;
		originalText = null;
	}

	/**
	 * Indique si la valeur actuelle de la valeur correspond à la pattern du controleur
	 * @param value Valeur à valider
	 * @return <code>true</code> si la pattern correspond à la valeur
	 */
	public final boolean matchesPattern(final String value) {
		// With no primary validator, any value is accepted. secondaryValidator is never consulted
		// here.
		return primaryValidator != null ? primaryValidator.matcher(value).matches() : true;
	}

	/**
	 * Définition du mode du mask
	 * @param mode Code (ou Id) du mode
	 */
	public final void setMode(int mode) {
		// Out-of-range codes fall back to 0, so only 0 to 63 reach the switch.
		if (mode < 0 || mode >= 64) {
			mode = 0;
		}
		this.mode = mode;

		// Resets everything first, so each case sets only what its mode needs, and nothing from
		// the previous mode survives.
		primaryValidator = null;
		primaryFilter = null;
		secondaryValidator = null;
		secondaryFilter = null;
		message = "";
		maxLength = -1;

		// Sélection du mode à appliquer
		switch (mode) {
		// A single DigitFilter serves both typed and direct text.
		case 1:
			primaryFilter = new DigitFilter(this);
			secondaryFilter = primaryFilter;
			break;

		case 2:
			secondaryFilter = createSuffixFilter();
			primaryFilter = secondaryFilter;
			break;

		case 3:
			secondaryFilter = createPrefixFilter();
			primaryFilter = secondaryFilter;
			break;

		case 4:
			// Modes 4, 5, 6, 9, 13 and 19 only validate; typed text passes through unchanged
			// unless rejected.
			primaryValidator = Pattern.compile(messageKeys[103]);
			break;

		case 5:
			primaryValidator = Pattern.compile(messageKeys[17]);
			break;

		case 6:
			primaryValidator = Pattern.compile(messageKeys[12]);
			break;

		case 7:
			primaryValidator = Pattern.compile(messageKeys[103]);
			secondaryFilter = createSuffixFilter();
			primaryFilter = secondaryFilter;
			break;

		case 8:
			primaryValidator = Pattern.compile(messageKeys[12]);
			secondaryFilter = createSuffixFilter();
			primaryFilter = secondaryFilter;
			break;

		case 9:
			primaryValidator = Pattern.compile(messageKeys[96]);
			break;

		case 10:
			primaryValidator = Pattern.compile(messageKeys[109]);
			// Longer candidate text is cut to 255 characters before the validator runs.
			maxLength = 255;
			break;

		case 11:
			primaryValidator = Pattern.compile(messageKeys[115]);
			maxLength = 13;
			// Messages.getPatternMessage turns the key into the message text kept for this mode;
			// modes sharing the same patterns differ only by this key.
			message = Messages.getPatternMessage(messageKeys[110]);
			break;

		case 12:
			primaryValidator = Pattern.compile(messageKeys[115]);
			maxLength = 15;
			message = Messages.getPatternMessage(messageKeys[29]);
			break;

		case 13:
			primaryValidator = Pattern.compile(messageKeys[47]);
			break;

		case 14:
			primaryValidator = Pattern.compile(messageKeys[47]);
			primaryFilter = createSuffixFilter();
			break;

		case 15:
			primaryValidator = Pattern.compile(messageKeys[26]);
			primaryFilter = new AmpersandFilter(this);
			break;

		case 16:
			primaryValidator = Pattern.compile(messageKeys[27]);
			maxLength = 255;
			break;

		case 17:
			primaryValidator = Pattern.compile(messageKeys[91]);
			maxLength = 255;
			message = Messages.getPatternMessage(messageKeys[23]);
			break;

		case 18:
			// Typed text and direct text use different filters here: NormalizedUpperCaseFilter for
			// typing, a fresh UpperCaseFilter for direct text.
			primaryFilter = new NormalizedUpperCaseFilter(this);
			secondaryFilter = createSuffixFilter();
			break;

		case 19:
			primaryValidator = Pattern.compile(messageKeys[43]);
			break;

		case 20:
			primaryValidator = Pattern.compile(messageKeys[43]);
			primaryFilter = createSuffixFilter();
			break;

		case 21:
			primaryValidator = Pattern.compile(messageKeys[16]);
			primaryFilter = new DotAppendFilter(this);
			secondaryFilter = new DottedPairMask(this);
			maxLength = 14;
			break;

		case 22:
			primaryValidator = Pattern.compile(messageKeys[56]);
			primaryFilter = new DecimalFilter(this);
			// secondaryValidator is not read anywhere in this class; it is a public field set for
			// use by other code.
			secondaryValidator = Pattern.compile(messageKeys[4]);
			maxLength = 15;
			message = Messages.getPatternMessage(messageKeys[82]);
			break;

		case 23:
			primaryValidator = Pattern.compile(messageKeys[106]);
			secondaryValidator = Pattern.compile(messageKeys[19]);
			message = Messages.getPatternMessage(messageKeys[7]);
			maxLength = 39;
			break;

		case 24:
			primaryValidator = Pattern.compile(messageKeys[77]);
			primaryFilter = new CodeSuffixMask(this);
			secondaryValidator = Pattern.compile(messageKeys[90]);
			secondaryFilter = new GroupingMask(this);
			maxLength = 9;
			message = Messages.getPatternMessage(messageKeys[68]);
			break;

		case 25:
			primaryValidator = Pattern.compile(messageKeys[84]);
			primaryFilter = new DateSuffixMask(this);
			secondaryValidator = Pattern.compile(messageKeys[105]);
			secondaryFilter = new GroupingFilter(this);
			maxLength = 14;
			message = Messages.getPatternMessage(messageKeys[101]);
			break;

		case 26:
			primaryValidator = Pattern.compile(messageKeys[53]);
			secondaryValidator = Pattern.compile(messageKeys[39]);
			secondaryFilter = new PairedReplaceFilter(this);
			maxLength = 17;
			message = Messages.getPatternMessage(messageKeys[107]);
			break;

		case 27:
			// Modes 27 and 63 differ only in the withStarsBefore argument to buildPattern.
			// maxLength Integer.MAX_VALUE means truncation never trims.
			primaryValidator = Pattern.compile(buildPattern(true, false));
			secondaryValidator = Pattern.compile(buildPattern(false, false));
			primaryFilter = createPrefixFilter();
			maxLength = Integer.MAX_VALUE;
			message = Messages.getPatternMessage(messageKeys[111]);
			break;

		case 28:
			primaryValidator = Pattern.compile(messageKeys[81]);
			secondaryValidator = Pattern.compile(messageKeys[100]);
			primaryFilter = createSuffixFilter();
			maxLength = Integer.MAX_VALUE;
			message = Messages.getPatternMessage(messageKeys[49]);
			break;

		case 29:
			primaryValidator = Pattern.compile(messageKeys[50]);
			secondaryValidator = Pattern.compile(messageKeys[24]);
			maxLength = 5;
			message = Messages.getPatternMessage(messageKeys[58]);
			break;

		case 30:
			// Compiled from the PATTERN_30 constant rather than from the table.
			primaryValidator = Pattern.compile(PATTERN_30);
			secondaryValidator = Pattern.compile(messageKeys[93]);
			primaryFilter = new SpacingMask(this);
			secondaryFilter = new TrimReplaceFilter(this);
			maxLength = 42;
			message = Messages.getPatternMessage(messageKeys[86]);
			break;

		case 31:
			primaryValidator = Pattern.compile(messageKeys[40]);
			secondaryValidator = Pattern.compile(messageKeys[10]);
			secondaryFilter = new ReplaceFilterFirst(this);
			maxLength = 19;
			message = Messages.getPatternMessage(messageKeys[52]);
			break;

		case 32:
			primaryValidator = Pattern.compile(messageKeys[51]);
			secondaryValidator = Pattern.compile(messageKeys[64]);
			secondaryFilter = new ReplaceFilterFourth(this);
			maxLength = 17;
			message = Messages.getPatternMessage(messageKeys[9]);
			break;

		case 33:
			primaryValidator = Pattern.compile(messageKeys[46]);
			secondaryValidator = Pattern.compile(messageKeys[78]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new ReverseReplaceMask(this);
			maxLength = 13;
			message = Messages.getPatternMessage(messageKeys[48]);
			break;

		case 34:
			primaryValidator = Pattern.compile(messageKeys[13]);
			secondaryValidator = Pattern.compile(messageKeys[104]);
			secondaryFilter = new ReplaceFilter(this);
			maxLength = 11;
			message = Messages.getPatternMessage(messageKeys[61]);
			break;

		case 35:
			primaryValidator = Pattern.compile(messageKeys[36]);
			secondaryValidator = Pattern.compile(messageKeys[121]);
			primaryFilter = new IsbnMask(this);
			secondaryFilter = new ReplaceMask(this);
			maxLength = 11;
			message = Messages.getPatternMessage(messageKeys[62]);
			break;

		case 36:
			primaryValidator = Pattern.compile(messageKeys[76]);
			secondaryValidator = Pattern.compile(messageKeys[108]);
			maxLength = 10;
			message = Messages.getPatternMessage(messageKeys[18]);
			break;

		case 37:
			primaryValidator = Pattern.compile(messageKeys[98]);
			secondaryValidator = Pattern.compile(messageKeys[42]);
			secondaryFilter = new AltReplaceFilter(this);
			maxLength = 13;
			message = Messages.getPatternMessage(messageKeys[80]);
			break;

		case 38:
			primaryValidator = Pattern.compile(messageKeys[30]);
			secondaryValidator = Pattern.compile(messageKeys[8]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new ReverseReplaceFilter(this);
			maxLength = 10;
			message = Messages.getPatternMessage(messageKeys[59]);
			break;

		case 39:
			primaryValidator = Pattern.compile(messageKeys[63]);
			secondaryValidator = Pattern.compile(messageKeys[113]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new ReplaceFilterSecond(this);
			maxLength = 7;
			message = Messages.getPatternMessage(messageKeys[72]);
			break;

		case 40:
			primaryValidator = Pattern.compile(messageKeys[102]);
			secondaryValidator = Pattern.compile(messageKeys[70]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new ReplaceFilterThird(this);
			maxLength = 20;
			message = Messages.getPatternMessage(messageKeys[71]);
			break;

		case 41:
			// Reuses the mode 24 patterns (keys 77 and 90) with no filters and a different message
			// key.
			primaryValidator = Pattern.compile(messageKeys[77]);
			secondaryValidator = Pattern.compile(messageKeys[90]);
			maxLength = 9;
			message = Messages.getPatternMessage(messageKeys[57]);
			break;

		case 42:
			primaryValidator = Pattern.compile(messageKeys[20]);
			secondaryValidator = Pattern.compile(messageKeys[35]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new EncodedReplaceFilter(this);
			maxLength = 11;
			message = Messages.getPatternMessage(messageKeys[97]);
			break;

		case 43:
			primaryValidator = Pattern.compile(messageKeys[92]);
			secondaryValidator = Pattern.compile(messageKeys[116]);
			maxLength = 11;
			message = Messages.getPatternMessage(messageKeys[54]);
			break;

		case 44:
			primaryValidator = Pattern.compile(messageKeys[31]);
			secondaryValidator = Pattern.compile(messageKeys[75]);
			primaryFilter = new IsbnFormatFilter(this);
			maxLength = 13;
			message = Messages.getPatternMessage(messageKeys[28]);
			break;

		case 45:
			primaryValidator = Pattern.compile(messageKeys[37]);
			secondaryValidator = Pattern.compile(messageKeys[65]);
			primaryFilter = createSuffixFilter();
			maxLength = 6;
			message = Messages.getPatternMessage(messageKeys[88]);
			break;

		case 46:
			primaryValidator = Pattern.compile(messageKeys[95]);
			secondaryValidator = Pattern.compile(messageKeys[22]);
			maxLength = 4;
			message = Messages.getPatternMessage(messageKeys[87]);
			break;

		case 47:
			primaryValidator = Pattern.compile(messageKeys[95]);
			secondaryValidator = Pattern.compile(messageKeys[22]);
			maxLength = 4;
			message = Messages.getPatternMessage(messageKeys[89]);
			break;

		case 48:
			primaryValidator = Pattern.compile(messageKeys[95]);
			secondaryValidator = Pattern.compile(messageKeys[22]);
			maxLength = 4;
			message = Messages.getPatternMessage(messageKeys[120]);
			break;

		case 49:
			primaryValidator = Pattern.compile(messageKeys[11]);
			secondaryValidator = Pattern.compile(messageKeys[69]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new LetterReplaceMask(this);
			maxLength = 7;
			message = Messages.getPatternMessage(messageKeys[66]);
			break;

		case 50:
			primaryValidator = Pattern.compile(messageKeys[6]);
			secondaryValidator = Pattern.compile(messageKeys[60]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new MappedReplaceFilter(this);
			maxLength = 7;
			message = Messages.getPatternMessage(messageKeys[118]);
			break;

		case 51:
			primaryValidator = Pattern.compile(messageKeys[50]);
			secondaryValidator = Pattern.compile(messageKeys[24]);
			maxLength = 5;
			message = Messages.getPatternMessage(messageKeys[74]);
			break;

		case 52:
			primaryValidator = Pattern.compile(messageKeys[50]);
			secondaryValidator = Pattern.compile(messageKeys[24]);
			maxLength = 5;
			message = Messages.getPatternMessage(messageKeys[73]);
			break;

		case 53:
			primaryValidator = Pattern.compile(messageKeys[14]);
			secondaryValidator = Pattern.compile(messageKeys[112]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new TextReplaceMask(this);
			maxLength = 8;
			message = Messages.getPatternMessage(messageKeys[45]);
			break;

		case 54:
			primaryValidator = Pattern.compile(messageKeys[83]);
			secondaryValidator = Pattern.compile(messageKeys[55]);
			maxLength = 10;
			message = Messages.getPatternMessage(messageKeys[32]);
			break;

		case 55:
			primaryValidator = Pattern.compile(messageKeys[15]);
			secondaryValidator = Pattern.compile(messageKeys[85]);
			secondaryFilter = new OrderedReplaceFilter(this);
			maxLength = 9;
			message = Messages.getPatternMessage(messageKeys[94]);
			break;

		case 56:
			primaryValidator = Pattern.compile(messageKeys[50]);
			secondaryValidator = Pattern.compile(messageKeys[24]);
			maxLength = 5;
			message = Messages.getPatternMessage(messageKeys[21]);
			break;

		case 57:
			primaryValidator = Pattern.compile(messageKeys[119]);
			secondaryValidator = Pattern.compile(messageKeys[114]);
			primaryFilter = createSuffixFilter();
			secondaryFilter = new MirrorReplaceFilter(this);
			maxLength = 38;
			message = Messages.getPatternMessage(messageKeys[41]);
			break;

		case 58:
			primaryValidator = Pattern.compile(messageKeys[117]);
			secondaryValidator = Pattern.compile(messageKeys[38]);
			maxLength = 6;
			message = Messages.getPatternMessage(messageKeys[34]);
			break;

		case 59:
			primaryValidator = Pattern.compile(messageKeys[95]);
			secondaryValidator = Pattern.compile(messageKeys[22]);
			maxLength = 4;
			message = Messages.getPatternMessage(messageKeys[33]);
			break;

		case 60:
			primaryValidator = Pattern.compile(messageKeys[67]);
			primaryFilter = new CheckDigitFilter(this);
			secondaryValidator = Pattern.compile(messageKeys[25]);
			maxLength = 17;
			// Shares message key 28 with mode 44.
			message = Messages.getPatternMessage(messageKeys[28]);
			break;

		case 61:
			primaryValidator = Pattern.compile(messageKeys[44]);
			secondaryValidator = Pattern.compile(messageKeys[5]);
			primaryFilter = new UpperSpacedFilter(this);
			secondaryFilter = new SwappedReplaceFilter(this);
			maxLength = 26;
			message = Messages.getPatternMessage(messageKeys[79]);
			break;

		case 62:
			primaryValidator = Pattern.compile(messageKeys[99]);
			maxLength = Integer.MAX_VALUE;
			message = Messages.getPatternMessage(messageKeys[23]);
			break;

		case 63:
			primaryValidator = Pattern.compile(buildPattern(true, true));
			secondaryValidator = Pattern.compile(buildPattern(false, true));
			primaryFilter = createPrefixFilter();
			maxLength = Integer.MAX_VALUE;
			message = Messages.getPatternMessage(messageKeys[111]);
			break;
		default:
			// Aucun mode
			this.mode = 0;
			break;
		}

	}

	/**
	 * Sans effet pour ce mask
	 * @param value Texte de la valeur
	 */
	@Override
	public final void setValue(final String value) {
	}

	/**
	 * Always reports valid: this mask checks input only at insertion time, in formatTextWithFlags.
	 */
	@Override
	public final boolean isValid() {
		return true;
	}
}

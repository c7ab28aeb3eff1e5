/*
 * Drives a date or time edit field through a character mask. setType picks the layout of the
 * field's internal value and whether the field holds both date and time. setValue then resolves a
 * display format, and tokenize and addToken turn it into an input mask plus a token list with one
 * entry per mask position; the mask goes to the MaskFormatter held in state. formatText checks
 * each keystroke against the token under the cursor, applies it to state, re-reads date and time
 * with parseDate and parseTime, and pushes renderInternalValue's result to the field. parseValue
 * goes the other way, from an internal value to date and time and then to display text through
 * formatOutput, while selStart and selEnd carry the cursor back to the caller.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.DateTimeFormatter;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.champs.EditField;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each instance holds one format and its token list. setType must run before setValue, because
 * dateTime, which setType sets, changes both the format chosen in setValue and how tokenize reads
 * month and hour letters.
 */
public final class DateMaskFormatter implements MaskController
{
	/**
	 * Format names recognized by setValue. Each one is swapped for a format taken from the
	 * WDProjet instance, and TYPE_CUSTOM switches to relative rendering instead of a mask.
	 */
	public final static String TYPE_TIME;
	public final static String TYPE_CUSTOM;
	public final static String TYPE_DATETIME;
	public final static String TYPE_DATE;

	/**
	 * Fixed strings filled once in the static block and used by index as format elements, fillers
	 * and type names throughout the class; the array has 77 slots, one per assignment below.
	 */
	private static final String[] LABELS ;
	
	static
	{
		// Every constant is rebuilt at class load by toCharArray and then decodeChars, so these
		// fields are only usable after this block has run; no assignment reads another, so their
		// order does not matter.
		LABELS = new String[77];
		TYPE_TIME = decodeChars(toCharArray(""));
		TYPE_CUSTOM = decodeChars(toCharArray(""));
		TYPE_DATETIME = decodeChars(toCharArray(""));
		TYPE_DATE = decodeChars(toCharArray(""));

		LABELS[0] = decodeChars(toCharArray(""));
		LABELS[1] = decodeChars(toCharArray(""));
		LABELS[2] = decodeChars(toCharArray(""));
		LABELS[3] = decodeChars(toCharArray(""));
		LABELS[4] = decodeChars(toCharArray(""));
		LABELS[5] = decodeChars(toCharArray(""));
		LABELS[6] = decodeChars(toCharArray(""));
		LABELS[7] = decodeChars(toCharArray(""));
		LABELS[8] = decodeChars(toCharArray(""));
		LABELS[9] = decodeChars(toCharArray(""));
		LABELS[10] = decodeChars(toCharArray(""));
		LABELS[11] = decodeChars(toCharArray(""));
		LABELS[12] = decodeChars(toCharArray(""));
		LABELS[13] = decodeChars(toCharArray(""));
		LABELS[14] = decodeChars(toCharArray(""));
		LABELS[15] = decodeChars(toCharArray(""));
		LABELS[16] = decodeChars(toCharArray(""));
		LABELS[17] = decodeChars(toCharArray(""));
		LABELS[18] = decodeChars(toCharArray(""));
		LABELS[19] = decodeChars(toCharArray(""));
		LABELS[20] = decodeChars(toCharArray(""));
		LABELS[21] = decodeChars(toCharArray(""));
		LABELS[22] = decodeChars(toCharArray(""));
		LABELS[23] = decodeChars(toCharArray(""));
		LABELS[24] = decodeChars(toCharArray(""));
		LABELS[25] = decodeChars(toCharArray(""));
		LABELS[26] = decodeChars(toCharArray(""));
		LABELS[27] = decodeChars(toCharArray(""));
		LABELS[28] = decodeChars(toCharArray(""));
		LABELS[29] = decodeChars(toCharArray(""));
		LABELS[30] = decodeChars(toCharArray(""));
		LABELS[31] = decodeChars(toCharArray(""));
		LABELS[32] = decodeChars(toCharArray(""));
		LABELS[33] = decodeChars(toCharArray(""));
		LABELS[34] = decodeChars(toCharArray(""));
		LABELS[35] = decodeChars(toCharArray(""));
		LABELS[36] = decodeChars(toCharArray(""));
		LABELS[37] = decodeChars(toCharArray(""));
		LABELS[38] = decodeChars(toCharArray(""));
		LABELS[39] = decodeChars(toCharArray(""));
		LABELS[40] = decodeChars(toCharArray(""));
		LABELS[41] = decodeChars(toCharArray(""));
		LABELS[42] = decodeChars(toCharArray(""));
		LABELS[43] = decodeChars(toCharArray(""));
		LABELS[44] = decodeChars(toCharArray(""));
		LABELS[45] = decodeChars(toCharArray(""));
		LABELS[46] = decodeChars(toCharArray(""));
		LABELS[47] = decodeChars(toCharArray(""));
		LABELS[48] = decodeChars(toCharArray(""));
		LABELS[49] = decodeChars(toCharArray(""));
		LABELS[50] = decodeChars(toCharArray(""));
		LABELS[51] = decodeChars(toCharArray(""));
		LABELS[52] = decodeChars(toCharArray(""));
		LABELS[53] = decodeChars(toCharArray(""));
		LABELS[54] = decodeChars(toCharArray(""));
		LABELS[55] = decodeChars(toCharArray(""));
		LABELS[56] = decodeChars(toCharArray(""));
		LABELS[57] = decodeChars(toCharArray(""));
		LABELS[58] = decodeChars(toCharArray(""));
		LABELS[59] = decodeChars(toCharArray(""));
		LABELS[60] = decodeChars(toCharArray(""));
		LABELS[61] = decodeChars(toCharArray(""));
		LABELS[62] = decodeChars(toCharArray(""));
		LABELS[63] = decodeChars(toCharArray(""));
		LABELS[64] = decodeChars(toCharArray(""));
		LABELS[65] = decodeChars(toCharArray(""));
		LABELS[66] = decodeChars(toCharArray(""));
		LABELS[67] = decodeChars(toCharArray(""));
		LABELS[68] = decodeChars(toCharArray(""));
		LABELS[69] = decodeChars(toCharArray(""));
		LABELS[70] = decodeChars(toCharArray(""));
		LABELS[71] = decodeChars(toCharArray(""));
		LABELS[72] = decodeChars(toCharArray(""));
		LABELS[73] = decodeChars(toCharArray(""));
		LABELS[74] = decodeChars(toCharArray(""));
		LABELS[75] = decodeChars(toCharArray(""));
		LABELS[76] = decodeChars(toCharArray(""));
	}
	
	/**
	 * Drops every reference the formatter holds, emptying the token list first and clearing the
	 * mask state's own mask and text before releasing it; mode, flags and the numeric fields are
	 * left as they are.
	 */
	@Override
	public final void clear()
	{
		this.text = null;
		this.output = null;
		if(this.tokens != null)
		{
			this.tokens.clear();
			this.tokens = null;
		}
		this.date = null;
		this.time = null;
		this.field = null;
		if(this.state != null)
		{
			this.state.mask = null;
			this.state.text = null;
			this.state = null;
		}
	}
	
	/**
	 * Resolves the given format and builds the mask from it. The first named-type branch picks a
	 * project format from dateTime and dateField. TYPE_DATE and TYPE_TIME also set forced, and
	 * TYPE_DATETIME joins the date and time formats after a replacement. TYPE_CUSTOM installs a
	 * RelativeDateFormatter and returns before any mask is built.
	 */
	@Override
	public final void setValue(String s)
	{
		if(!output.equals(""))
		{
			output = new StringBuffer();
			tokens.clear();
		}
		// The -1 values mean that no token has been seen yet. addToken records tokenStart only
		// while it still holds -1, so without this reset the span of the previous format would be
		// kept.
		maxDayToken = -1;
		maxHourToken = -1;
		tokenStart = -1; outputStart = -1;
		tokenEnd = -1; outputEnd = -1;
		if(s.equals(LABELS[3]))
		{
			if(dateTime) 
				s = WDProjet.getInstance().getFormatMasqueDate() + " " + WDProjet.getInstance().getFormatMasqueHeure();
			else if(dateField) 
				s = WDProjet.getInstance().getFormatMasqueDate();
			else 
				s = WDProjet.getInstance().getFormatMasqueHeure();
		}
		else if(s.equals(TYPE_DATE)) 
		{
			s = WDProjet.getInstance().getFormatMasqueDate();
			forced = true;
		}
		else if(s.equals(TYPE_TIME)) 
		{
			s = WDProjet.getInstance().getFormatMasqueHeure();
			forced = true;
		}
		else if(s.equals(TYPE_DATETIME))
		{
			// The time half goes through StringUtils.replace from LABELS[1] to LABELS[2], the form
			// that tokenize reads as minutes inside a date-time format; unreplaced, LABELS[1]
			// would be read as a month there.
			s = WDProjet.getInstance().getFormatMasqueDate()+" "+StringUtils.replace(WDProjet.getInstance().getFormatMasqueHeure(), LABELS[1], LABELS[2]);
		}
		else if(s.equals(TYPE_CUSTOM))
		{
			// A relative format has no editable mask: state is dropped and pattern takes over.
			// formatOutput and renderInternalValue check pattern before anything else.
			state = null;
			this.pattern = new RelativeDateFormatter();
			return;
		}
		// The TYPE_CUSTOM branch nulls state, so a later plain format needs a fresh MaskFormatter
		// here before setMask.
		if(state == null) state = new MaskFormatter();
		pattern = null;
		text = s;
		// compact must be known before tokenize, because it decides whether month names get a
		// two-slot editable token or a zero-width one.
		compact = text.matches(LABELS[11]) || text.matches(LABELS[76]);
		s = tokenize(s);
		state.setMask(s);
		// ampm comes from where LABELS[0] first appears in the resolved format. Absent gives
		// false, and a match two characters before the end gives true. Otherwise the character two
		// places after the match decides: 'M' gives false, anything else gives true.
		int indexHeure = text.indexOf(LABELS[0]);
		if(indexHeure == -1) 
			ampm = false;
		else if(indexHeure != text.length()-2)
		{
			if(text.charAt(indexHeure+2) == 'M') 
				ampm = false;
			else 
				ampm = true;
		}
		else 
			ampm = true;
	}
	
	/**
	 * Appends one format element to the token list and the mask text. A null range is a literal,
	 * which adds one null slot and the character itself. An editable range is added once per
	 * character it occupies, so tokens.get(p) returns the range covering mask position p, and
	 * mr.cursor keeps the index of its first slot before trimming. The zero-width kinds 2, 3, 6
	 * and 7 match no branch below and add nothing, so they cannot be typed into.
	 */
	private void addToken(IndexRange mr, char c)
	{
		// maxDayToken and maxHourToken remember the highest date kind (0 to 9) and time kind (10
		// to 14 and 17) met. renderInternalValue compares the hour value with 12, 13, 14 and 17 to
		// tell which time parts the format lacks.
		switch(mr != null ? mr.start : -1)
		{
			case 0: 
			case 1: 
			case 2: 
			case 3: 
			case 4: 
			case 5: 
			case 6: 
			case 7: 
			case 8: 
			case 9: maxDayToken = Math.max(maxDayToken, mr.start); 
					break;
			case 10: 
			case 11: 
			case 12: 
			case 13: 
			case 14: 
			case 17: maxHourToken = Math.max(maxHourToken, mr.start);
					 break;
		}
		if(mr == null)
		{
			tokens.add(null);
			boolean app = false; 
			switch(c)
			{
				case '#': 
				case '?': 
				case '\'': 
				case '*': 
				case 'H': 
				case 'A':
				case 'L':
				case 'U':app = true; break;
			}
			if(app)  
				output.append("").append(c);
			else 
				output.append(c);
		}
		else switch(mr.start)
		{			
			case 0:
			{
				// tokenize keeps only the span from tokenStart to tokenEnd. tokenStart is fixed by
				// the first editable token, and tokenEnd moves to just past each later one.
				// Example: with three literal characters before a four-wide year, tokenStart
				// becomes 3 and tokenEnd becomes 3 + 4 = 7.
				if(tokenStart == -1){tokenStart = tokens.size(); outputStart = output.length();}
				tokenEnd = tokens.size()+mr.end;
				outputEnd = output.length()+mr.end;
				mr.cursor = tokens.size();
				// Four slots for the four-digit year kind, all pointing to the same range.
				tokens.add(mr);
				tokens.add(mr);
				tokens.add(mr);
				tokens.add(mr);
				output.append(LABELS[5]);
			}
			break;
			// Kind 16 is the two-slot period marker.
			case 16:
			{
				if(tokenStart == -1){tokenStart = tokens.size(); outputStart = output.length();}
				tokenEnd = tokens.size()+mr.end;
				outputEnd = output.length()+mr.end;
				mr.cursor = tokens.size();
				tokens.add(mr);
				tokens.add(mr);
				output.append(LABELS[6]);
			}
			break;
			case 1:
			case 4:
			case 8:
			case 10:
			case 12:
			case 13:
			case 14:
			case 17:
			{
				if(tokenStart == -1){tokenStart = tokens.size(); outputStart = output.length();}
				tokenEnd = tokens.size()+mr.end;
				outputEnd = output.length()+mr.end;
				mr.cursor = tokens.size();
				// These kinds add one slot per character of width: two slots for most of them,
				// three for kind 17.
				for(int i=0;i<mr.end;i++)
				{
					tokens.add(mr);
					output.append("");
				}
			}
			break;
			// Kinds 5, 9 and 11 come from single-letter month, day and hour elements, yet still
			// take two slots so that one or two digits can be typed.
			case 5:
			case 9:
			case 11:
			{
				if(tokenStart == -1){tokenStart = tokens.size(); outputStart = output.length();}
				tokenEnd = tokens.size()+mr.end;
				outputEnd = output.length()+mr.end;
				mr.cursor = tokens.size();
				tokens.add(mr);
				tokens.add(mr);
				output.append(LABELS[4]);
			}
			break;
		}
	}
			
	/**
	 * Handles one keystroke or deletion at pos and returns the new masked text, or an empty string
	 * when anything throws. An empty s goes to state as it is, and the cursor lands where state
	 * reports. Otherwise the first character is checked by the helper matching the kind of token
	 * under pos. Only an accepted character is applied, after which date, time and the field's
	 * internal value are refreshed. mf supplies hour-token limits and relative-pattern handling to
	 * renderInternalValue.
	 */
	@Override
	public final String formatText(EditField ch_texte, String s, int pos, int cursor, MaskController mf)
	{
		try
		{
			if(s.equals(""))
			{
				state.applyMask(pos, cursor, s);
				if(dateField)
				{
					// parseDate and parseTime both read the masked text slot by slot through the
					// token list, so a date-time field refreshes both values from the same text.
					date = parseDate(state.text);
					if(dateTime) time = parseTime(state.text);
				}
				else
				{
					time = parseTime(state.text);
				}
				field.modifValeurInterne(renderInternalValue(true, (DateMaskFormatter)mf));
				// The caller reads these values back through getMaxLength and getCursorPosition.
				this.selStart = state.endPosition;
				this.selEnd = state.endPosition;
			}
			else
			{
				// By default the cursor stays put; each accepting branch below moves it past the
				// typed digit or on to the next token.
				this.selStart = pos;
				this.selEnd = pos;
				
				char c = s.charAt(0);
				String car = "";
				// A position outside the token list leaves car empty, so the keystroke is refused.
				if(pos >= 0 && pos < tokens.size()) 
				{
					IndexRange mr = (IndexRange)tokens.get(pos);
					// Separators only move the selection to the next token. car becomes
					// LABELS[12], which the apply branch below excludes, so the mask text is left
					// unchanged.
					if(c == '/' || c == ' ' || c == ':')
					{
						adjustSelection(pos, mr);
						car = LABELS[12];
					} 
					else if(!Character.isDigit(c) && (!ampm || !((Character.toUpperCase(c) == 'P' || Character.toUpperCase(c) == 'A'))))
					{
						// Letters are refused, except A and P when the format has a period marker.
						car = "";
					}
					else if(mr != null)
					{
						// Offset inside the current token. mr.cursor is an untrimmed list index
						// while pos is trimmed, so tokenStart is added back. Example: tokenStart
						// 3, a token whose cursor is 6, and pos 4 give 3 + 4 - 6 = 1, the token's
						// second digit.
						int posToken = tokenStart+pos - mr.cursor;
						switch(mr.start)
						{
							case 17:
								car = formatDigits(c, mr, pos, posToken, LABELS[7], LABELS[8]); break;
							case 16:
								// The period slot accepts only a leading A or P, writes the
								// matching marker from LABELS and moves on to the next token.
								if(posToken == 0 && Character.toUpperCase(c) == 'A') {adjustSelection(pos, mr); car = LABELS[0];}
								else if(posToken == 0 && Character.toUpperCase(c) == 'P') {adjustSelection(pos, mr); car = LABELS[16];}
								else car = "";
								break;
							case 10:
							case 11:
								// With a period marker, kind 10 is bounded by LABELS[15] and
								// LABELS[46], and kind 11 reuses formatMonth, which caps two
								// digits at 12. Without a period marker, both kinds are bounded by
								// LABELS[10] and LABELS[47].
								if(ampm)
								{
									if(mr.start == 11) car = formatMonth(c, mr, pos, posToken);
									else car = formatDigits(c, mr, pos, posToken, LABELS[15], LABELS[46]);
								}
								else car = formatDigits(c, mr, pos, posToken, LABELS[10], LABELS[47]);
								break;
							case 0:
								// First year digit: 1 or 2 is kept and the cursor moves one slot.
								// Any other digit gets a fixed prefix from LABELS, and the
								// selection jumps to pos + 3, the last of the four year slots.
								if(posToken == 0)
								{
									switch(c)
									{
										case '1':
										case '2': 
													selStart = pos + 1;
													selEnd = pos+2;
													car = String.valueOf(c); 
													break;
										case '3':
										case '4':
										case '5':
										case '6':
										case '7':
										case '8':
										case '9':
												selStart = pos + 3;
												selEnd = pos + 4;
												car = LABELS[13] + c;
												break;
										case '0': 
												selStart = pos + 3;
												selEnd = pos + 4;
												car = LABELS[14]+c;
												break;
										default:  
												// Only A or P with a period marker can reach this
												// default, since every digit has its own case; the
												// selection then advances as for a later digit.
												if(posToken < 3)
												{
													selStart = pos + 1;
													selEnd = pos + 2; 
												}
												else
												{
													adjustSelection(pos, mr);
												}
												car = String.valueOf(c);
												break;
									}
								}
								else 
								{
									// Later year digits advance one slot at a time until posToken
									// 3, the last slot, after which adjustSelection moves on.
									if(posToken < 3)
									{
										selStart = pos + 1;
										selEnd = pos + 2;
									}
									else
									{
										adjustSelection(pos, mr);
									}
									car = String.valueOf(c);
								}
								break;
							case 4:
							case 5:
								car = formatMonth(c, mr, pos, posToken);
								break;
							case 12:
								car = formatDigits(c, mr, pos, posToken, LABELS[10], LABELS[48]);
								break;
							case 13:
								car = formatDigits(c, mr, pos, posToken, LABELS[10], LABELS[48]);
								break;
							case 8:
							case 9:
								car = formatDay(c, mr, pos, posToken);
								break;
							case 14:
								car = formatDigits(c, mr, pos, posToken, LABELS[10], LABELS[9]);
								break;
							case 1:
								car = formatDigits(c, mr, pos, posToken, LABELS[10], LABELS[9]);
								break;
						}
					}
				}
				if(car.equals(""))
				{
					// rejected character: the field keeps its own selection
					selStart = ch_texte.getDebutSelection();
					selEnd = ch_texte.getFinSelection();
				}
				else if(!car.equals(LABELS[12]))
				{
					state.applyMask(pos, cursor, car);
					if(dateField)
					{
						date = parseDate(state.text);
						if(dateTime) time = parseTime(state.text);
					}
					else
					{
						time = parseTime(state.text);
					}
					field.modifValeurInterne(renderInternalValue(true, (DateMaskFormatter)mf));
				}
			}
		}
		catch (Exception e) 
		{
			return ""; 
		}
		// On success the caller gets the masked text held by state, even when the keystroke was
		// refused.
		return state.text;
	}
	
	/**
	 * Sets selStart and selEnd. Literal slots and slots still belonging to mr are skipped, and the
	 * first other range found is selected across its width. Example: with a two-slot day at
	 * positions 0 and 1, a literal at 2 and a month starting at 3, a call from pos 0 selects 3 to
	 * 5.
	 */
	private void adjustSelection(int pos, IndexRange mr)
	{
		// move the selection to the next other token, or past the current one
		int i = pos;
		for(;i < tokens.size();i++)
		{
			int j = i;
			IndexRange cmr = (IndexRange)tokens.get(i);
			if(cmr != null && cmr != mr)
			{	
				this.selStart = j;
				this.selEnd = j + cmr.end;
				break;
			}
		}
		// With no other token after pos, the cursor collapses to pos plus the width of mr.
		if(i == tokens.size()) 
		{
			this.selStart = pos + mr.end;
			this.selEnd = pos + mr.end;
		}
	}
	
	/**
	 * Checks a digit typed into a day token and returns it, or returns an empty string to refuse
	 * it, setting the selection as it goes. A first digit from 0 to 3 waits for a second one; 4 to
	 * 9 is taken as a whole day and the selection moves on.
	 */
	private String formatDay(char c, IndexRange mr, int pos, int posToken)
	{
		char dc2 = ' ';
		try
		{
			if(posToken == 0) 
			{	
				switch(c)
				{
					case '1':
					case '2':
					case '3':
					case '0': 
								selStart = pos + 1;
								selEnd = pos+2;
								return String.valueOf(c);
					default:
						adjustSelection(pos, mr);
						return "" +c;							
				}	
			}
			else
			{
				// The first digit is read back from the masked text at the token's start,
				// converted from its untrimmed cursor. If that slot still holds the '_'
				// placeholder, the digit is refused.
				dc2 = state.text.charAt(mr.cursor - tokenStart);
				if(dc2 != '_') 
				{
					int tmp = Integer.parseInt(dc2 + "" +c);
					// Example: 3 then 1 gives 31 and is kept; 3 then 5 gives 35 and is refused; 0
					// then 0 gives 0 and is refused.
					if(tmp >0 && tmp <= 31)
					{
						adjustSelection(pos, mr);
						return String.valueOf(c); 
					}
					else
						return "";
				}
			}
		}
		catch (Exception e) 
		{
		}
		return "";
	}
	
	/**
	 * Same scheme as formatDay, with 12 as the limit. A first 0 or 1 waits for a second digit, and
	 * any other first digit completes the month. Every refusal also resets the selection to pos.
	 */
	private String formatMonth(char c, IndexRange mr, int pos, int posToken)
	{
		char dc2 = ' ';
		try
		{
			if(posToken == 0) 
			{	
				switch(c)
				{
					case '0':
					case '1':  
						selStart = pos + 1;
						selEnd = pos+2;
						return String.valueOf(c);	
					default: 
						adjustSelection(pos, mr);
						return "" +c;							
				}	
			}
			else
			{
				dc2 = state.text.charAt(mr.cursor - tokenStart);
				if(dc2 != '_') 
				{
					int tmp = Integer.parseInt(dc2 + "" +c);
					// Example: 1 then 2 gives 12 and is kept; 1 then 3 gives 13 and is refused.
					if(tmp >0 && tmp <= 12)
					{
						adjustSelection(pos, mr);
						return String.valueOf(c); 
					}
					else
						return "";
				}
			}
		}
		catch (Exception e) 
		{
			selStart = pos;
			selEnd = pos;
			return "";
		}
		selStart = pos;
		selEnd = pos;
		return "";
	}
	
	/**
	 * Checks a digit against the per-position bounds min and max, two strings read character by
	 * character at posToken, and sets the selection. It serves the year, hour, minute, second and
	 * fractional kinds, with bounds taken from LABELS.
	 */
	private String formatDigits(char c, IndexRange mr, int pos, int posToken, String min, String max)
	{
		try
		{
			int size = mr.end;
			// charAt throws when posToken lies beyond the bound strings, and the catch below turns
			// that into a refusal.
			char dc1 = min.charAt(posToken);
			char dc2 = max.charAt(posToken);
			if(posToken == 0)
			{	
				// At the first position, a digit within the bounds is kept and the cursor moves
				// one slot.
				if(c >= dc1 && c <= dc2) 
				{
					selStart = pos + 1;
					selEnd = pos + 2;
					return String.valueOf(c);
				}
				// A first-position digit out of range is refused by a one-slot token. A wider
				// token reads it as the second digit, puts min's first character before it and
				// moves the selection past both.
				if(size == 1) 
				{
					return "";
				}
				// A three-slot token (kind 17) still has a free slot after the two just written,
				// so the selection goes to pos + 2; a two-slot token is full and moves on.
				if(size > 2) 
				{
					selStart = pos + 2;
					selEnd = pos + 3;
				}
				else
				{
					adjustSelection(pos, mr);
				}
				return ""+min.charAt(0)+c;
			}
			else 
			{				
				// At later positions, the digits already typed in this token plus c, padded to the
				// token width, must not exceed max as a number. A token filled by this digit moves
				// the selection to the next token.
				String midx = state.text.substring(pos - posToken, pos);
				
				String tmp = midx + c;
				String ps = StringUtils.pad(tmp, size, "");
				if(Integer.parseInt(ps) > Integer.parseInt(max))
					return "";
				else
				{
					if(posToken+1 < size) 
					{
						selStart = pos + 1;
						selEnd = pos + 2;
					}
					else
					{
						adjustSelection(pos, mr);
					}
					return String.valueOf(c); 
				}
			}
		}
		catch (Exception e) 
		{
		}
		return "";
	}
	
	/**
	 * Layout of the internal value, set by setType. 0 keeps the masked text, 1 to 7 and 13 are
	 * date layouts, 9 to 12 are time layouts, and 8 and 14 put a date before a time.
	 */
	private int mode;
	/**
	 * Chosen at construction: true for a date field, false for a time-only field. It decides
	 * whether letters are read as date or time elements.
	 */
	private boolean dateField = true;
	/**
	 * True only for modes 8 and 14. It makes a date field also read hour, minute, second and
	 * period elements.
	 */
	private boolean dateTime = false;
	/**
	 * Set by setValue when the format has a period marker. It switches hour parsing and checks
	 * between 12-hour values with a period and 24-hour values.
	 */
	private boolean ampm = false;
	/**
	 * True when the format matches one of two LABELS patterns. Month names then get zero-width
	 * tokens and add no digits to the mask in formatOutput.
	 */
	private boolean compact = false;
	
	/**
	 * Highest date and time token kinds seen by addToken, or -1 when there are none; setValue
	 * resets both.
	 */
	private int maxDayToken = -1;
	private int maxHourToken = -1;
	/**
	 * Current values parsed from the masked text or from an internal value; null when incomplete
	 * or unparseable.
	 */
	public WDDate date = null;
	public WDHeure time = null;
	
	/**
	 * Builds the string handed to the field as its internal value, in the layout chosen by mode.
	 * With rRender true, time parts that the format has no token for are written as LABELS[10] or
	 * LABELS[7] instead of the stored value, judged by the hour-token limit. A relative pattern on
	 * either formatter turns rRender off. Returns an empty string when the date or time that the
	 * field needs is null.
	 */
	private String renderInternalValue(boolean rRender, DateMaskFormatter mfother)
	{
		// When another formatter is passed, its token limit is used, so that formatter decides
		// which time parts count.
		int cmaxHourToken = maxHourToken;
		if(mfother != null && mfother != this)
		{
			if(mfother.pattern != null)
				rRender = false;
			else
				cmaxHourToken = mfother.maxHourToken;
		}
		else if(this.pattern != null)
			rRender = false;
		
		StringBuffer mask = new StringBuffer("");
		if(dateField && date == null) return "";
		if(!dateField && time == null) return "";
		// h is the hour in 24-hour form. With period LABELS[16], an hour below 12 gets 12 added,
		// so 3 becomes 15; with period LABELS[0], an hour of 12 becomes LABELS[10]. A failed parse
		// leaves the hour as stored.
		String h = "";
		if(this.time != null)
		{
			h = time.getHours();
			try
			{
				if(time.getPeriod().equals(LABELS[16]))
				{
					int hi = Integer.parseInt(time.getHours());
					if(hi < 12)
					{
						hi+= 12;
						h = hi+"";
					}
				}
				else if(time.getPeriod().equals(LABELS[0]) && Integer.parseInt(time.getHours()) == 12)
				{
					h= LABELS[10];
				}
			}
			catch (Exception e) 
			{
			}
		}
		switch(mode)
		{
			case 0:
			{
				// Mode 0 passes the masked text through unchanged.
				mask.append(state.text);
			}
			break;
			case 1: // year, month, day
			{
				mask.append(date.getYear()).append(date.getMonth()).append(date.getDay());
			}
			break;
			case 2:
			{
				// Two-digit year layouts keep characters 2 and 3 of the four-digit year.
				mask.append(date.getYear().substring(2, 4)).append(date.getMonth()).append(date.getDay());
			}
			break;
			case 3:
			{
				mask.append(date.getYear()).append('-').append(date.getMonth()).append('-').append(date.getDay());
			}
			break;
			case 4: // day, month, year
			{
				mask.append(date.getDay()).append(date.getMonth()).append(date.getYear());
			}
			break;
			case 5:
			{
				mask.append(date.getDay()).append(date.getMonth()).append(date.getYear().substring(2, 4));
			}
			break;
			case 6: // month, day, year
			{
				mask.append(date.getMonth()).append(date.getDay()).append(date.getYear());
			}
			break;
			case 7:
			{
				mask.append(date.getMonth()).append(date.getDay()).append(date.getYear().substring(2, 4));
			}
			break;
			// Date then time. Without a time, LABELS[39] is appended in its place; mode 14 also
			// adds milliseconds.
			case 8:
			case 14:
			{
				mask.append(date.getYear()).append(date.getMonth()).append(date.getDay());
				if(time == null)
				{
					mask.append(LABELS[39]);
					break;
				}
				mask.append(h);
				// Example: a format whose highest time kind is 10 has no minute or second token,
				// so both are written as LABELS[10] whatever time holds.
				if(cmaxHourToken < 12 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getMinutes());
				if(cmaxHourToken < 13 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getSeconds());
				if(mode == 14) 
				{
					if(cmaxHourToken < 17 && rRender) mask.append(LABELS[7]);
					else mask.append(time.getMilliseconds());
				}
			}
			break;
			case 9:
			{
				mask.append(h);
				if(cmaxHourToken < 12 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getMinutes());
			}
			break;
			case 10:
			{
				mask.append(h);
				if(cmaxHourToken < 12 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getMinutes());
				if(cmaxHourToken < 13 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getSeconds());
			}
			break;
			case 11:
			{
				mask.append(h);
				if(cmaxHourToken < 12 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getMinutes());
				if(cmaxHourToken < 13 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getSeconds());
				// Mode 11 ends with the first two millisecond digits, the hundredths.
				if(cmaxHourToken < 14 && rRender) mask.append(LABELS[10]);
				else mask.append(time.getMilliseconds().substring(0, 2));
			}
			break;
			case 12:
			{
				// Mode 12 separates hour, minutes and seconds with colons.
				mask.append(h).append(':');
				if(cmaxHourToken < 12 && rRender) 
					mask.append(LABELS[10]);
				else
					mask.append(time.getMinutes());
				mask.append(':');
				if(cmaxHourToken < 13 && rRender) 
					mask.append(LABELS[10]);
				else
					mask.append(time.getSeconds());
			}
			break;
			case 13:
			{
				mask.append(date.getDay()).append('-').append(date.getMonth()).append('-').append(date.getYear());
			}
			break;
		}
		return mask.toString();
	}
	
	/**
	 * Produces the display text of the current date and time by walking the format text one
	 * character at a time. At the same time it rebuilds the mask content, made of the digits of
	 * editable elements only, and hands it to state through applyMaskAll. Given another formatter,
	 * that formatter's format text and state are used, or its relative pattern if it has one.
	 */
	public final String formatOutput(DateMaskFormatter mfother)
	{
		// The call with null first syncs this formatter's own state from its own format, before
		// the other formatter's format is used.
		if(mfother != null)
		{
			if(mfother.pattern != null)
			{
				formatOutput(null);
				return render(mfother.pattern); 
			}
			else
			{
				formatOutput(null);
			}
		}
		// A relative pattern replaces the mask walk entirely.
		if(this.pattern != null)
		{
			return render(this.pattern);	
		}
		
		// With nothing to show, the mask is reset through applyMaskAll with an empty value and the
		// display is empty.
		if(dateField && date == null) 
		{
			if(state != null)
				state.applyMaskAll("");
			return "";
		}
		if(!dateField && time == null) 
		{
			if(state != null)
				state.applyMaskAll("");
			return "";
		}
		StringBuffer res = new StringBuffer();
		StringBuffer mask = new StringBuffer();
		// mfother.toString() returns that formatter's resolved format text.
		String text = mfother != null ? mfother.toString() : this.text;
		String uptext = text.toUpperCase();
		StringCharacterIterator it = new StringCharacterIterator(text);
		// Each branch mirrors a branch of tokenize. A matched element of n characters moves the
		// index by n - 1, and the it.next() at the end of the loop adds the last step; a
		// four-letter year element, for instance, moves by 3 and then by 1.
		for(char c = it.first(); it.getIndex() < it.getEndIndex();)
		{
			switch(c)
			{
				case 'A':
					// An A is a year element, except in a field with time, where an A that starts
					// LABELS[0] is the period marker.
					if((dateField && !dateTime) || text.indexOf(LABELS[0], it.getIndex()) != it.getIndex())
					{
						if(dateField)
						{
							if(text.indexOf(LABELS[25], it.getIndex()) == it.getIndex())
							{
								res.append(date.getYear());
								mask.append(date.getYear());
								it.setIndex(it.getIndex()+3);
							}
							else if(text.indexOf(LABELS[31], it.getIndex()) == it.getIndex())
							{
								res.append(date.getYear().substring(2, 4));
								mask.append(date.getYear().substring(2, 4));
								it.setIndex(it.getIndex()+1);
							}
							else
							{
								res.append('A');
							}
						}
						else
						{
							res.append('A');
							mask.append(LABELS[0]);
						}
					}
					else
					{
						// Missing time parts in a date-time field show as underscores, one per
						// digit, and add nothing to the mask.
						if(dateTime && time == null) res.append('_').append('_');
						else if(time.getPeriod().equals(LABELS[0]))
						{
							res.append(LABELS[0]);
							mask.append(LABELS[0]);
						}
						else if(time.getPeriod().equals(LABELS[16]))
						{
							res.append(LABELS[16]);
							mask.append(LABELS[16]);
						}
						else
						{
							// Any period other than LABELS[0] is shown as LABELS[16].
							res.append(LABELS[16]);
							mask.append(LABELS[16]);
						}
						it.setIndex(it.getIndex()+1);
					}
				break;
				case 'S':
					if(!dateField || (dateField && dateTime))
					{
						if(text.indexOf(LABELS[21], it.getIndex()) == it.getIndex()) 
						{
							if(dateTime && time == null) res.append('_').append('_');
							else
							{
								res.append(time.getSeconds());
								mask.append(time.getSeconds());
							}
							it.setIndex(it.getIndex()+1);
						}
						else
						{
							res.append('S');
						}
					}
					else
					{
						res.append('S');
					}
					break;			
				case 'm':
				case 'M':
					if(!dateField)
					{
						if(uptext.indexOf(LABELS[1], it.getIndex()) == it.getIndex()) 
						{
							res.append(time.getMinutes());
							mask.append(time.getMinutes());
							it.setIndex(it.getIndex()+1);
						}
						else
						{
							res.append(c);
						}
					}
					else
					{
						if(text.indexOf(LABELS[24], it.getIndex()) == it.getIndex())
						{
							// Month names come from DateTimeFormatter using date.month. Unless
							// compact is set, the month digits still go to the mask, because
							// non-compact formats give month names a two-slot token.
							res.append(StringUtils.capitalize(DateTimeFormatter.getMonthName(date.month)));
							if(!compact) 
								mask.append(date.getMonth());
							it.setIndex(it.getIndex()+3);
						}
						else if(uptext.indexOf(LABELS[26], it.getIndex()) == it.getIndex())
						{
							res.append(DateTimeFormatter.getMonthName(date.month));
							if(!compact) 
								mask.append(date.getMonth());
							it.setIndex(it.getIndex()+3);
						}
						else if(text.indexOf(LABELS[18], it.getIndex()) == it.getIndex())
						{
							String mn = StringUtils.capitalize(DateTimeFormatter.getShortMonthName(date.month));
							// A trailing period is stripped from abbreviated month names.
							if(mn.indexOf('.')==mn.length()-1)
								mn = mn.substring(0, mn.length()-1);
							res.append(mn);
							if(!compact) 
								mask.append(date.getMonth());
							it.setIndex(it.getIndex()+2);
						}
						else if(uptext.indexOf(LABELS[20], it.getIndex()) == it.getIndex())
						{
							String mn = DateTimeFormatter.getShortMonthName(date.month);
							if(mn.indexOf('.')==mn.length()-1)
								mn = mn.substring(0, mn.length()-1);
							
							res.append(mn);
							
							if(!compact) 
								mask.append(date.getMonth());
							it.setIndex(it.getIndex()+2);
						}
						else if(text.indexOf(LABELS[1], it.getIndex()) == it.getIndex())
						{
							res.append(date.getMonth());
							mask.append(date.getMonth());
							it.setIndex(it.getIndex()+1);
						}
						else if(text.indexOf(LABELS[2], it.getIndex()) == it.getIndex() && dateTime)
						{
							// In a date-time format, LABELS[2] is read as minutes, matching the
							// replacement made in setValue.
							if(time == null) 
								res.append('_').append('_');
							else
							{
								res.append(time.getMinutes());
								mask.append(time.getMinutes());
							}
							it.setIndex(it.getIndex()+1);
						}
						else if(text.indexOf("", it.getIndex()) == it.getIndex())
						{
							// Single-letter month: below 10 only the second digit is shown, while
							// the mask gets both digits.
							if(Integer.parseInt(date.getMonth()) < 10)
								res.append(date.getMonth().charAt(1));
							else res.append(date.getMonth());
							mask.append(date.getMonth());
						}
						else
						{
							res.append(c);
						}
						
					}
				break;
				case 'H':
					if(!dateField || (dateField && dateTime))
					{
						// LABELS[29] is the two-digit hour. Any other H shows the hour without its
						// leading zero.
						if(text.indexOf(LABELS[29], it.getIndex()) == it.getIndex())
						{
							if(dateTime && time == null) res.append('_').append('_');
							else
							{
								res.append(time.getHours());
								mask.append(time.getHours());
							}
							it.setIndex(it.getIndex()+1);
						}
						else 
						{
							if(dateTime && time == null) 
								res.append('_');
							else
							{
								if(Integer.parseInt(time.getHours()) < 10)
									res.append(time.getHours().charAt(1));
								else res.append(time.getHours());
								mask.append(time.getHours());
							}
						}
					}
					else 
					{
						res.append('H');
					}
					break;
				case 'C':
					if(!dateField || (dateField && dateTime))
					{
						// LABELS[34] selects all three millisecond digits, and LABELS[30] selects
						// the first two.
						if(text.indexOf(LABELS[34], it.getIndex()) == it.getIndex())
						{
							if(dateTime && time == null) res.append('_').append('_').append('_');
							else
							{
								res.append(time.getMilliseconds());
								mask.append(time.getMilliseconds());
							}
							it.setIndex(it.getIndex()+2);
						}
						else if(text.indexOf(LABELS[30], it.getIndex()) == it.getIndex())
						{
							if(dateTime && time == null) res.append('_').append('_');
							else
							{
								res.append(time.getMilliseconds().substring(0, 2));
								mask.append(time.getMilliseconds().substring(0, 2));
							} 
							it.setIndex(it.getIndex()+1);
						}
						else 
						{
							res.append('C');
						}
					}
					else 
					{
						res.append('C');
					}
					break;
				case 'd':
				case 'D':
					if(!dateField)
					{
						res.append(c);
					}
					else
					{
						// Day names are shown only and add nothing to the mask, since tokenize
						// gives them zero-width tokens.
						if(text.indexOf(LABELS[27], it.getIndex()) == it.getIndex())
						{
							res.append(StringUtils.capitalize(date.getDayName()));
							it.setIndex(it.getIndex()+3);
						}
						else if(uptext.indexOf(LABELS[28], it.getIndex()) == it.getIndex())
						{
							res.append(date.getDayName());
							it.setIndex(it.getIndex()+3);
						}
						else if(text.indexOf(LABELS[36], it.getIndex()) == it.getIndex())
						{
							res.append(StringUtils.capitalize(date.getShortDayName()));
							it.setIndex(it.getIndex()+2);
						}
						else if(uptext.indexOf(LABELS[32], it.getIndex()) == it.getIndex())
						{
							res.append(date.getShortDayName());
							it.setIndex(it.getIndex()+2);
						}
						else if(text.indexOf(LABELS[23], it.getIndex()) == it.getIndex())
						{
							res.append(date.getDay());
							mask.append(date.getDay());
							it.setIndex(it.getIndex()+1);
						}
						else if(text.indexOf("", it.getIndex()) == it.getIndex())
						{
							if(Integer.parseInt(date.getDay()) < 10)
								res.append(date.getDay().charAt(1));
							else res.append(date.getDay());
							mask.append(date.getDay());
						}
						else
						{
							res.append(c);
						}
					}
					break;
				// The j letters repeat the d handling with their own set of LABELS patterns.
				case 'j':
				case 'J':
					if(!dateField)
					{
						res.append(c);
					}
					else
					{
						if(text.indexOf(LABELS[22], it.getIndex()) == it.getIndex())
						{
							res.append(StringUtils.capitalize(date.getDayName()));
							it.setIndex(it.getIndex()+3);
						}
						else if(uptext.indexOf(LABELS[37], it.getIndex()) == it.getIndex())
						{
							res.append(date.getDayName());
							it.setIndex(it.getIndex()+3);
						}
						else if(text.indexOf(LABELS[17], it.getIndex()) == it.getIndex())
						{
							String jn = StringUtils.capitalize(date.getShortDayName());
							if(jn.indexOf('.')==jn.length()-1)
								jn = jn.substring(0, jn.length()-1);
							res.append(jn);
							it.setIndex(it.getIndex()+2);
						}
						else if(uptext.indexOf(LABELS[19], it.getIndex()) == it.getIndex())
						{
							String jn = date.getShortDayName();
							if(jn.indexOf('.')==jn.length()-1)
								jn = jn.substring(0, jn.length()-1);
							res.append(jn);
							it.setIndex(it.getIndex()+2);
						}
						else if(text.indexOf(LABELS[38], it.getIndex()) == it.getIndex())
						{
							res.append(date.getDay());
							mask.append(date.getDay());
							it.setIndex(it.getIndex()+1);
						}
						else if(text.indexOf("", it.getIndex()) == it.getIndex())
						{
							if(Integer.parseInt(date.getDay()) < 10)
								res.append(date.getDay().charAt(1));
							else res.append(date.getDay());
							mask.append(date.getDay());
						}
						else
						{
							res.append(c);
						}
					}
					break;
				case 'Y':
					if(!dateField)
					{
						res.append('Y');
					}
					else
					{
						if(text.indexOf(LABELS[33], it.getIndex()) == it.getIndex())
						{
							res.append(date.getYear());
							it.setIndex(it.getIndex()+3);
						}
						else if(text.indexOf(LABELS[35], it.getIndex()) == it.getIndex())
						{
							res.append(date.getYear());
							mask.append(date.getYear());
							it.setIndex(it.getIndex()+1);
						}
						else
						{
							res.append('Y');
						}	
					}
				break;
				default:
					res.append(c);
				break;
			}
			c = it.next();
		}
		// The mask content goes to the other formatter's state when it has one, so its edit text
		// follows this display.
		if(mfother != null && mfother.state != null)
			mfother.state.applyMaskAll(mask.toString());
		else if(state != null)
			state.applyMaskAll(mask.toString());
		return res.toString();
	}
	
	/**
	 * Reads an internal value s in the layout of mode into date and time, then pushes the
	 * re-rendered internal value to the field and returns the display text from formatOutput. Both
	 * values are cleared first, so a layout that cannot be read leaves them null. Most layouts
	 * read only the leading digits of s through leadingDigits; modes 3, 12 and 13 read fixed
	 * character positions and catch parse errors.
	 */
	public final String parseValue(String s, DateMaskFormatter mfother)
	{
		time = null;
		date = null;
		String tmp = null;
		switch(mode)
		{
			// Mode 0 treats s as masked text and parses it the way a keystroke would.
			case 0:
			{
				if(dateField)
				{
					state.applyMaskAll(s);
					date = parseDate(state.text);
				}
				else
				{
					state.applyMaskAll(s);
					time = parseTime(state.text);
				}
			}
			break;
			case 1:
			{
				tmp = leadingDigits(s);
				// Layout 1 needs eight digits: the year from characters 0-3, the month from 4-5
				// and the day from 6-7.
				if(tmp.length() < 8) date = null;
				else
				{
					date = new WDDate();
					date.setYear(Integer.parseInt(tmp.substring(0, 4)));
					date.setMonth(Integer.parseInt(tmp.substring(4, 6)));
					date.setDay(Integer.parseInt(tmp.substring(6, 8)));
				}
			}
			break;
			case 2:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 6) date = null;
				else
				{
					date = new WDDate();
					// A two-digit year yy is read as 2000 + yy.
					date.setYear(2000 + Integer.parseInt(tmp.substring(0, 2)));
					date.setMonth(Integer.parseInt(tmp.substring(2, 4)));
					date.setDay(Integer.parseInt(tmp.substring(4, 6)));
				}
			}
			break;
			case 3:
			{
				// Mode 3 reads year, month and day at 0-3, 5-6 and 8-9, skipping the separators at
				// 4 and 7.
				if(s.length() < 10) date = null;
				else
				{
					date = new WDDate();
					try
					{
						date.setYear(Integer.parseInt(s.substring(0, 4)));
						date.setMonth(Integer.parseInt(s.substring(5, 7)));
						date.setDay(Integer.parseInt(s.substring(8, 10)));
					}
					catch (Exception e) 
					{
						date = null;
					}
				}
			}
			break;
			case 4:
			{
				tmp = leadingDigits(s);
				// Day-first layouts accept a partial value: two digits set only the day, four add
				// the month, and the full length adds the year. Parts not read keep whatever a new
				// WDDate holds.
				if(tmp.length() < 2) date = null;
				else
				{
					date = new WDDate();
					date.setDay(Integer.parseInt(tmp.substring(0, 2)));
					if(tmp.length() >= 4)
					{
						date.setMonth(Integer.parseInt(tmp.substring(2, 4)));
						if(tmp.length() >= 8) date.setYear(Integer.parseInt(tmp.substring(4, 8)));
					}
				}
			}
			break;
			case 5:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 2) date = null;
				else
				{
					date = new WDDate();
					date.setDay(Integer.parseInt(tmp.substring(0, 2)));
					if(tmp.length() >= 4)
					{
						date.setMonth(Integer.parseInt(tmp.substring(2, 4)));
						if(tmp.length() >= 6) date.setYear(Integer.parseInt(tmp.substring(4, 6)) + 2000);
					}
				}
			}
			break;
			case 6:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 4) date = null;
				else
				{
					date = new WDDate();
					date.setMonth(Integer.parseInt(tmp.substring(0, 2)));
					date.setDay(Integer.parseInt(tmp.substring(2, 4)));
					if(tmp.length() >= 8) date.setYear(Integer.parseInt(tmp.substring(4, 8)));
				}
			}
			break;
			case 7:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 4) date = null;
				else
				{
					date = new WDDate();
					date.setMonth(Integer.parseInt(tmp.substring(0, 2)));
					date.setDay(Integer.parseInt(tmp.substring(2, 4)));
					if(tmp.length() >= 6) date.setYear(Integer.parseInt(tmp.substring(4, 6)) + 2000);
				}
			}
			break;
			case 8:
			case 14:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 8) date = null;
				else
				{
					date = new WDDate();
					date.setYear(Integer.parseInt(tmp.substring(0, 4)));
					date.setMonth(Integer.parseInt(tmp.substring(4, 6)));
					date.setDay(Integer.parseInt(tmp.substring(6, 8)));
				}
				// The time starts at digit 8. Fewer than ten digits leave it null, while the date
				// may still be set.
				if(tmp.length() < 10) time = null;
				else
				{
					time = new WDHeure();
					// With a period marker, the 24-hour value is split: 0 gives 12 with LABELS[0],
					// 12 gives 12 with LABELS[16], 15 gives 3 with LABELS[16], and 9 gives 9 with
					// LABELS[0].
					if(ampm)
					{
						int hh = Integer.parseInt(tmp.substring(8, 10));
						if(hh == 0)
						{
							time.setHours(12);
							time.setPeriod(LABELS[0]);
						}
						else if(hh == 12)
						{
							time.setHours(12);
							time.setPeriod(LABELS[16]);
						}
						else if(hh > 12)
						{
							time.setHours(hh - 12);
							time.setPeriod(LABELS[16]);
						}
						else
						{
							time.setHours(hh);
							time.setPeriod(LABELS[0]);
						}
					}
					else
					{
						time.setHours(Integer.parseInt(tmp.substring(8, 10)));
					}
					if(tmp.length() < 12)
					{
						time.setMinutes(0);
						time.setSeconds(0);
					} 
					else
					{
						time.setMinutes(Integer.parseInt(tmp.substring(10, 12)));
						if(tmp.length() < 14) time.setSeconds(0);
						else
						{
							time.setSeconds(Integer.parseInt(tmp.substring(12, 14)));
							if(mode == 14)
							{
								// Mode 14 adds three millisecond digits, read from positions
								// 14-16.
								if(tmp.length() < 17) time.setMilliseconds(0);
								else 
									time.setMilliseconds(Integer.parseInt(tmp.substring(14, 17)));
							}
						}
					}
				}
			}
			break;
			// Modes 9 to 11 read hour, minutes, seconds and hundredths two digits at a time from
			// the start, and absent parts become 0.
			case 9:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 2) time = null;
				else
				{
					time = new WDHeure();
					if(ampm)
					{
						int hh = Integer.parseInt(tmp.substring(0, 2));
						if(hh == 0)
						{
							time.setHours(12);
							time.setPeriod(LABELS[0]);
						}
						else if(hh == 12)
						{
							time.setHours(12);
							time.setPeriod(LABELS[16]);
						}
						else if(hh > 12)
						{
							time.setHours(hh - 12);
							time.setPeriod(LABELS[16]);
						}
						else
						{
							time.setHours(hh);
							time.setPeriod(LABELS[0]);
						}
					}
					else
					{
						time.setHours(Integer.parseInt(tmp.substring(0, 2)));
					}
					if(tmp.length() >= 4)
						time.setMinutes(Integer.parseInt(tmp.substring(2, 4)));
					else
						time.setMinutes(0);
					time.setSeconds(0);
					time.setMilliseconds(0);
				}
			}
			break;
			case 10:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 2) time = null;
				else
				{
					time = new WDHeure();
					if(ampm)
					{
						int hh = Integer.parseInt(tmp.substring(0, 2));
						if(hh == 0)
						{
							time.setHours(12);
							time.setPeriod(LABELS[0]);
						}
						else if(hh == 12)
						{
							time.setHours(12);
							time.setPeriod(LABELS[16]);
						}
						else if(hh > 12)
						{
							time.setHours(hh - 12);
							time.setPeriod(LABELS[16]);
						}
						else
						{
							time.setHours(hh);
							time.setPeriod(LABELS[0]);
						}
					}
					else
					{
						time.setHours(Integer.parseInt(tmp.substring(0, 2)));
					}
					if(tmp.length() < 4)
					{
						time.setMinutes(0);
						time.setSeconds(0);
					} 
					else
					{
						time.setMinutes(Integer.parseInt(tmp.substring(2, 4)));
						if(tmp.length() < 6) time.setSeconds(0);
						else
						{
							time.setSeconds(Integer.parseInt(tmp.substring(4, 6)));
						}
					}
					time.setMilliseconds(0);
				}
			}
			break;
			case 11:
			{
				tmp = leadingDigits(s);
				if(tmp.length() < 2) time = null;
				else
				{
					time = new WDHeure();
					if(ampm)
					{
						int hh = Integer.parseInt(tmp.substring(0, 2));
						if(hh == 0)
						{
							time.setHours(12);
							time.setPeriod(LABELS[0]);
						}
						else if(hh == 12)
						{
							time.setHours(12);
							time.setPeriod(LABELS[16]);
						}
						else if(hh > 12)
						{
							time.setHours(hh - 12);
							time.setPeriod(LABELS[16]);
						}
						else
						{
							time.setHours(hh);
							time.setPeriod(LABELS[0]);
						}
					}
					else
					{
						time.setHours(Integer.parseInt(tmp.substring(0, 2)));
					}
					if(tmp.length() < 4)
					{
						time.setMinutes(0);
						time.setSeconds(0);
						time.setMilliseconds(0);
					} 
					else
					{
						time.setMinutes(Integer.parseInt(tmp.substring(2, 4)));
						if(tmp.length() < 6)
						{
							time.setSeconds(0);
							time.setMilliseconds(0);
						}
						else
						{
							time.setSeconds(Integer.parseInt(tmp.substring(4, 6)));
							// Two hundredth digits are scaled to milliseconds: 45 gives 450.
							if(tmp.length() < 8) time.setMilliseconds(0);
							else time.setMilliseconds(Integer.parseInt(tmp.substring(6, 8)+"")*10);
						}
					}
				}
			}
			break;
			case 12:
			{
				// Mode 12 reads hours, minutes and seconds at the fixed positions 0-1, 3-4 and
				// 6-7.
				if(s.length() < 2) time = null;
				else
				{
					try
					{
						time = new WDHeure();
						if(ampm)
						{
							int hh = Integer.parseInt(s.substring(0, 2));
							if(hh == 0)
							{
								time.setHours(12);
								time.setPeriod(LABELS[0]);
							}
							else if(hh == 12)
							{
								time.setHours(12);
								time.setPeriod(LABELS[16]);
							}
							else if(hh > 12)
							{
								time.setHours(hh - 12);
								time.setPeriod(LABELS[16]);
							}
							else
							{
								time.setHours(hh);
								time.setPeriod(LABELS[0]);
							}
						}
						else
						{
							time.setHours(Integer.parseInt(s.substring(0, 2)));
						}
						if(s.length() < 5) 
						{
							time.setMinutes(0);
							time.setSeconds(0);
						}
						else 
						{
							time.setMinutes(Integer.parseInt(s.substring(3, 5)));
							if(s.length() < 8) time.setSeconds(0);
							else time.setSeconds(Integer.parseInt(s.substring(6, 8)));
						}
						time.setMilliseconds(0);
					}
					catch (Exception e)
					{
						time = null;
					}
				}
			}
			break;
			case 13:
			{
				// Mode 13 reads day, month and year at fixed positions, with partial values
				// allowed as in mode 4.
				if(s.length() < 2) date = null;
				else
				{
					date = new WDDate();
					try
					{
						date.setDay(Integer.parseInt(s.substring(0, 2)));
						if(s.length() >= 5)
						{
							date.setMonth(Integer.parseInt(s.substring(3, 5)));
							if(s.length() >= 10) date.setYear(Integer.parseInt(s.substring(6, 10)));
						}
					}
					catch (Exception e)
					{
						date = null;
					}
				}
			}
			break;
		}
		// The internal value is re-rendered rather than passed through, so it takes the layout and
		// fillers of renderInternalValue, with mfother's token limit.
		s = renderInternalValue(true, mfother);
		field.modifValeurInterne(s);
		return formatOutput(mfother);
	}
	
	/**
	 * Extracts a WDDate from masked text. Each editable range's slice of in is read at its cursor
	 * minus tokenStart, and partly typed parts keep what was typed or the earlier value. A missing
	 * month or year falls back to that of a new WDDate. The three strings are joined as year,
	 * month, day for the WDDate constructor, and any exception gives null.
	 */
	private WDDate parseDate(String in)
	{
		WDDate res = null;
		try
		{
			String y = "";
			String d = "";
			String m = "";
			Iterator<IndexRange> it = tokens.iterator();
			while(it.hasNext())
			{
				IndexRange mr = it.next();
				// Literal slots carry no value.
				if(mr == null) continue;
				String ss = in.substring(mr.cursor-tokenStart, mr.cursor -tokenStart+mr.end);
				switch(mr.start)
				{
					case 0: 
						// A year missing only its last digit keeps the first three; any other gap
						// keeps the year found so far.
						if(ss.indexOf('_') != -1)
						{
							if(ss.indexOf('_') == 3) 
								ss = ss.substring(0, 3) + "";
							else
								ss = y;
						}
						// The same range fills one list entry per slot, so its remaining three
						// entries are skipped here. parseTime does not skip them and simply sees
						// each range again.
						it.next();
						it.next();
						it.next();
						y = ss;
						continue;
					case 1:
						// A complete two-digit year gets the LABELS[14] prefix; an incomplete one
						// leaves y unchanged.
						if(ss.indexOf('_') == -1) y = LABELS[14] + ss;
						it.next();
						continue;		
					case 4:
					// Month and day: a complete pair is taken, a pair with only its first digit
					// typed keeps that digit, and an untouched pair keeps the previous value.
					case 5: m = (ss.indexOf('_') != -1) ? (ss.charAt(0) != '_' ? "" +ss.charAt(0) : m) : ss; it.next(); continue;
					case 8:
					case 9: d = (ss.indexOf('_') != -1) ? (ss.charAt(0) != '_' ? "" +ss.charAt(0) : d) : ss; it.next(); continue;
				}
			}
			if(d.equals(""))
			{
				if(text.indexOf("") == -1) d = LABELS[15];
				else return null;
			}
			if(m.equals("")) m = (new WDDate()).getMonth();
			if(y.equals("")) y = (new WDDate()).getYear();
			res = new WDDate(y+m+d);
		}
		catch(Exception e){}
		return res;
	}
	
	/**
	 * Extracts a WDHeure from masked text, collecting hour, minutes, seconds, hundredths,
	 * milliseconds and period from the slices of their ranges. Missing minutes, seconds and
	 * hundredths become LABELS[10]. A missing hour gives null, as does any exception.
	 */
	private WDHeure parseTime(String in)
	{
		String h = "";
		String mi = "";
		String s = "";
		String m = "";
		String ms = "";
		String p ="";
		try
		{
			// A text shorter than the token list cannot cover every slot.
			if(in.length () < tokens.size()) return null;
			Iterator<IndexRange> it = tokens.iterator();
			while(it.hasNext())
			{
				IndexRange mr = it.next();
				if(mr == null) continue;
				String ss = in.substring(mr.cursor-tokenStart, mr.cursor -tokenStart+mr.end);
				switch(mr.start)
				{
					case 10: 
					case 11: 
							 // A half-typed hour keeps its first digit; an untouched one keeps the
							 // previous hour, which starts empty.
							 if(ss.indexOf('_') != -1) 
								 ss = (ss.charAt(0) != '_' ? ""+ss.charAt(0) : h); 
							 // With a period marker, a typed hour is brought into 12-hour form: 0
							 // becomes LABELS[46], 15 becomes 3, and 1 to 12 stay as typed. A
							 // non-numeric slice leaves the hour empty.
							 if(ampm && !ss.equals(""))
							 {
								 h = "";
								 try
								 {
									 int hh = Integer.parseInt(ss);
									 if(hh == 0)
										 h = LABELS[46];
									 else
									 {
										 if(hh > 12)
											 ss = "" + (hh - 12);
										 h = ss;
									 }
								 }
								 catch (Exception e) 
								 {
									 // not a number: the hour stays empty
								 }
							 }
							 else h = ss;
							 continue;
					case 12: if(ss.indexOf('_') == -1) mi = ss;
							 else if(ss.charAt(0) != '_') mi = ""+ss.charAt(0);
							 continue;
					case 13: if(ss.indexOf('_') == -1) s = ss;
							 else if(ss.charAt(0) != '_') s = ""+ss.charAt(0);
							 continue;
					case 14: if(ss.indexOf('_') == -1) m = ss;
							 else if(ss.charAt(0) != '_') m = ""+ss.charAt(0);
							 continue;
					// Milliseconds keep as many leading digits as were typed, and a single digit
					// gets LABELS[10] in front.
					case 17: if(ss.indexOf('_') == -1) ms = ss;
							 else if(ss.charAt(0) != '_' && ss.charAt(1) != '_') ms = ""+ss.charAt(0)+ss.charAt(1);
							 else if(ss.charAt(0) != '_') ms = LABELS[10]+ss.charAt(0);
							 continue;
					case 16: 
							 if(ss.equals(LABELS[0])) p = LABELS[0];
							 else if(ss.equals(LABELS[16])) p = LABELS[16];
							 else p = "";
							 continue;						
				}
			}
			if(h.equals("")) return null;
			if(mi.equals("")) mi = LABELS[10];
			if(s.equals("")) s = LABELS[10];
			if(m.equals("")) m = LABELS[10];
			// Hours, minutes and seconds are joined for the WDHeure constructor. Milliseconds come
			// from the millisecond slots when present, and otherwise from the hundredths times
			// ten.
			WDHeure res = new WDHeure(h+mi+s);
			res.setPeriod(p);
			if(!ms.equals("")) res.setMilliseconds(Integer.parseInt(ms));
			else res.setMilliseconds(Integer.parseInt(m)*10);
			return res;
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	
	/**
	 * Binds the formatter to its field and sets the default layout: mode 1 for a date field and
	 * mode 10 for a time field, until setType changes it. A MaskFormatter is ready from the start,
	 * but the mask itself only exists after setValue.
	 */
	public DateMaskFormatter(EditField ch_texte, boolean date)
	{
		this.flags = 0;
		this.dateField = date;
		this.field = ch_texte;
		if(dateField) mode = 1;
		else mode = 10;
		state = new MaskFormatter();
	}
	
	/**
	 * Hands the relative formatter the date string, followed by the time string in a date-time
	 * field; absent values add nothing.
	 */
	private final String render(RelativeDateFormatter formatter)
	{
		return formatter.formatRelative(new StringBuilder().append(dateField && date != null ? date.getString() : "")
				.append(dateTime && time != null ? time.getString() : "").toString());
	}
	
	private final int flags;
	/**
	 * Receives the internal value through modifValeurInterne.
	 */
	private EditField field;
	/**
	 * Holds the current masked text and applies edits to it. It is public, and formatOutput writes
	 * another formatter's state directly.
	 */
	public MaskFormatter state;
	/**
	 * The resolved format text, returned by toString.
	 */
	private String text = "";
	/**
	 * Mask text built by addToken and trimmed to the editable span by tokenize.
	 */
	private StringBuffer output = new StringBuffer("");
	/**
	 * Bounds of the editable span in the untrimmed token list and mask text. tokenStart stays in
	 * use afterwards to convert IndexRange cursors into positions.
	 */
	private int tokenStart = -1;
	private int outputStart = -1;
	private int tokenEnd = -1;
	private int outputEnd = -1;
	/**
	 * One entry per mask position: the IndexRange covering it, or null for a literal.
	 */
	private ArrayList<IndexRange> tokens = new ArrayList<IndexRange>();
	
	// builds the token list and the input mask of a format
	private String tokenize(String in)
	{
		// Walks the format once, recognizing multi-letter elements by matching LABELS patterns at
		// the current index and passing each element or literal character to addToken. Each match
		// moves the index by its length minus one, and the loop's it.next() does the rest.
		StringCharacterIterator it = new StringCharacterIterator(in);
		for(char c = it.first(); it.getIndex() < it.getEndIndex();)
		{
			switch(c)
			{
				case 'M':
				case 'm':
					if(!dateField)
					{
						// In a time field, the month letters can only mean minutes.
						if(in.indexOf(LABELS[1], it.getIndex()) == it.getIndex() 
								|| in.indexOf(LABELS[2], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 12, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else
						{
							addToken(null, c);
						}
					}
					else
					{
						if(in.indexOf(LABELS[26], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[24], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[42], it.getIndex()) == it.getIndex())
						{
							// A month name becomes a two-slot month token, or a zero-width one in
							// compact formats.
							if(!compact)
								addToken(new IndexRange(this, 4, 2), c);
							else
								addToken(new IndexRange(this, 2, 0), c);
							it.setIndex(it.getIndex()+3);
						}
						else if(in.indexOf(LABELS[20], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[18], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[41], it.getIndex()) == it.getIndex())
						{
							if(!compact)
								addToken(new IndexRange(this, 4, 2), c);
							else
								addToken(new IndexRange(this, 3, 0), c);
							it.setIndex(it.getIndex()+2);
						}
						else if(in.indexOf(LABELS[1], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 4, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else if(in.indexOf(LABELS[2], it.getIndex()) == it.getIndex() && dateTime)
						{
							addToken(new IndexRange(this, 12, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else if(in.indexOf("", it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 5, 2), c);
						}
						else
						{
							addToken(null, c);
						}
					}
					break;
				case 'H':
					if(!dateField || (dateField && dateTime))
					{
						// LABELS[29] gives the two-digit hour kind 10; any other H gives kind 11.
						if(in.indexOf(LABELS[29], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 10, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else 
						{
							addToken(new IndexRange(this, 11, 2), c);
						}
					}
					else addToken(null, 'H');
					break;
				case 'S':
					if(!dateField || (dateField && dateTime))
					{
						if(in.indexOf(LABELS[21], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 13, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else addToken(null, c);
					}
					else addToken(null, c);
					break;
				case 'C':
					if(!dateField || (dateField && dateTime))
					{
						if(in.indexOf(LABELS[34], it.getIndex()) == it.getIndex())
						{
							// Kind 17 takes three slots and kind 14 takes two.
							addToken(new IndexRange(this, 17, 3), c);
							it.setIndex(it.getIndex()+2);
						}
						else if(in.indexOf(LABELS[30], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 14, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else 
						{
							addToken(null, c);
						}
					}
					else
					{ 
						addToken(null, c);
					}
					break;
				case 'd':
				case 'D':
					if(dateField)
					{
						if(in.indexOf(LABELS[28], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[27], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[43], it.getIndex()) == it.getIndex()
								)
						{
							// Day names get the zero-width kinds 6 and 7 and cannot be typed into.
							addToken(new IndexRange(this, 6, 0), c);
							it.setIndex(it.getIndex()+3);
						}
						else if(in.indexOf(LABELS[32], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[36], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[40], it.getIndex()) == it.getIndex()
								)
						{
							addToken(new IndexRange(this, 7, 0), c);
							it.setIndex(it.getIndex()+2);
						}
						else if(in.indexOf(LABELS[23], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 8, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else if(in.indexOf("", it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 9, 2), c);
						}
						else
						{
							addToken(null, c);
						}
					}
					else addToken(null, c);
					break;
				case 'j':
				case 'J':
					if(dateField)
					{
						if(in.indexOf(LABELS[37], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[22], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[44], it.getIndex()) == it.getIndex()
										)
						{
							addToken(new IndexRange(this, 6, 0), c);
							it.setIndex(it.getIndex()+3);
						}
						else if(in.indexOf(LABELS[19], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[17], it.getIndex()) == it.getIndex()
								|| in.indexOf(LABELS[45], it.getIndex()) == it.getIndex()
										)
						{
							addToken(new IndexRange(this, 7, 0), c);
							it.setIndex(it.getIndex()+2);
						}
						else if(in.indexOf(LABELS[38], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 8, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else if(in.indexOf("", it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 9, 2), c);
						}
						else addToken(null, c);
					}
					else addToken(null, c);
				break;
				case 'Y':
					if(dateField)
					{
						if(in.indexOf(LABELS[33], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 0, 4), c);
							it.setIndex(it.getIndex()+3);
						}
						else if(in.indexOf(LABELS[35], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 1, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else
						{
							addToken(null, 'Y');
						}	
					}
					else
					{
						addToken(null, 'Y');
					}
				break;
				case 'A':
					if(dateField)
					{
						if(in.indexOf(LABELS[25], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 0, 4), c);
							it.setIndex(it.getIndex()+3);
						}
						else if(in.indexOf(LABELS[31], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 1, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else if(dateTime && in.indexOf(LABELS[0], it.getIndex()) == it.getIndex())
						{
							// In a date-time field, an A that starts LABELS[0] is the period
							// marker rather than a year.
							addToken(new IndexRange(this, 16, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else 
						{
							addToken(null, 'A');
						}	
					}
					else
					{
						if(in.indexOf(LABELS[0], it.getIndex()) == it.getIndex())
						{
							addToken(new IndexRange(this, 16, 2), c);
							it.setIndex(it.getIndex()+1);
						}
						else 
						{
							addToken(null, 'A');
						}
					}
				break;
				default:
					addToken(null, c);
				break;
			}
			c = it.next();
		}
		// With no editable element at all, both spans are empty, so the mask and the token list
		// come out empty.
		if(tokenStart == -1)
		{
			tokenStart = 0;
			outputStart = 0;
		}
		if(tokenEnd == -1)
		{
			tokenEnd = 0;
			outputEnd = 0;
		}
		// Leading and trailing literals are cut away. IndexRange cursors keep their untrimmed
		// values, which is why other methods subtract tokenStart.
		tokens = new ArrayList<IndexRange>(tokens.subList(tokenStart, tokenEnd));
		output = new StringBuffer(output.toString().substring(outputStart, outputEnd));
		return output.toString();
	}
	
	/**
	 * XORs each character in place with a key that cycles over five values by index, then returns
	 * the interned string.
	 */
	private final static String decodeChars(char[] in)
	{
		for(int i=0,l=in.length;i<l;i++)
		{
			
			int k = 0;
			switch(i%5)
			{
				case 0: k = 119; break;
				case 1: k = 63; break;
				case 2: k = 40; break;
				case 3: k = 1; break;
				default: k = 31; break;
			}
			in[i] = (char)(in[i] ^ k);
		}
		String res = new String(in);
		return res.intern();
	}
	
	/**
	 * Copies the string's characters, first XORing the only character of a one-character string
	 * with 31; strings of any other length pass unchanged.
	 */
	private final static char[] toCharArray(String in)
	{
		char[] out = in.toCharArray();
		if(out.length == 1)
		{
			out[0] = (char)((char)out[0] ^ 31);
		}
		return out;
	}
	
	/**
	 * Returns the digits before the first non-digit: 12a34 gives 12, and a string that starts with
	 * a letter gives an empty string.
	 */
	private final static String leadingDigits(String s)
	{
		char c;
		StringBuffer sb = new StringBuffer("");
		String out;
		l1:
		{
			for(int i = 0; i < s.length(); i++) {
				c = s.charAt(i);
				if(!Character.isDigit(c))
				{
					out = sb.toString();
					break l1;
				}
				sb.append(c);
			}
			out = sb.toString();
		}
		return out;
	}	
	
	/**
	 * Returns selStart as set by the last formatText call.
	 */
	@Override
	public final int getMaxLength()
	{
			return selStart;
	}	
	@Override
	public final boolean isValid()
	{
		return false;
	}	
	@Override
	public final String formatTextWithFlags(EditField ch_texte, String s, int start, int end, boolean discardNextOK, boolean forceInvalid)
	{
		return null;
	}
	/**
	 * Returns selEnd as set by the last formatText call.
	 */
	@Override
	public final int getCursorPosition()
	{
		return selEnd;
	}
	private int selStart = 0;
	private int selEnd = 0;
	/**
	 * formatOutput reads another formatter's format through this method.
	 */
	@Override
	public final String toString()
	{
		return this.text;
	}
	
	/**
	 * Set only for TYPE_CUSTOM; while it is non-null, output goes through render.
	 */
	private RelativeDateFormatter pattern = null;
	/**
	 * Set by setValue for TYPE_DATE and TYPE_TIME.
	 */
	public boolean forced = false;
	/**
	 * Maps a type name, compared upper-cased, to a mode. Layouts 1 to 8, 13 and 14 each accept two
	 * spellings from LABELS. An unknown name is logged and falls back to mode 1. dateTime follows
	 * the mode, so this method must run before setValue and tokenize.
	 */
	public final void setType(String sType)
	{
		String tmp = sType.toUpperCase();
		int mode;
		if(tmp.equals("")) mode = 0;
		else if(tmp.equals(LABELS[53]) || tmp.equals(LABELS[63])) mode = 1;
		else if(tmp.equals(LABELS[59]) || tmp.equals(LABELS[73])) mode = 2;
		else if(tmp.equals(LABELS[61]) || tmp.equals(LABELS[72])) mode = 3;
		else if(tmp.equals(LABELS[52]) || tmp.equals(LABELS[71])) mode = 4;
		else if(tmp.equals(LABELS[56]) || tmp.equals(LABELS[74])) mode = 13;
		else if(tmp.equals(LABELS[58]) || tmp.equals(LABELS[67])) mode = 5;
		else if(tmp.equals(LABELS[51]) || tmp.equals(LABELS[75])) mode = 6;
		else if(tmp.equals(LABELS[62]) || tmp.equals(LABELS[64])) mode = 7;
		else if(tmp.equals(LABELS[66]) || tmp.equals(LABELS[68])) mode = 8;
		else if(tmp.equals(LABELS[70]) || tmp.equals(LABELS[69])) mode = 14;
		else if(tmp.equals(LABELS[55])) mode = 9;
		else if(tmp.equals(LABELS[54])) mode = 10;
		else if(tmp.equals(LABELS[57])) mode = 11;
		else if(tmp.equals(LABELS[49])) mode = 12;
		else 
		{
			DebugLog.log(LABELS[65]);
			mode = 1;
		}
		this.mode = mode;
		this.dateTime = (mode == 8) || (mode == 14);
	}
}

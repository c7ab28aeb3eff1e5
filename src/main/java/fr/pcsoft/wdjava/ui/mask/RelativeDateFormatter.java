/*
 * Turns a date-time string into a relative-time phrase measured against the current moment.
 * formatRelative parses the target, computes absolute year, month, week, day, hour, minute and
 * second gaps, picks one of 24 format types (0 to 23) from the first gap that matches, and loads
 * that type's label. It then swaps unit tokens in the label for replacement texts, recomputes the
 * counters so the numbers fit the units the label shows, and inserts the seven counters as
 * parameters. countRemainingDays, resetCounters and computeDurationParts overwrite the shared
 * counter fields, so their order inside formatRelative matters.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.DateTimeFormatter;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;

import java.util.Date;

public final class RelativeDateFormatter {

	/**
	 * Unit tokens looked for in the chosen label; which ones are present decides how the counters
	 * are recomputed and which replacement text is substituted.
	 */
	private static final String	weekToken	;
	private static final String	dayToken	;
	private static final String	monthToken	;
	private static final String	otherDayToken	;
	private static final String	minuteToken	;
	private static final String	hourToken	;
	private static final String	secondToken	;
	private static final String	yearToken	;
	private static final String	otherYearToken	;
	
	/**
	 * From their use below, index 0 replaces secondToken, 1 weekToken, 2 minuteToken, 3
	 * monthToken, 4 dayToken and otherDayToken, 5 hourToken, 6 yearToken and otherYearToken; 7
	 * prefixes the message key for a format type, 8 is searched for in the final label and 9 is
	 * passed to toDuration.
	 */
	private static final String[] replacementLabels = new String[10];
	static {
		weekToken = unscrambleChars(toXorChars(""));
		dayToken = unscrambleChars(toXorChars(""));
		monthToken = unscrambleChars(toXorChars(""));
		otherDayToken = unscrambleChars(toXorChars(""));
		minuteToken = unscrambleChars(toXorChars(""));
		hourToken = unscrambleChars(toXorChars(""));
		secondToken = unscrambleChars(toXorChars(""));
		yearToken = unscrambleChars(toXorChars(""));
		otherYearToken = unscrambleChars(toXorChars(""));
		
		replacementLabels[0] = unscrambleChars(toXorChars(""));
		replacementLabels[1] = unscrambleChars(toXorChars(""));
		replacementLabels[2] = unscrambleChars(toXorChars(""));
		replacementLabels[3] = unscrambleChars(toXorChars(""));
		replacementLabels[4] = unscrambleChars(toXorChars(""));
		replacementLabels[5] = unscrambleChars(toXorChars(""));
		replacementLabels[6] = unscrambleChars(toXorChars(""));
		replacementLabels[7] = unscrambleChars(toXorChars(""));
		replacementLabels[8] = unscrambleChars(toXorChars(""));
		replacementLabels[9] = unscrambleChars(toXorChars(""));
	}
	
	/**
	 * Counters rewritten by each formatRelative call and then passed, in this order, as the
	 * label's seven parameters.
	 */
	private int					yearDiff	= 0;
	private int					monthDiff	= 0;
	private int					weekDiff	= 0;
	private int					dayDiff		= 0;
	private long				hourDiff	= 0;
	private long				minuteDiff	= 0;
	private long				secondDiff	= 0;
	/**
	 * Set in every label branch from the counter of the largest unit shown: true when that counter
	 * is 2 or more.
	 */
	private boolean				plural		= true;
	private boolean				isAfter		= false;
	/**
	 * Both dates are created on the first call and reset with setValeur on later calls.
	 */
	private WDDateHeure			currentDate	= null;
	private WDDateHeure			targetDate	= null;
	private WDDuree				duration	= null;

	/**
	 * Returns res unchanged when it does not parse to a valid date or when the chosen label is
	 * empty; a same-day value of at most 8 characters, which is treated as having no time part,
	 * returns the label of type 23 with no parameters filled in.
	 */
	public final String formatRelative(String res) {
		if (targetDate == null) {
			targetDate = new WDDateHeure(res);
		} else {
			targetDate.setValeur(res);
		}
		if (targetDate.isValid()) {
			if (currentDate == null) {
				currentDate = new WDDateHeure();
			} else {
				// Later calls refresh the reference moment from new Date(), so every call measures
				// against the time of that call.
				currentDate.setValeur(ConversionUtils.dateToString(new Date()));
			}
			// isAfter is true when compare reports the current date greater than the target; it
			// selects the lower type numbers 0 to 10, the others use 12 to 22.
			isAfter = currentDate.compare(targetDate) > 0;
			
			int remaining;
			
			yearDiff = Math.abs(currentDate.year - targetDate.year);
			int targetDay = targetDate.getDayNumber();
			int currentDay = currentDate.getDayNumber();
			dayDiff = Math.abs(targetDay - currentDay);
			String relString;
			// même jour et valeur sans partie heure
			if (dayDiff == 0 && res.length() <= 8) {
				res = getDurationLabel(23);
			} else {
				// Months are counted as month + year*12 so the gap crosses year ends: year 2 month
				// 3 against year 1 month 11 gives (3+24)-(11+12) = 4.
				monthDiff = Math.abs((currentDate.month + (currentDate.year*12)) - (targetDate.month + (targetDate.year*12)) );

				final int targetWeekDay = targetDate.getDayOfWeek();
				final int currentWeekDay = currentDate.getDayOfWeek();

				// on se ramène au premier jour de la semaine
				if(targetWeekDay != 1) {
					targetDay = targetDay - targetWeekDay + 1;
				}
				if(currentWeekDay != 1) {
					currentDay = currentDay - currentWeekDay + 1;
				}

				weekDiff = Math.abs(targetDay - currentDay)/7;

				duration = ConversionUtils.toDuration(DateTimeFormatter.formatDuration(targetDate,currentDate),replacementLabels[9]);
				// The absolute duration value divided by 1000 gives secondDiff, and integer
				// division by 60 gives minutes and hours: 7384000 gives 7384 seconds, 123 minutes,
				// 2 hours.
				this.secondDiff = Math.abs(duration.getDuree())/1000;
				minuteDiff = this.secondDiff/60;
				hourDiff = minuteDiff/60;

				// The first test that matches wins: consecutive day numbers give type 7 or 15 even
				// when only a few seconds apart, and a zero gap gives 11 whatever the direction.
				int formatType = 0;
				if (dayDiff == 1) {
					formatType = isAfter ? 7 : 15;
				} else if (this.secondDiff == 0) {
					formatType = 11;
				} else if (this.secondDiff < 60) {
					formatType = isAfter ? 10 : 12;
				} else if (minuteDiff < 60) {
					formatType = isAfter ? 9 : 13;
				} else if (hourDiff < 24) {
					formatType = isAfter ? 8 : 14;
				} else if (dayDiff > 1 && weekDiff == 0) {
					formatType = isAfter ? 6 : 16;
				} else if (weekDiff == 1) {
					formatType = isAfter ? 5 : 17;
				} else if (weekDiff > 1 && monthDiff == 0) {
					formatType = isAfter ? 4 : 18;
				} else if (monthDiff == 1) {
					formatType = isAfter ? 3 : 19;
				} else if (monthDiff > 1 && yearDiff == 0) {
					formatType = isAfter ? 2 : 20;
				} else if (yearDiff == 1) {
					formatType = isAfter ? 1 : 21;
				} else {
					formatType = isAfter ? 0 : 22;
				}
				relString = getDurationLabel(formatType);

				if (!StringUtils.isEmpty(relString)) {
					// Labels without a year token are handled by the largest unit they contain
					// (month, week, hours/minutes/seconds, then days); labels with a year token
					// take the last branch.
					if (relString.indexOf(yearToken) < 0 && relString.indexOf(otherYearToken) < 0) {
						if (relString.indexOf(monthToken) >= 0) {
							// les mois
							relString = StringUtils.replace(relString, monthToken, replacementLabels[3]);
							if (relString.indexOf(weekToken) >= 0) {
								// on remplace par semaines
								relString = StringUtils.replace(relString, weekToken, replacementLabels[1]);
								resetCounters();
								// Whole months are taken from countRemainingDays, and the leftover
								// days are split into weeks and days: 17 gives 2 weeks and 3 days.
								remaining = countRemainingDays();
								weekDiff = remaining / 7;
								this.dayDiff = remaining - (weekDiff * 7);
							}
							plural = this.monthDiff >= 2;
						} else if (relString.indexOf(weekToken) >= 0) {
							// les semaines
							relString = StringUtils.replace(relString, weekToken, replacementLabels[1]);
							if (relString.indexOf(dayToken) >= 0 || relString.indexOf(otherDayToken) >= 0) {
								// on remplace par jours
								relString = StringUtils.replace(relString, dayToken, replacementLabels[4]);
								relString = StringUtils.replace(relString, otherDayToken, replacementLabels[4]);
								// dayDiff is saved before resetCounters clears it, then split into
								// weeks and days.
								remaining = this.dayDiff;
								resetCounters();
								this.weekDiff = remaining / 7;
								this.dayDiff = remaining - (weekDiff * 7);
							}
							plural = this.weekDiff >= 2;
						} else if (relString.indexOf(dayToken) < 0 && relString.indexOf(otherDayToken) < 0) {
							if (relString.indexOf(hourToken) >= 0) {
								// remplace les heures
								relString = StringUtils.replace(relString, hourToken, replacementLabels[5]);
								// remplace les minutes s'il y en a
								if (relString.indexOf(minuteToken) >= 0) {
									relString = StringUtils.replace(relString, minuteToken, replacementLabels[2]);
								}
								resetCounters();
								// on ne compte plus les jours dans les heures
								this.hourDiff = Math.abs(duration.getHours()) + Math.abs(duration.getDays())*24;
								this.minuteDiff = Math.abs(duration.getMinutes());
								plural = this.hourDiff >= 2;
							} else if (relString.indexOf(minuteToken) >= 0) {
								// remplace les minutes
								relString = StringUtils.replace(relString, minuteToken, replacementLabels[2]);
								// remplace les secondes s'il y en a
								if (relString.indexOf(secondToken) >= 0) {
									relString = StringUtils.replace(relString, secondToken, replacementLabels[0]);
								}
								computeDurationParts();
								plural = this.minuteDiff >= 2;
							} else {
								// remplace les secondes
								if (relString.indexOf(secondToken) >= 0) {
									relString = StringUtils.replace(relString, secondToken, replacementLabels[0]);
								}
								computeDurationParts();
								plural = this.secondDiff >= 2;
							}
						} else {
							relString = StringUtils.replace(relString, dayToken, replacementLabels[4]);
							relString = StringUtils.replace(relString, otherDayToken, replacementLabels[4]);
							// un ou plusieurs jours
							if (relString.indexOf(hourToken) >= 0) {
								relString = StringUtils.replace(relString, hourToken, replacementLabels[5]);
							}
							remaining = this.dayDiff;
							resetCounters();
							// on remplace les jours
							this.dayDiff = remaining;
							this.hourDiff = Math.abs(duration.getHours());
							plural = this.dayDiff >= 2;
						}
					} else {
						// durée exprimée en années
						relString = StringUtils.replace(relString, yearToken, replacementLabels[6]);
						relString = StringUtils.replace(relString, otherYearToken, replacementLabels[6]);
						// mois
						if (relString.indexOf(monthToken) >= 0) {
							relString = StringUtils.replace(relString, monthToken, replacementLabels[3]);
							// The year gap is saved before resetCounters; it is lowered by one
							// when the target's month and day have not yet been passed in the
							// direction of the gap.
							int saveYearDiff = this.yearDiff;
							resetCounters();
							if (saveYearDiff != 0) {
								if (this.isAfter) {
									if ((targetDate.month == currentDate.month && targetDate.day <= currentDate.day) || targetDate.month < currentDate.month) {
										this.yearDiff = saveYearDiff;
										monthDiff = Math.abs(targetDate.month - currentDate.month);
										remaining = 0;
									} else {
										saveYearDiff--;
										this.yearDiff = saveYearDiff;
										if (this.yearDiff == 0) {
											remaining = countRemainingDays();
										} else {
											// When a year is taken off, months are counted across
											// the year end: target month 11 and current month 3
											// give (12-11+1)+|1-3| = 4.
											monthDiff = (12 - targetDate.month + 1) + Math.abs(1 - currentDate.month);
											remaining = 0;
										}
									}
								} else {
									if ((targetDate.month == currentDate.month && targetDate.day >= currentDate.day) || targetDate.month > currentDate.month) {
										this.yearDiff = saveYearDiff;
										monthDiff = Math.abs(targetDate.month - currentDate.month);
										remaining = 0;
									} else {
										saveYearDiff--;
										this.yearDiff = saveYearDiff;
										if (this.yearDiff == 0) {
											remaining = countRemainingDays();
										} else {
											// Same count in the other direction: current month 11
											// and target month 3 give 3+|11-12| = 4.
											monthDiff = targetDate.month + Math.abs(currentDate.month - 12);
											remaining = 0;
										}
									}
								}
							} else {
								remaining = countRemainingDays();
							}
							
							// Weeks and days are filled only when no whole year remains; otherwise
							// they stay at the zero set by resetCounters.
							if (this.yearDiff == 0) {
								this.weekDiff = remaining / 7;
								this.dayDiff = remaining - (this.weekDiff * 7);
							}
						}
						// uniquement année
						plural = this.yearDiff >= 2;
					}

					if (relString.indexOf(replacementLabels[8])>0) {
						relString = StringUtils.replace(relString, replacementLabels[8], plural?"":""); 
					}
					// The seven counters are passed in the fixed order year, month, week, day,
					// hour, minute, second.
					res = StringUtils.insertParameters(relString, new String[] {
							String.valueOf(yearDiff),
							String.valueOf(monthDiff),
							String.valueOf(weekDiff),
							String.valueOf(dayDiff),
							String.valueOf(hourDiff),
							String.valueOf(minuteDiff),
							String.valueOf(secondDiff) 
						});
				}
			}
		}

		return res;
	}

	/**
	 * Sets monthDiff and returns the leftover day count. With no month gap, monthDiff is 0 and the
	 * result is the difference of the day-of-month values. Otherwise one month is taken off the
	 * gap and the day order decides whether to add it back; when the days of month are equal the
	 * leftover stays 0.
	 */
	private final int countRemainingDays() {
		// on supprime un mois et on compte les jours
		int remaining = 0;
		int i = Math.abs((currentDate.month + (currentDate.year*12)) - (targetDate.month + (targetDate.year*12)));
		if (i == 0) {
			this.monthDiff = i;
			remaining = Math.abs(currentDate.day - targetDate.day);
		} else {
			i--;
			if (isAfter) {
				if (currentDate.day > targetDate.day) {
					// reste des jours du mois, et jours dans le mois courant
					this.monthDiff = i;
					// Adds the days from the target's day to the day of the date returned by
					// getEndOfMonth for the target's month, plus the current day of month.
					remaining = Math.abs(targetDate.day - DateTimeFormatter.getEndOfMonth(targetDate.year, targetDate.month).day) + currentDate.day;
				} else if (targetDate.day == currentDate.day) {
					this.monthDiff = i+1;
				} else {
					this.monthDiff = i+1;
					remaining = Math.abs(targetDate.day - currentDate.day);
				}
			} else {
				if (currentDate.day < targetDate.day) {
					// reste des jours du mois, et jours dans le mois courant
					this.monthDiff = i;
					// Mirror of the branch above for the other direction, using the end of the
					// current date's month and the target's day of month.
					remaining = Math.abs(currentDate.day - DateTimeFormatter.getEndOfMonth(currentDate.year, currentDate.month).day) + targetDate.day;
				} else if (currentDate.day == targetDate.day) {
					this.monthDiff = i+1;
				} else {
					this.monthDiff = i+1;
					remaining = Math.abs(targetDate.day - currentDate.day);
				}
			}
		}
		return remaining;
	}
	
	/**
	 * A format set in the project for this type takes precedence; a null one falls back to the
	 * message pattern keyed by replacementLabels[7] followed by the type number.
	 */
	private static String getDurationLabel(int formatType) {
		String format = WDProjet.getInstance().getFormatMasqueDureeRelative(formatType);
		return format == null ? Messages.getPatternMessage(replacementLabels[7]+formatType) : format;
	}

	/**
	 * Zeroes all seven counters; callers that still need a value, such as dayDiff or yearDiff,
	 * save it before calling.
	 */
	private final void resetCounters() {
		this.yearDiff = 0;
		this.monthDiff = 0;
		this.weekDiff = 0;
		this.dayDiff = 0;
		this.hourDiff = 0;
		this.minuteDiff = 0;
		this.secondDiff = 0;
	}

	private final void computeDurationParts() {
		resetCounters();
		
		// Minutes include days and hours: 0 days, 2 hours and 5 minutes give 125; secondDiff keeps
		// only the seconds part.
		this.minuteDiff = Math.abs(duration.getMinutes()) + (Math.abs(duration.getDays())*24 + Math.abs(duration.getHours()) )*60;
		this.secondDiff = Math.abs(duration.getSeconds());
	}
	
    // Décode une chaîne chiffrée par XOR sur une clé de 5 caractères
    private static String unscrambleChars(char[] obfuscated) {
        final int n = obfuscated.length;
        
        for (int i = 0; i < n; ++i) {
            char c = obfuscated[i];
            int key;
            // The key cycles with the position modulo 5, so positions 0, 5, 10 and so on use the
            // same key.
            switch (i % 5) {
                case 0: key = 0x5F; break;
                case 1: key = 0x59; break;
                case 2: key = 0x4C; break;
                case 3: key = 0x7D; break;
                default: key = 0x7F; break;
            }
            obfuscated[i] = (char) (c ^ key);
        }
        
        // The passed array is overwritten in place, and the result is interned so equal strings
        // share one instance.
        return new String(obfuscated).intern();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character string has its character XORed with 0x7F here, before
        // unscrambleChars applies its own key to it.
        if (chars.length == 1) {
            chars[0] ^= 0x7F;
        }
        return chars;
    }
	
}

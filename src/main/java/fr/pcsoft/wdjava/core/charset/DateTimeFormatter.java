/*
 * Formats dates, times and signed durations as text and supplies day and month names, using the
 * WDDate, WDHeure, WDDateHeure and WDDuree types. formatDateTime first runs formatDate on the date
 * part with the full mask, then replaces the time tokens in that output. formatDate scans the mask
 * left to right and tries the longest run of each letter first. Day and month names come from the
 * lists in the WDProjet singleton and fall back to Messages pattern messages. Every token and
 * message key is looked up by index in a string table that prepareChars and decode build when the
 * class is loaded.
 */
package fr.pcsoft.wdjava.core.charset;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and the class has no instance fields; its state is the static tables
 * filled during class initialisation, plus the two public mask fields at the end.
 */
public final class DateTimeFormatter {

	/**
	 * String table built during class initialisation by passing each literal through prepareChars
	 * and then decode. The rest of the class uses entries only by index: 21 is the mask that
	 * selects the project default, 22 to 24 are month tokens, 29 to 35 are time and AM/PM tokens,
	 * 2 to 20 are fallback message keys, and 257 is the month-range error key.
	 */
	private static final String[] encodedStrings ={
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
	    decode(prepareChars("")), decode(prepareChars("")) } ;
	private static final int[] emptyIntArray = {};
	/**
	 * <p>
	 * Calcule l'écart entre deux dates-heure et le renvoie sous forme de chaîne signée
	 * </p>
	 * 
	 * @param pDateHeureDebut première date-heure
	 * @param pDateHeureFin deuxième date-heure
	 * @return l'écart pDateHeureFin - pDateHeureDebut, précédé de son signe
	 */
	public static String formatDuration(WDDateHeure pDateHeureDebut, WDDateHeure pDateHeureFin) {
		// The end value minus the start value gives the sign: an end earlier than the start
		// produces a negative difference and a '-' prefix.
		long lDiff =  pDateHeureFin.toLong()-pDateHeureDebut.toLong();
		WDDuree lDuree = new WDDuree(lDiff);
		StringBuffer lBuffer = new StringBuffer(16);
		// Each component is multiplied by this sign, so a negative duration is written as one
		// leading '-' followed by its magnitudes rather than a minus sign on every field.
		int lSigne = lDuree.isNegative() ? -1 : 1;
		lBuffer.append(lSigne < 0 ? '-' : '+');
		// The fields are written back to back with no separator, using width arguments 7 for days
		// and 2 for each later field, so a reader can split them by position.
		lBuffer.append(ConversionUtils.formatNumber(lDuree.getDays()*lSigne, 7));
		lBuffer.append(ConversionUtils.formatNumber(lDuree.getHours()*lSigne, 2));
		lBuffer.append(ConversionUtils.formatNumber(lDuree.getMinutes()*lSigne, 2));
		// After the seconds, milliseconds are divided by 10 using integer division, so 567 ms
		// gives 56 hundredths and the last digit is dropped rather than rounded.
		lBuffer.append(ConversionUtils.formatNumber(lDuree.getSeconds()*lSigne,2));
		// Centièmes de seconde
		lBuffer.append(ConversionUtils.formatNumber((lDuree.getMilliseconds()/10)*lSigne,2));
		return lBuffer.toString();
	}
	/**
	 * Fills the date tokens first through formatDate and then replaces the hour, minute, second
	 * and hundredth tokens in that result. Hours follow a 12-hour clock only when the mask
	 * contains the AM/PM token.
	 */
	public final static String formatDateTime(WDDateHeure pDateHeure, String pMasque){
		String lDate, lResultat;
		String lMasqueHeure = pMasque;
		// When the mask equals the special table entry 21, the ESCAPE_MARKER substitutions below
		// are skipped and formatDate switches to the project's date mask.
		boolean issMasqueBrut = pMasque.equals(encodedStrings[21]);
		if(!issMasqueBrut)
		{
			// This substitution is reversed right after formatDate returns, so the two replaceAll
			// calls must stay paired around the date pass.
			lMasqueHeure = StringUtils.replaceAll(pMasque, "", fr.pcsoft.wdjava.core.Constants.ESCAPE_MARKER);
		}
		// The whole mask, time tokens included, goes through formatDate; any characters it does
		// not recognise are copied unchanged, which leaves them for the time replacements below.
		lDate = formatDate(pDateHeure.getPartieDate(), lMasqueHeure);
		if(!issMasqueBrut)
		{
			lDate = StringUtils.replaceAll(lDate, fr.pcsoft.wdjava.core.Constants.ESCAPE_MARKER, "");
		}
		WDHeure lHeure = pDateHeure.getPartieHeure();
		int lMillisecondes = lHeure.getMillisecondString().length();
		// The millisecond text is limited to at most two characters, and Math.min keeps the
		// substring in bounds: "567" becomes "56", while a one-character string stays whole.
		int lMillisecondesAffichees = Math.min(lMillisecondes, 2);
		// An empty or null date result ends formatting with an empty string, before any time token
		// is replaced.
		if((lDate==null)||(lDate.equals(""))){
			return "";
		}
		// If the date pass produced exactly the special entry 21, the project's hour mask replaces
		// it and supplies the time tokens.
		if(lDate.equals(encodedStrings[21])){
			lDate=WDProjet.getInstance().getFormatMasqueHeure();
		}
		// Starts as the 24-hour value and is converted only inside the AM/PM branch. For example,
		// 13 becomes 1 with entry 29, 12 stays 12 with entry 29, and 0 becomes 12 with entry 35.
		int lHeure1224 = lHeure.hour;
		String lAMouPM = encodedStrings[35];
		// The token is searched for in the upper-cased text, and the replacement below ignores
		// case, so the AM/PM token is recognised in any case.
		if(lDate.toUpperCase().indexOf(encodedStrings[30])>=0){
			if(lHeure.hour>=12){
				lAMouPM = encodedStrings[29];
				if(lHeure.hour>12){
					lHeure1224 = lHeure1224-12;
				}
			} else if(lHeure.hour==0){
				lHeure1224 = 12;
			}
			lDate=StringUtils.replace(lDate,encodedStrings[30],lAMouPM,StringUtils.SANS_CASSE);
		}
		// The hour is replaced first with width argument 2 (entry 34) and then with width 1 (entry
		// 33). Each later replacement works on the running result and ignores case (SANS_CASSE).
		lResultat=StringUtils.replace(lDate,encodedStrings[34],ConversionUtils.formatNumber(lHeure1224,2),StringUtils.SANS_CASSE);
		lResultat=StringUtils.replace(lResultat,encodedStrings[33],ConversionUtils.formatNumber(lHeure1224,1),StringUtils.SANS_CASSE);
		// Entry 23 is also the two-character month token matched in formatDate; here it is
		// replaced by minutes in the text that formatDate left behind.
		lResultat=StringUtils.replace(lResultat,encodedStrings[23],lHeure.getMinuteString(),StringUtils.SANS_CASSE);
		lResultat=StringUtils.replace(lResultat,encodedStrings[32],lHeure.getSecondString(),StringUtils.SANS_CASSE);
		lResultat=StringUtils.replace(lResultat,encodedStrings[31],lHeure.getMillisecondString().substring(0,lMillisecondesAffichees),StringUtils.SANS_CASSE);
		return lResultat;
	}
	/**
	 * Builds the result one mask position at a time. Recognised runs of letters are replaced by
	 * date fields or names, and every other character is copied from the original mask with its
	 * case kept.
	 */
	public final static String formatDate(WDDate lDate, String pMasque){
		char lCarCourant;
		char[] lListeCars = new char[4];
		String lChaine;
		StringBuffer lResultat=new StringBuffer("");
		String lMasque=pMasque;

		// Called before the day, month and year fields of lDate are read below.
		lDate.computeFields(true);
		// Entry 21 as the mask means: use the project's default date mask instead.
		if(lMasque.equals(encodedStrings[21])){
			lMasque = WDProjet.getInstance().getFormatMasqueDate();
		}
		// Token matching uses this upper-cased copy so that, for example, "dd" and "DD" both
		// match, while literal characters are still copied from lMasque.
		String lMasqueMajuscule=lMasque.toUpperCase();
		int lnbCars=lMasque.length();
		int i=0;
		while (i<lnbCars){
			lCarCourant=lMasqueMajuscule.charAt(i);
			// Within each letter group the longest run is tried first: four letters, then three,
			// then two, then one. A match advances i by the run length and restarts the loop with
			// continue.
			switch (lCarCourant){
				case 'D':
				case 'J':
					// The scratch buffer is filled with the current letter so that its first n
					// characters form the n-letter run to look for at position i.
					Arrays.fill(lListeCars, lCarCourant);
					lChaine=new String(lListeCars, 0, 4);
					// indexOf(run, i)==i tests whether the run starts exactly at i. A match
					// further along does not count.
					if(lMasqueMajuscule.indexOf(lChaine, i)==i){
						lResultat.append(lDate.getLongDayString());
						i=i+4;
						continue;
					}
					lChaine=new String(lListeCars, 0, 3);
					if(lMasqueMajuscule.indexOf(lChaine, i)==i){
                        lResultat.append(lDate.getShortDayString());
						i=i+3;
						continue;
					}
					//Masque quantiemes du mois
					lChaine=new String(lListeCars, 0, 2);
					if(lMasqueMajuscule.indexOf(lChaine, i)==i){
						lResultat.append(lDate.getDayString());
						i=i+2;
						continue;
					}
					//Masque quantiemes du mois
					lChaine=new String(lListeCars, 0, 1);
					if(lMasque.indexOf(lChaine, i)==i){
						lResultat.append(lDate.day);
						i++;
						continue;
					}
					// No run matched, so the mask character is copied as it is and the scan moves
					// one place.
					lResultat.append(lMasque.charAt(i));
					i++;
					break;
				case 'A':
				case 'Y':
					// 'A' and 'Y' are handled the same way: four letters give the full year string
					// and two letters give its last two characters. A single letter is copied
					// literally.
					Arrays.fill(lListeCars, lCarCourant);
					//Masque annee sur 4 chiffres
					lChaine=new String(lListeCars, 0, 4);
					if(lMasqueMajuscule.indexOf(lChaine, i)==i){
						lResultat.append(lDate.getYearString());
						i=i+4;
						continue;
					}
					//Masque annee sur deux chiffres
					lChaine=new String(lListeCars, 0, 2);
					if(lMasqueMajuscule.indexOf(lChaine, i)==i){
						// Takes characters 2 and 3 of the year string, which must therefore be at
						// least four characters long. For example, "abcd" gives "cd".
						String lAnnee=lDate.getYearString().substring(2, 4);
						lResultat.append(lAnnee);
						i=i+2;
						continue;
					}
					lResultat.append(lMasque.charAt(i));
					i++;
					break;
				// Month tokens are checked from longest to shortest: the full name from
				// getMonthName, the short name from getShortMonthName, then the two-character
				// month string.
				case 'M':
					//Masque nom du mois
					if(lMasqueMajuscule.indexOf(encodedStrings[22],i)==i){
						lResultat.append(getMonthName(lDate.month));
						i=i+4;
						continue;
					}
					//Masque nom du mois abrege
					if(lMasqueMajuscule.indexOf(encodedStrings[24],i)==i){
						lResultat.append(getShortMonthName(lDate.month));
						i=i+3;
						continue;
					}
					if(lMasqueMajuscule.indexOf(encodedStrings[23],i)==i){
						lResultat.append(lDate.getMonthString());
						i=i+2;
						continue;
					}
					if(lMasque.indexOf("",i)==i){
						lResultat.append(lDate.month);
						i++;
						continue;
					}
					lResultat.append(lMasque.charAt(i));
					i++;
					break;
				case 'L':
					// Initiale du jour de la semaine, determinee par le calendrier
					if(lMasque.charAt(i)==lCarCourant){
						// This writes to the shared static WDDate.calendar. clear() removes fields
						// left by earlier uses, and the month is reduced by one because Calendar
						// months start at 0.
						WDDate.calendar.clear();
						WDDate.calendar.set(lDate.year, lDate.month-1, lDate.day);
						// Calendar's Sunday-first DAY_OF_WEEK is converted to the Monday-first
						// 1..7 index used by getDayName. The first character of that name is then
						// upper-cased.
						String lJourSemaine=getDayName(toWeekDayIndex(WDDate.calendar.get(Calendar.DAY_OF_WEEK)));
						if(lJourSemaine.length()>1){
							lJourSemaine=lJourSemaine.substring(0, 1);
						}
						lResultat.append(lJourSemaine.toUpperCase());
					} else {
						lResultat.append(lMasque.charAt(i));
					}
					i++;
					break;
				// Any other character, such as separators, is copied from the original mask with
				// its case kept.
				default:
					lResultat.append(lMasque.charAt(i));
					i++;
			}		
		}
		return lResultat.toString();
	}
    /**
     * Builds a date for the given year and month with the day field set to 31. Months outside
     * 1..12 are reported through WDErreurManager.raiseError first.
     */
    public static final WDDate getEndOfMonth(int annee, int mois)
    {
        if(mois<=0 || mois>12)
        {
            WDErreurManager.raiseError(Messages.getMessage(encodedStrings[257]));
        }
        // The object comes from Allocator and is cast to WDDate; its fields are then set year
        // first, then month, then day.
        WDDate lDate = (WDDate)Allocator.allocate(24);
        lDate.setAnnee(annee);
        lDate.setMois(mois);
        // Jour positionne sur la fin du mois
        lDate.setJour(31);
        return lDate;
    }

    /**
     * Keeps the first 8 characters of ConversionUtils.formatDateTime for the current moment, so
     * that result must be at least 8 characters long.
     */
    public static final String getTodayString(){
        String s = ConversionUtils.formatDateTime(new Date());
        return s.substring(0,8);
    }
    /**
     * Truncates the full day name to 3 characters; shorter names are returned as they are. An
     * index outside 1..7 gives an empty string.
     */
    public static final String getShortDayName(int jour){
        String lJour = getDayName(jour);
        if(lJour.length()>3){
            lJour = lJour.substring(0,3)+"";
        }
        return lJour;
    }
    /**
     * The month list is split from the project's month-name setting. Month n takes list entry n-1
     * when the list has at least n entries; otherwise it falls back to a Messages pattern message.
     * For example, with 5 names, month 7 uses the fallback. Values outside 1..12 give an empty
     * string.
     */
    public static final String getMonthName(int mois){
        String[]   lNumeroMois;
        String      lNomMois;
        // Read again on every call, so a change to the project setting applies to the next call.
        String lChaineNoms = WDProjet.getInstance().getMoisAnnee();
        if(lChaineNoms!=null){
            lNumeroMois=StringUtils.split(lChaineNoms);
        } else {
            lNumeroMois=null;
        }
        switch (mois){
        case 1:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>0?(lNumeroMois[0]):(Messages.getPatternMessage(encodedStrings[12]));
            break;
        case 2:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=2?(lNumeroMois[1]):(Messages.getPatternMessage(encodedStrings[9]));
            break;
        case 3:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=3?(lNumeroMois[2]):(Messages.getPatternMessage(encodedStrings[15]));
            break;
        case 4:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=4?(lNumeroMois[3]):(Messages.getPatternMessage(encodedStrings[19]));
            break;
        case 5:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=5?(lNumeroMois[4]):(Messages.getPatternMessage(encodedStrings[11]));
            break;
        case 6:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=6?(lNumeroMois[5]):(Messages.getPatternMessage(encodedStrings[10]));
            break;
        case 7:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=7?(lNumeroMois[6]):(Messages.getPatternMessage(encodedStrings[18]));
            break;
        case 8:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=8?(lNumeroMois[7]):(Messages.getPatternMessage(encodedStrings[14]));
            break;
        case 9:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=9?(lNumeroMois[8]):(Messages.getPatternMessage(encodedStrings[17]));
            break;
        case 10:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=10?(lNumeroMois[9]):Messages.getPatternMessage(encodedStrings[13]);
            break;
        case 11:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=11?(lNumeroMois[10]):(Messages.getPatternMessage(encodedStrings[20]));
            break;
        case 12:
            lNomMois = lNumeroMois!=null && lNumeroMois.length>=12?(lNumeroMois[11]):(Messages.getPatternMessage(encodedStrings[16]));
            break;
        default:
            lNomMois = "";
        }
        return lNomMois;
    }
    /**
     * Returns ConversionUtils.formatDate for the current moment without trimming it.
     */
    public static final String getNowString(){
        String s = ConversionUtils.formatDate(new Date());
        return s;
    }

    /**
     * Shortens the full month name to 3 characters, or to 4 in the language case noted below. A
     * name already within the limit is returned unchanged.
     */
    public static final String getShortMonthName(int mois){
        String lPaseMois;
        lPaseMois=getMonthName(mois);
        // Pour la langue 5, les mois 6 et 7 sont abreges sur 4 caracteres
    	if(WDProjet.getInstance().getLangueCourante()==5 && (mois == 6 || mois == 7))
    	{
            if(lPaseMois.length()>4){
                lPaseMois = lPaseMois.substring(0,4)+"";
            }
    	}
    	else
    	{
            if(lPaseMois.length()>3){
                lPaseMois = lPaseMois.substring(0,3)+"";
            }
    	}
        return lPaseMois;
    }
    /**
     * Same lookup as getMonthName, but for 7 days. Index 1 takes the first entry of the project's
     * day list, which toWeekDayIndex pairs with Monday. An index outside 1..7 gives an empty
     * string.
     */
    public final static String getDayName(int jour){
        String          lChaineNoms;
        String[]        lJoursSemaine;
        String          lNomJour;

        lChaineNoms = WDProjet.getInstance().getJourSemaine();
        if(lChaineNoms!=null){
            lJoursSemaine=StringUtils.split(lChaineNoms);
        } else {
            lJoursSemaine=null;
        }
        switch(jour){
        case 1:
            lNomJour = lJoursSemaine!=null && lJoursSemaine.length>0?(lJoursSemaine[0]):(Messages.getPatternMessage(encodedStrings[5]));
            break;
        case 2:
            lNomJour = lJoursSemaine!=null && lJoursSemaine.length>=2?(lJoursSemaine[1]):(Messages.getPatternMessage(encodedStrings[8]));
            break;
        case 3:
            lNomJour = lJoursSemaine!=null && lJoursSemaine.length>=3?(lJoursSemaine[2]):Messages.getPatternMessage(encodedStrings[2]);
            break;
        case 4:
            lNomJour = lJoursSemaine!=null && lJoursSemaine.length>=4?(lJoursSemaine[3]):(Messages.getPatternMessage(encodedStrings[7]));
            break;
        case 5:
            lNomJour = lJoursSemaine!=null && lJoursSemaine.length>=5?(lJoursSemaine[4]):(Messages.getPatternMessage(encodedStrings[3]));
            break;
        case 6:
            lNomJour = lJoursSemaine!=null && lJoursSemaine.length>=6?(lJoursSemaine[5]):(Messages.getPatternMessage(encodedStrings[4]));
            break;
        case 7:
            lNomJour = lJoursSemaine!=null && lJoursSemaine.length>=7?(lJoursSemaine[6]):(Messages.getPatternMessage(encodedStrings[6]));
            break;
        default:
            lNomJour = "";
        }
        return lNomJour;
    }
    /**
     * Converts Calendar's DAY_OF_WEEK (SUNDAY = 1 through SATURDAY = 7) to a Monday-first index.
     * For example, Calendar.WEDNESDAY (4) becomes 3.
     */
    public static final byte toWeekDayIndex(int pJourEnCours) {
        byte lJourEnCours;
        switch(pJourEnCours) {
             case Calendar.MONDAY://Lundi
            	 lJourEnCours = 1;
                 break;
             case Calendar.TUESDAY://Mardi
            	 lJourEnCours = 2;
                 break;
             case Calendar.WEDNESDAY://Mercredi
            	 lJourEnCours = 3;
                 break;
             case Calendar.THURSDAY://Jeudi
            	 lJourEnCours = 4;
                 break;
             case Calendar.FRIDAY: //Vendredi
            	 lJourEnCours = 5;
                 break;
             case Calendar.SATURDAY://Samedi
            	 lJourEnCours = 6;
                 break;
             // Sunday and any value outside Calendar's range both map to 7, so the result is
             // always in 1..7.
             case Calendar.SUNDAY:
            default: //Dimanche
            	 lJourEnCours = 7;
         }
        return  lJourEnCours;
    }
    /**
     * Converts a 1-based index to a 0-based one, so 12 becomes 11.
     */
    public static final int toZeroBased(int pValeur)
    {
        return pValeur-1;
    }
    
    /**
     * Maps string keys to month numbers 1..12, with two keys for each month. The static block
     * follows the declaration so that the map exists when it is filled.
     */
    protected static final Map<String, Integer> monthIndexMap = new HashMap<String, Integer>(20);
    static{
    	monthIndexMap.put(decode(prepareChars("")),1);
    	monthIndexMap.put(decode(prepareChars("")),1);
    	monthIndexMap.put(decode(prepareChars("")),2);
    	monthIndexMap.put(decode(prepareChars("")),2);
    	monthIndexMap.put(decode(prepareChars("")),3);
    	monthIndexMap.put(decode(prepareChars("")),3);
    	monthIndexMap.put(decode(prepareChars("")),4);
    	monthIndexMap.put(decode(prepareChars("")),4);
    	monthIndexMap.put(decode(prepareChars("")),5);
    	monthIndexMap.put(decode(prepareChars("")),5);
    	monthIndexMap.put(decode(prepareChars("")),6);
    	monthIndexMap.put(decode(prepareChars("")),6);
    	monthIndexMap.put(decode(prepareChars("")),7);
    	monthIndexMap.put(decode(prepareChars("")),7);
    	monthIndexMap.put(decode(prepareChars("")),8);
    	monthIndexMap.put(decode(prepareChars("")),8);
    	monthIndexMap.put(decode(prepareChars("")),9);
    	monthIndexMap.put(decode(prepareChars("")),9);
    	monthIndexMap.put(decode(prepareChars("")),10);
    	monthIndexMap.put(decode(prepareChars("")),10);
    	monthIndexMap.put(decode(prepareChars("")),11);
    	monthIndexMap.put(decode(prepareChars("")),11);
    	monthIndexMap.put(decode(prepareChars("")),12);
    	monthIndexMap.put(decode(prepareChars("")),12);
    }
    /**
     * Maps string keys to day numbers 1..7, with two keys for each day, and is filled once during
     * class initialisation.
     */
    protected static final Map<String, Integer> dayIndexMap = new HashMap<String, Integer>(60);
    static{
    	dayIndexMap.put(decode(prepareChars("")), 1);
    	dayIndexMap.put(decode(prepareChars("")), 1);
    	dayIndexMap.put(decode(prepareChars("")), 2);
    	dayIndexMap.put(decode(prepareChars("")), 2);
    	dayIndexMap.put(decode(prepareChars("")), 3);
    	dayIndexMap.put(decode(prepareChars("")), 3);
    	dayIndexMap.put(decode(prepareChars("")), 4);
    	dayIndexMap.put(decode(prepareChars("")),4);
    	dayIndexMap.put(decode(prepareChars("")),5);
    	dayIndexMap.put(decode(prepareChars("")),5);
    	dayIndexMap.put(decode(prepareChars("")),6);
    	dayIndexMap.put(decode(prepareChars("")),6);
    	dayIndexMap.put(decode(prepareChars("")),7);
    	dayIndexMap.put(decode(prepareChars("")),7);
    }

	// Dechiffre les caracteres par XOR avec une cle cyclique de 5 valeurs
	private static String decode(char[] pTableau) {
	    // The key is chosen by position modulo 5, so index 6 uses the same key as index 1.
	    int lLongueur = pTableau.length;
	    for(int i=0;lLongueur>i;i++)
	    {
	        char lCaractere = pTableau[i];
	        int lMasque;
	        switch(i%5)
	        {
	            case 0:
	                lMasque = 114;
	                break;
	            case 1:
	                lMasque = 72;
	                break;
	            case 2:
	                lMasque = 24;
	                break;
	            case 3:
	                lMasque = 95;
	                break;
	            default:
	                lMasque = 19;
	        }
	        lCaractere = (char)(lCaractere^lMasque);        
	        // The array is overwritten in place, so the caller's array ends up holding the
	        // converted characters.
	        pTableau[i] = lCaractere;
	    }
	    // intern() returns the pooled instance, so equal table entries share one String.
	    return new String(pTableau).intern();
	}
	
	/**
	 * Turns the literal into a char array. Only a one-character input is XORed with 0x13 here, so
	 * its single character is XORed twice in total: once here and once at index 0 in decode.
	 */
	private static char[] prepareChars(String pTableau) {
	    char[] lParticules = pTableau.toCharArray();
	    if(lParticules.length==1) {
	        lParticules[0] = (char)(lParticules[0]^0x13);
	    }
	    return lParticules;
	}
    
    public static String cachedHourMask = null;
    public static String cachedDateMask = null;
}

/*
 * Turns one line of a Unix long-format listing into a RemoteFileEntry, or returns null when the
 * line has fewer than eight fields or an unparsable date. The first field gives the type and the
 * read-only flag. The size is found after the link count and owner, three fields form the date
 * parsed with strings[2], and the remaining fields form the name. isValidStart checks a line's
 * first character against 'd', 'l', '-' and 'p'.
 */
package fr.pcsoft.wdjava.connection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class UnixListParser implements Parser {

	private static final String truncationMarker=decode(toChars(""));
	private static final String[] strings={
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	private SimpleDateFormat dateFormat = new SimpleDateFormat(strings[2], Locale.US);
	private final static char[] delimiters = {'-', 'p'};

	public UnixListParser() {
	}

	@Override
	public final RemoteFileEntry parse(String line) {
		RemoteFileEntry entry = new RemoteFileEntry();
		String[] elts = line.split(strings[1]);
		if (elts.length < 8) {
			return null;
		}
		char c = elts[0].charAt(0);
		entry.isDirectory = (c == 'd');
		boolean bTruncated = (c == 'l');
		// Read-only means the owner may read but not write: "-r--r--r--" sets it, "-rw-r--r--"
		// does not.
		if ((elts[0].length() > 3) && (elts[0].charAt(2) != 'w') && (elts[0].charAt(1) == 'r')) {
			entry.readOnly = true;
		}
		// With "-rw-r--r-- 1 owner group 1234 ...", elts[1] is a link count, so i reaches 3 and
		// str is "group". next is "1234", which starts with a digit, so the size comes from
		// elts[4] and the date starts at elts[5]. Without a group, str is already the size and the
		// date starts one field earlier.
		int i = 1;
		if (Character.isDigit(elts[1].charAt(0))) {
			i = 2;
		}
		i++;
		String str = elts[i];
		String next = elts[i + 1];
		i++;
		if (Character.isDigit(next.charAt(0)) || !Character.isDigit(str.charAt(0))) {
			i++;
			str = next;
		}
		entry.setSize(str);
		StringBuffer strBuf = new StringBuffer(elts[(i++)]);
		strBuf.append('-').append(elts[(i++)]).append('-');
		str = elts[(i++)];
		try {
			// A year field (one with no ':') is used as given, with strings[0] added as the time;
			// a time field gets the current year instead.
			if (str.indexOf(':') < 0) {
				strBuf.append(str);
				strBuf.append(" ").append(strings[0]);
				entry.date = this.dateFormat.parse(strBuf.toString());
			} else {
				Calendar calendar = Calendar.getInstance();
				strBuf.append(calendar.get(1));
				strBuf.append(" ").append(str);
				Date date = this.dateFormat.parse(strBuf.toString());
				// A time-only date later than now belongs to last year, so one year is taken off.
				if (date.after(calendar.getTime())) {
					Calendar previousYear = Calendar.getInstance();
					previousYear.setTime(date);
					previousYear.add(1, -1);
					date = previousYear.getTime();
				}
				entry.date = date;
			}
			String path = "";
			// Name fields are joined with single spaces, so each gap between them comes back as
			// one space.
			for (int j = i; j < elts.length; j++) {
				if (j > i) {
					path = path + " ";
				}
				path = path + elts[j];
			}
			if (path.length() > 0) {
				// For an 'l' entry, only the part of the name before truncationMarker is kept.
				if (bTruncated) {
					int idx = path.indexOf(truncationMarker);
					if (idx >= 0) {
						path = path.substring(0, idx);
					}
				}
				// With no name fields, the entry keeps a null name.
				entry.setName(path);
			}
			return entry;
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public final boolean isValid() {
		return true;
	}

	@Override
	public final void reset() {
		this.dateFormat = null;
	}

	public static boolean isValidStart(String str) {
		char c = str.charAt(0);
		if ((c == 'd') || (c == 'l')) {
			return true;
		}
		for (int idx = 0; idx < delimiters.length; idx++) {
			if (c == delimiters[idx]) {
				return true;
			}
		}
		return false;
	}


	private static String decode(char[] pInStr)
	{
		int stop=pInStr.length;
		int val=0;
		for (int i=0;stop>i;i++)
		{
			switch(i%5) {
				case 0: val = 104; break;
				case  1: val = 119; break;
				case  2: val = 9; break;
				case 3: val = 97; break;
				default: val = 103;
			}
			pInStr[i]=(char)(pInStr[i] ^ val);
		}
		return new String(pInStr).intern();
	}

	private static char[] toChars(String pIn)
	{
		char[] _in=pIn.toCharArray();
		if(_in.length==1) {
			_in[0] = (char) ((int) _in[0] ^ 103);
		}
		return _in;
	}
}

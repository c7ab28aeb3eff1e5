/*
 * Opens an address with an external activity by building an Intent and passing it to startActivity
 * on the current activity. Text before the first colon, colon included, selects the scheme; an
 * address with no colon uses DEFAULT_SCHEME. The DEFAULT_SCHEME branch resolves a local file,
 * checks that it exists and sets its MIME type. When no type is found, it instead shows a
 * four-choice dialog wired to OpenFileListener. Other schemes are parsed as a Uri and can switch
 * the intent action. Labels, actions and messages all come from the STRINGS table built once in
 * the static block.
 */
package fr.pcsoft.wdjava.core.charset;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.error.CodedException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.File;

public final class FileOpener
{
	private static final String[]	STRINGS;
	private static final String	DEFAULT_SCHEME;

	public static final void open(String sAdr) throws CodedException
	{
		Intent intent = new Intent();
		intent.setAction(STRINGS[ 1 ]);
		String scheme;
		int n = sAdr.indexOf(':');

		if (n >= 0)
		{
			try
			{
				scheme = sAdr.substring(0, n + 1);
			}
			catch (ActivityNotFoundException e)
			{
				throw e;
			}
		}
		else
			scheme = DEFAULT_SCHEME;

		try
		{
			// The comparison ignores case, so an upper-case prefix still takes the file branch.
			if (scheme.equalsIgnoreCase(DEFAULT_SCHEME))
			{
				try
				{
					// strip the scheme prefix when it is followed by a path
					if (sAdr.startsWith(DEFAULT_SCHEME) && sAdr.length() > DEFAULT_SCHEME.length() + 1)
						sAdr = sAdr.substring(DEFAULT_SCHEME.length() + 1);
				}
				catch (ActivityNotFoundException e)
				{
					throw e;
				}

				try
				{
					File file = FileUtils.getFile(sAdr);
					// A missing file fails here, before any MIME lookup or dialog.
					if (!file.exists())
						throw new CodedException(Messages.getMessage(STRINGS[ 12 ]));

					String type = FileUtils.getMimeType(file);

					// An empty MIME type means the file type could not be resolved, so the user is
					// offered a list of choices instead.
					if (type.equals(""))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProvider.getActivity());
						builder.setCancelable(true);
						builder.setTitle(Messages.getPatternMessage(STRINGS[ 5 ]));
						// A one-element array lets the dismiss listener see the same message id
						// that is posted below.
						final int[] mess = new int[1];

						mess[ 0 ] = HandlerUtils.newMessageId();
						String[] possibilite = { Messages.getPatternMessage(STRINGS[ 6 ]),
								Messages.getPatternMessage(STRINGS[ 13 ]), Messages.getPatternMessage(STRINGS[ 8 ]),
								Messages.getPatternMessage(STRINGS[ 9 ]) };
						// The listener receives the intent and the file, so the chosen item
						// decides how they are used.
						builder.setItems(possibilite, new OpenFileListener(intent, file));
						AlertDialog dialog = builder.create();
						dialog.setOnDismissListener(new DismissMessageListener(mess));
						dialog.show();
						HandlerUtils.postMessage(0L, mess[ 0 ], 3, null);
					}
					else
						intent.setDataAndType(Uri.fromFile(file), type);
				}
				catch (ActivityNotFoundException e)
				{
					throw e;
				}
			}
			else
			{
				Uri uri;
				try
				{
					uri = Uri.parse(sAdr);
					String uriScheme = uri.getScheme();

					// Only certain schemes change the action; any other scheme keeps the action
					// set at the start.
					if (uriScheme.equals(STRINGS[ 4 ]))
						intent.setAction(STRINGS[ 11 ]);
					else if (uriScheme.equals(STRINGS[ 14 ]) || uriScheme.equals(STRINGS[ 7 ]))
						intent.setAction(STRINGS[ 10 ]);
				}
				catch (ActivityNotFoundException e)
				{
					throw e;
				}
				try
				{
					intent.setData(uri);
				}
				catch (ActivityNotFoundException e)
				{
					throw e;
				}
			}
		}
		catch (ActivityNotFoundException e1)
		{
			throw e1;
		}
		try
		{
			ActivityProvider.getActivity().startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// A missing handler activity is turned into a CodedException carrying a localized
			// message.
			throw new CodedException(Messages.getMessage(STRINGS[ 3 ]));
		}
	}

	/**
	 * XORs each character in place with a key cycling through five values by position, then
	 * interns the result.
	 */
	private static String decrypt(char[] theChars)
	{
		int stringLength = theChars.length;
		for (int i = 0; stringLength > i; i++)
		{
			char c = theChars[ i ];
			int n1;
			switch (i % 5)
			{
				case 0:
					n1 = 4;
					break;
				case 1:
					n1 = 43;
					break;
				case 2:
					n1 = 34;
					break;
				case 3:
					n1 = 61;
					break;
				default:
					n1 = 71;
			}
			theChars[ i ] = (char) (n1 ^ c);
		}
		return new String(theChars).intern();
	}

	/**
	 * A one-character input is XORed with 0x47 before decrypt applies its own per-position key.
	 */
	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length == 1)
			chars[ 0 ] ^= 0x47;

		return chars;
	}

	/**
	 * DEFAULT_SCHEME and all 28 slots are filled once, when the class loads.
	 */
	static
	{
		String[] strings = new String[28];
		DEFAULT_SCHEME = decrypt(toChars(""));
		strings[ 0 ] = decrypt(toChars(""));
		strings[ 1 ] = decrypt(toChars(""));
		strings[ 2 ] = decrypt(toChars(""));
		strings[ 3 ] = decrypt(toChars(""));
		strings[ 4 ] = decrypt(toChars(""));

		strings[ 5 ] = decrypt(toChars(""));
		strings[ 6 ] = decrypt(toChars(""));
		strings[ 7 ] = decrypt(toChars(""));
		strings[ 8 ] = decrypt(toChars(""));
		strings[ 9 ] = decrypt(toChars(""));

		strings[ 10 ] = decrypt(toChars(""));
		strings[ 11 ] = decrypt(toChars(""));
		strings[ 12 ] = decrypt(toChars(""));
		strings[ 13 ] = decrypt(toChars(""));
		strings[ 14 ] = decrypt(toChars(""));

		strings[ 15 ] = decrypt(toChars(""));
		strings[ 16 ] = decrypt(toChars(""));
		strings[ 17 ] = decrypt(toChars(""));
		strings[ 18 ] = decrypt(toChars(""));
		strings[ 19 ] = decrypt(toChars(""));

		strings[ 20 ] = decrypt(toChars(""));
		strings[ 21 ] = decrypt(toChars(""));
		strings[ 22 ] = decrypt(toChars(""));
		strings[ 23 ] = decrypt(toChars(""));
		strings[ 24 ] = decrypt(toChars(""));
		strings[ 25 ] = decrypt(toChars(""));
		strings[ 26 ] = decrypt(toChars(""));
		strings[ 27 ] = decrypt(toChars(""));
		STRINGS = strings;
	}
}

package fr.pcsoft.wdjava.core.charset;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenFileListener implements DialogInterface.OnClickListener {

	/**
	 * Intent destinee a controler l'ouverture du fichier
	 */
	final Intent		intent;
	/**
	 * Fichier concerne par la demande d'ouverture
	 * 
	 */
	final File			file;
	private final static String strings[]={
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	/**
	 * Constructeur
	 * 
	 * @param intent
	 *            Intent destinee a controler l'ouverture du fichier
	 * @param file
	 *            Fichier concerne par la demande d'ouverture
	 */
	OpenFileListener(Intent intent, File file) {
		this.intent = intent;
		this.file = file;
	}
	
	private static String decode(final char[] text) {
		final char cst[] = new char[] { '[', 'Y', '<', 'd' ,'w'};
		char car;
		int length = text.length;
		for (int i = 0; length > i; i++) {
			car = text[i];
			text[i]=(char) (cst[i % 5] ^ car);
		}
		return new String(text).intern();
	}
	
	private static char[] prepare(final String string) {
		final char[] tab=string.toCharArray();
		if(tab.length==1) {
			tab[0]=(char)(tab[0]^'w');;
		}
		return tab;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.
	 * content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String type = "";
		switch (which) {
		case 0:
			type = strings[1];
			break;
		case 1:
			type = strings[3];
			break;
		case 2:
			type = strings[2];
			break;
		case 3:
			type = strings[0];
			break;
		}
		intent.setDataAndType(Uri.fromFile(file), type);
	}
}

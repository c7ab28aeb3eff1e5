package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.DeviceUtils;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

public final class ThemeUtils {

	public static final String lowerPrefixOne = decryptString(decryptChars(""));
	public static final String lowerPrefixTwo = decryptString(decryptChars(""));
	public static final String lowerPrefixSkip = decryptString(decryptChars(""));

	private static final String[] themeKeywords = new String[]{
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars(""))
	};

	/**
	 * Indique si le gabarit donnée peut être utilisé pour la fenêtre donnée.
	 *
	 * @param pTemplateLowerCase Nom du gabarit en minuscule
	 * @param pFenetre           Fenêtre donnée
	 * @return vrai si le gabarit donnée est compatible.
	 */
	public static final boolean isCompatibleTemplate(String pTemplateLowerCase, WindowControl pFenetre) {
		boolean r = true;
		if (pTemplateLowerCase.startsWith(themeKeywords[3])) {
			String s = pFenetre.getNomGabarit().toLowerCase();
			if (s.startsWith(lowerPrefixOne) || s.startsWith(lowerPrefixTwo)) {
				r = WDProjet.getInstance().isVersionCompatible(AndroidVersion.HONEYCOMB.apiLevel);
			}
		} else {
			r = false;
		}
		return r;
	}


	/**
	 * Mettre en place le thème (Gabarit de Android) de l'activité suivant le thème de la fenêtre.<br/>
	 * Cette mise en place n'a lieu que pour les fenêtres s'affichant sur Android 3.0 et supérieure.
	 *
	 * @param pActivity Activité concerné
	 * @param pWindow   Fenêtre tenu par l'activité
	 */
	public static final void applyWindowTheme(Activity pActivity, WDFenetre pWindow) {
		if (DeviceUtils.isSdkAtLeast(AndroidVersion.HONEYCOMB)) {
			String s = pWindow.getNomGabarit().toLowerCase();
			// Pas de traitement lorsque le nom du gabarit est vide ou commence par le préfixe exclu.
			if (!StringUtils.isEmpty(s) && !s.startsWith(lowerPrefixSkip)) {
				int i = 0;
				// Vérification si cette version honore ou non le Material Design et cela suivant la version la l'option d'utilisation du 'MaterialDesign'
				// de la version Android courante
				// et de son activation au niveau projet
				boolean oMaterialDesign = DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP) && WDProjet.getInstance().isActiveThemeMaterialDesign();
				if (!pWindow.isThemeDark()) { // Thème clair
					if (pWindow.isMaximisee()) { // Fenêtre affichée en plein écran
						if (!pWindow.isAvecActionBarExt()) {// L'ActionBar n'est pas externe
							if (oMaterialDesign)
								i = android.R.style.Theme_Material_Light_NoActionBar;
							else
								i = pActivity.getResources().getIdentifier(themeKeywords[1], themeKeywords[0],
										pActivity.getPackageName());
						}
						if (i == 0) {
							if (oMaterialDesign)
								i = ThemeResources.lightThemeId;
							else
								i = android.R.style.Theme_Holo_Light;
						}
					} else {// Fenêtre affichée en mode dialogue
						if (oMaterialDesign)
							i = android.R.style.Theme_Material_Light_Dialog;
						else
							i = android.R.style.Theme_Holo_Light_Dialog;
					}
				} else { // Thème foncé
					if (pWindow.isMaximisee()) {// Fenêtre en plein écran
						if (!pWindow.isAvecActionBarExt()) {// L'ActionBar n'est pas externe
							if (oMaterialDesign)
								i = android.R.style.Theme_Material_NoActionBar;
							else
								i = pActivity.getResources().getIdentifier(themeKeywords[2], themeKeywords[0],
										pActivity.getPackageName());
						}
						if (i == 0) {
							if (oMaterialDesign)
								i = ThemeResources.darkThemeId;
							else
								i = android.R.style.Theme_Holo;
						}
					} else {// Fenêtre en mode "Dialogue"
						if (oMaterialDesign)
							i = android.R.style.Theme_Material_Dialog;
						else
							i = android.R.style.Theme_Holo_Dialog;
					}
				}
				if (i > 0) {
					pActivity.setTheme(i);
					pWindow.setIdThemeActivity(i);
				}
			}
		}
	}

	public static final boolean isMaterialThemeId(int themeId) {
		return DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP) && (
				themeId == ThemeResources.lightThemeId
						|| themeId == android.R.style.Theme_Material_Light_Dialog
						|| themeId == android.R.style.Theme_Material_Light_NoActionBar
						|| themeId == ThemeResources.darkThemeId
						|| themeId == android.R.style.Theme_Material_Dialog
						|| themeId == android.R.style.Theme_Material_NoActionBar
		);
	}



	private static String decryptString(char[] chars) {
		for (int i = 0, length = chars.length; length > i; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 84);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 72);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 46);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 116);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 20);
			}
		}

		return new String(chars).intern();
	}

	private static char[] decryptChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 20;
		}
		return chars;
	}
}

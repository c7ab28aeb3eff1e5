package fr.pcsoft.wdjava.ui.display;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.error.ObjectException;
import fr.pcsoft.wdjava.core.error.ControlNotFoundException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.Control;
import fr.pcsoft.wdjava.ui.champs.fenetre.DefaultWindow;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

/**
 * Classe de delegation des modules de recherche de champs (Controles, fenetre...)
 * <br>
 */
public class ControlResolver {

	private final static String[] errorMessages =
			{xorDecode(prepareChars("")),// 0
					xorDecode(prepareChars("")),// 1
					xorDecode(prepareChars("")),// 2
					xorDecode(prepareChars("")),// 3
			};

	/**
	 * Realise la resolution d'un controle en fonction d'un nom de controle ou d'un alias.
	 * <p>
	 * Un objet absent ou une chaine vide designe l'objet courant du contexte d'appel.
	 * 
	 * @param ctrl
	 *            WDObjet
	 * @param type
	 *            le type de controle attendu
	 * @return le controle resolu
	 * @throws ControlNotFoundException
	 *             si le controle est introuvable
	 * @throws ObjectException
	 *             si le controle n'est pas du type attendu
	 */
	public static final <T extends Control> T resolveControl(WDObjet ctrl, Class<T> type)
			throws ControlNotFoundException, ObjectException {
		if (ctrl == null || ctrl.isChaine()) {
			String id = ctrl != null ? ctrl.getString() : "";
			final WDObjet temp;
			if (id.equals("")) {
				temp = WDAppelContexte.getContexte().getCurrentObject();
			} else {
				temp = WDIndirection.get(id, 4);
			}
			if (temp == null) {
				throw new ControlNotFoundException(Messages.getMessage(errorMessages[0],id));
			}
			ctrl = temp;
		}
		final T c = ctrl.checkType(type);
		if (c == null) {
			throw new ObjectException(ctrl);
		}
		return c;
	}

	/**
	 * Realise la resolution d'une fenetre en fonction d'un nom de controle ou d'un alias.
	 * <p>
	 * Un objet absent ou une chaine vide designe la fenetre courante du contexte d'appel.
	 * <br>
	 * 
	 * @param ctrl
	 *            le controle a resoudre
	 * @param forceLoad
	 *            parametre transmis a la recherche de la fenetre dans le projet
	 * @param verify
	 *            verifier que la fenetre est ouverte
	 * @return la fenetre resolue
	 * @throws ControlNotFoundException
	 *             si une erreur est survenue
	 */
	public static WindowControl resolveWindow(WDObjet ctrl, boolean forceLoad, boolean verify)
			throws ControlNotFoundException {

		WindowControl w = ctrl == null ? null : ctrl.checkType(WindowControl.class);
		if (w == null) {
			String id = ctrl == null ? "" : ctrl.getString();
			if (id.equals("")) {
				w = WDAppelContexte.getContexte().getCurrentWindow();
			} else {
				w = (DefaultWindow) WDProjet.getInstance().getFenetre(ctrl.getString(), forceLoad);
			}
			if (w == null) {
				throw new ControlNotFoundException(Messages.getMessage(errorMessages[3],id));
			}
		}
		if (verify) {
			w.verifierOuverte();
		}
		return w;
	}

	/**
	 * methode de decodage du libellé<br>
	 * 
	 * @param chars
	 *            le texte a decoder
	 * @return le texte decodé
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0, max = chars.length; i < max; i++) {
			final char c = chars[i];
			int k = 0;
			switch (i % 5) {
				case 0:
					k = 33;
					break;

				case 1:
					k = 37;
					break;

				case 2:
					k = 73;
					break;

				case 3:
					k = 76;
					break;

				default:
					k = 104;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		return (new String(chars)).intern();
	}

	/**
	 * methode de preparation du literal a decoder vers un tableau de char<br>
	 * 
	 * @param in
	 *            la chaine a decoder
	 * @return le tableau des caractères a decoder
	 */
	private static char[] prepareChars(String in) {
		char[] sepa = in.toCharArray();
		if (sepa.length == 1) {
			sepa[0] ^= 0x68;
		}
		return sepa;
	}
}

package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * Binding chain: a target object, the steps applied to it and the property that is synchronized<br>
 * <br>
 * 
 */
public final class PropertyPath {

	/**
	 * Message resource used when the path cannot be parsed
	 */
	private final static String	MESSAGE_ERREUR;

	static {
		final char[] chars = "".toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2c;
		}
		for (int i = 0; i < chars.length; i++) {
			int cle;
			switch (i % 5) {
			case 0:
				cle = 115;
				break;
			case 1:
				cle = 27;
				break;
			case 2:
				cle = 75;
				break;
			case 3:
				cle = 100;
				break;
			default:
				cle = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ cle);
		}
		MESSAGE_ERREUR = new String(chars).intern();
	}

	/**
	 * the target object
	 */
	WeakReference<WDObjet>	target;

	/**
	 * the object property
	 */
	EWDPropriete			property	= EWDPropriete.PROP_VALEUR;

	/**
	 * the chained element of this property path
	 */
	LinkedList<PathStep>	steps		= null;

	/**
	 * Internal constructor
	 */
	PropertyPath(String chemin) {
		try {
			new PathParser(this).parse(chemin);
		} catch (ParseException e) {
			WDErreurManager.reportError(Messages
					.getMessage(MESSAGE_ERREUR,chemin));
		}
	}

	/**
	 * Applyse the different steps included in this current property path to reach a final object item
	 **/
	public final WDObjet applySteps(WDObjet objetReference) {
		WDObjet objet = objetReference;
		if (steps != null) {
			for (PathStep step : steps) {
				objet = step.resolve(objet);
			}
		}
		return objet;
	}

	/**
	 * Retourne l'object cible de ce chemin
	 */
	public final WDObjet resolveTarget() {
		WDObjet objet = target != null ? target.get() : null;
		if (objet == null || objet.isReleased()) {
			target = null;
			objet = null;
		}
		return objet;
	}
}

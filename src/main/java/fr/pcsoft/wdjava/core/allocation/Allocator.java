/*
 * Builds empty WL values from a numeric type code or from an element allocator. Each call returns
 * a new object, so callers never share default values.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDReel;

// Création des valeurs WL d'après leur code de type (voir CoreConstants)
public final class Allocator implements CoreConstants {
	private Allocator() {
	}

	public static WDChaine newChaine(String valeur) {
		return new WDChaine(valeur);
	}

	/**
	 * Maps each supported CoreConstants type code to a newly built value with its default content;
	 * for example TYPE_ENTIER yields a new WDEntier.
	 */
	public static WDObjet allocate(int typeWL) {
		switch (typeWL) {
			case TYPE_BOOLEEN:
				return new WDBooleen();
			case TYPE_ENTIER:
				return new WDEntier();
			case TYPE_ENTIER_8:
				return new WDEntier8();
			case TYPE_REEL:
				return new WDReel();
			case TYPE_CHAINE:
				return new WDChaine();
			case TYPE_CHAINE_UNICODE:
				return new WDChaineU();
			case TYPE_BUFFER:
				return new WDBuffer();
			case TYPE_DATE:
				return new WDDate();
			case TYPE_HEURE:
				return new WDHeure();
			case TYPE_DATEHEURE:
				return new WDDateHeure();
			case TYPE_DUREE:
				return new WDDuree();
			default:
				// An unknown code reports an error naming the code and yields null if raiseError
				// returns, so the result may be null.
				WDErreurManager.raiseError("Type WL non géré : " + typeWL);
				return null;
		}
	}

	public static WDObjet allocate(IWDAllocateur allocateur) {
		// Delegates entirely to the allocator; used for array and collection elements.
		return allocateur.creerInstance();
	}
}

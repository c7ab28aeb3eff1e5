package fr.pcsoft.wdjava.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.dialogue.AttenteReponse;

/**
 * Messages WL affichés par des AlertDialog. Info et Erreur affichent le message et rendent la main ;
 * OuiNon et Dialogue ne rendent la main qu'une fois que l'utilisateur a répondu (l'application continue de
 * traiter ses événements pendant l'attente). Le titre est celui donné par WDAPIFenetre.titreSuivant (gardé par le projet).
 */
public final class WDAPIDialogue {
	private WDAPIDialogue() {
	}

	public static void info(String... lignes) {
		afficher(joindre("", lignes), new String[] { "OK" }, null);
	}

	public static void erreur(String message, String... details) {
		afficher(joindre(message, details), new String[] { "OK" }, null);
	}

	// OuiNon : 1 si l'utilisateur répond Oui, 0 sinon
	public static WDObjet ouiNon(String message, String... details) {
		AttenteReponse reponse = new AttenteReponse();
		afficher(joindre(message, details), new String[] { "Yes", "No" }, reponse);
		return new WDEntier(reponse.attendre() == 0 ? 1 : 0);
	}

	public static WDObjet ouiNon(WDObjet message, String... details) {
		return ouiNon(message.getString(), details);
	}

	/**
	 * Dialogue : un bouton par libellé ("&amp;" marque la lettre d'appel) ; renvoie la valeur du bouton choisi.
	 * "%1", "%2"... du message sont remplacés par les paramètres.
	 */
	public static WDObjet dialogue(String message, String[] boutons, int[] valeurs, int icone, int boutonDefaut,
			int boutonAnnulation, String image, int option, String... parametres) {
		String texte = message;
		if (parametres != null) {
			for (int i = parametres.length; i >= 1; i--) {
				texte = texte.replace("%" + i, parametres[i - 1]);
			}
		}
		String[] libelles = new String[boutons.length];
		for (int i = 0; i < boutons.length; i++) {
			libelles[i] = boutons[i].replace("&&", "\u0000").replace("&", "").replace('\u0000', '&');
		}
		AttenteReponse reponse = new AttenteReponse();
		afficher(texte, libelles, reponse);
		int n = reponse.attendre();
		return new WDEntier(valeurs != null && n < valeurs.length ? valeurs[n] : n + 1);
	}

	private static String joindre(String message, String[] lignes) {
		StringBuilder s = new StringBuilder(message == null ? "" : message);
		if (lignes != null) {
			for (String l : lignes) {
				if (s.length() > 0) {
					s.append('\n');
				}
				s.append(l);
			}
		}
		return s.toString();
	}

	/**
	 * Affiche le dialogue sur le thread principal. Boutons : le 1er est le bouton positif, le 2e le négatif, le 3e
	 * le neutre ; au-delà de 3, ils forment une liste. La réponse est l'indice (à partir de 0) du bouton touché.
	 */
	private static void afficher(final String message, final String[] boutons, final AttenteReponse reponse) {
		final String titre = WDProjet.getInstance() == null ? null : WDProjet.getInstance().getTitreSuivant();
		Runnable affichage = new Runnable() {
			public void run() {
				Context context = ActivityProvider.getCurrentActivity();
				if (context == null) {
					context = WDAppManager.getAppContext();
				}
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				if (titre != null) {
					b.setTitle(titre);
				}
				b.setCancelable(false);
				if (boutons.length > 3) {
					b.setTitle(titre != null ? titre + "\n" + message : message);
					b.setItems(boutons, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							if (reponse != null) {
								reponse.repondre(which);
							}
						}
					});
				} else {
					b.setMessage(message);
					int[] types = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
							DialogInterface.BUTTON_NEUTRAL };
					for (int i = 0; i < boutons.length; i++) {
						final int indice = i;
						DialogInterface.OnClickListener clic = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								if (reponse != null) {
									reponse.repondre(indice);
								}
							}
						};
						if (types[i] == DialogInterface.BUTTON_POSITIVE) {
							b.setPositiveButton(boutons[i], clic);
						} else if (types[i] == DialogInterface.BUTTON_NEGATIVE) {
							b.setNegativeButton(boutons[i], clic);
						} else {
							b.setNeutralButton(boutons[i], clic);
						}
					}
				}
				b.show();
			}
		};
		UiThread.runOrPost(affichage);
	}
}

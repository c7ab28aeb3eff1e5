/*
 * Runs the blocking dialog functions against a real activity. A WDFenetre subclass is tied to its
 * own WDActivite, and that activity is started before each test. Before each dialog call, a reply
 * is posted to the main looper; the dialog's wait loop processes it, and the call then returns.
 * The reply must be queued first, because ouiNon and dialogue do not return until a button is
 * pressed.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

@RunWith(RobolectricTestRunner.class)
public class WDAPIDialogueTest {
	public static class Fen extends WDFenetre {
		/**
		 * One shared window instance, returned by every activity created for this window.
		 */
		static final Fen FEN = new Fen();

		public static class WDActiviteFenetre extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return FEN;
			}
		}
	}

	@Before
	public void ouvrirFenetre() {
		// setup takes the activity through create, start and resume, so a window is showing when
		// the dialogs open.
		Robolectric.buildActivity(Fen.WDActiviteFenetre.class).setup();
	}

	// Répond au dialogue qui va s'afficher en touchant ce bouton (message traité par la boucle d'attente)
	private static void repondre(final int bouton) {
		// getLatestDialog is read only when run executes, so it picks the dialog opened after this
		// post, not an earlier one.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(bouton).performClick();
			}
		});
	}

	@Test
	public void ouiNonReturnsTheAnswerTapped() {
		repondre(DialogInterface.BUTTON_NEGATIVE);
		// The negative button is expected to give 0, and the message and detail are joined by a
		// newline.
		assertEquals(0, WDAPIDialogue.ouiNon("Sure?", "detail").getInt());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sure?\ndetail", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		// titreSuivant is called before the second dialog, whose positive button is expected to
		// give 1.
		WDAPIFenetre.titreSuivant("Alert");
		repondre(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, WDAPIDialogue.ouiNon("Again?").getInt());
	}

	@Test
	public void dialogueReturnsTheValueOfTheButton() {
		repondre(DialogInterface.BUTTON_NEUTRAL);
		// With three labels, the third sits on the neutral button and its value 30 comes from the
		// third entry of the value array. The & marks are stripped ("T&hree" shows as "Three"),
		// and %1 in the message is replaced by the last argument "x".
		assertEquals(30, WDAPIDialogue.dialogue("Pick %1", new String[] { "&One", "&Two", "T&hree" },
				new int[] { 10, 20, 30 }, 0, 1, 1, "", 0, "x").getInt());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Three", d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Pick x", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
	}
}

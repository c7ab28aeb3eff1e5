/*
 * Builds a small window the way generated code does and opens it through Robolectric as an Android
 * activity. Fen holds a single shared instance, FEN, which its inner activity class returns, so
 * every test reaches the same controls. creerChamps builds the controls, initialiserObjet names,
 * places and adds them, and the overridden events append to trace. The tests check view placement
 * with density scaling, plan visibility, opening and closing events, opening a child window with
 * parameters through an Intent, and button, switch and looper-row clicks reaching their handlers.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.PositionedLayoutParams;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDCaseACocher;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteur;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

@RunWith(RobolectricTestRunner.class)
public class WDFenetreTest {
	// Fenêtre de test décrite comme une fenêtre générée
	public static class Fen extends WDFenetre {
		/**
		 * Every activity created from WDActiviteFenetre shows this same object, so trace has to be
		 * cleared between tests, as ouvrir does.
		 */
		static final Fen FEN = new Fen();

		public static class WDActiviteFenetre extends WDActivite {
			@Override
			protected final WDFenetre getFenetre() {
				return FEN;
			}
		}

		/**
		 * Event log that the tests compare with the expected order.
		 */
		final ArrayList<String> trace = new ArrayList<String>();
		WDLibelle lib;
		WDLibelle libPlan2;
		WDBouton btn;
		WDInterrupteur itr;
		WDJauge jauge;
		ZR zr;

		/**
		 * Looper with two attributes. ATT_Texte is bound to the row label's value, and ATT_Code
		 * has no control and is read directly in selectionLigne.
		 */
		class ZR extends WDZoneRepetee {
			WDAttributZR attTexte = new WDAttributZR();
			WDAttributZR attCode = new WDAttributZR();
			WDLibelle libLigne = new WDLibelle();

			@Override
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				attTexte.setNom("ATT_Texte");
				attTexte.setChampAssocie(libLigne);
				attTexte.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.ajouterAttributZR(attTexte);
				attCode.setNom("ATT_Code");
				super.ajouterAttributZR(attCode);
				libLigne.setPositionInitiale(2, 2);
				libLigne.setTailleInitiale(40, 20);
				super.ajouterChamp("STC_Ligne", libLigne);
				creerAttributAuto();
			}

			@Override
			public void selectionLigne() {
				// Logs the code and then the text of the selected row. For a row added as "b", "B"
				// this gives "selection B b".
				trace.add("selection " + attCode.getString() + " " + libLigne.getString());
			}

			@Override
			protected boolean isHorizontale() {
				return true;
			}
		}

		@Override
		protected void creerChamps() {
			lib = new WDLibelle() {
				@Override
				public void init() {
					trace.add("init lib");
				}
			};
			libPlan2 = new WDLibelle();
			btn = new WDBouton() {
				@Override
				public void clicSurBoutonGauche() {
					trace.add("clic");
				}
			};
			itr = new WDInterrupteur() {
				@Override
				public void modification() {
					trace.add("modification " + getInt());
				}
			};
			jauge = new WDJauge();
			zr = new ZR();
		}

		@Override
		public void initialiserObjet() {
			setNom("WIN_Test");
			setCouleurFond(0x173043);
			lib.setNom("STC_Lib");
			lib.setPositionInitiale(10, 20);
			lib.setTailleInitiale(100, 30);
			lib.setLibelle("Bonjour");
			ajouter("STC_Lib", lib);
			libPlan2.setPlan(2);
			ajouter("STC_Plan2", libPlan2);
			btn.setLibelle("OK");
			// Listeners for click, modification and selection are switched on for each control
			// before it is added.
			btn.activerEcouteurClic();
			ajouter("BTN_OK", btn);
			// The switch's sub-objects are initialised before its single option is added.
			itr.initialiserSousObjets();
			WDCaseACocher option = new WDCaseACocher();
			option.setLibelle("Option");
			itr.ajouterOption(option);
			itr.activerEcouteurModification();
			ajouter("CBOX_Opt", itr);
			// The test later sets the upper bound to 50 and the value to 25, then reads both from
			// the ProgressBar.
			jauge.setParamJauge(0, 100, 100, false, false);
			ajouter("CTL_Jauge", jauge);
			zr.setParamAffichage(0, 1, 50, 30);
			zr.initialiserSousObjets();
			zr.activerEcouteurSelection();
			ajouter("LOOP_Test", zr);
			terminerInitialisation();
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres) {
			// Logs how many parameters came with the opening: 0 for a plain launch, 1 when
			// ouvreFille passes one parameter.
			super.declarerGlobale(parametres);
			trace.add("globales " + parametres.length);
		}

		@Override
		public void init() {
			trace.add("init fenetre");
		}

		@Override
		public void fermetureFenetre() {
			// The test expects fermeture in trace after destroy, and verifierOuverte to throw from
			// then on.
			super.fermetureFenetre();
			trace.add("fermeture");
		}
	}

	/**
	 * Clears trace, then setup creates, starts and resumes the activity, which opens FEN.
	 */
	private static ActivityController<Fen.WDActiviteFenetre> ouvrir() {
		Fen.FEN.trace.clear();
		return Robolectric.buildActivity(Fen.WDActiviteFenetre.class).setup();
	}

	@Test
	public void opensAsActivityWithPlacedViewsThenRunsInits() {
		ActivityController<Fen.WDActiviteFenetre> c = ouvrir();
		Fen f = Fen.FEN;
		assertSame(c.get(), f.getActivite());
		TextView t = (TextView) f.lib.getVue();
		assertEquals("Bonjour", t.getText().toString());
		// Positions and sizes are given in dp and scaled by the screen density. At density 1.5, x
		// = 10 becomes Math.round(15.0) = 15.
		float d = c.get().getResources().getDisplayMetrics().density;
		PositionedLayoutParams p = (PositionedLayoutParams) t.getLayoutParams();
		assertEquals(Math.round(10 * d), p.x);
		assertEquals(Math.round(20 * d), p.y);
		assertEquals(Math.round(100 * d), p.width);
		// Controls sit directly in the window's root view.
		assertSame(f.getVueRacine(), t.getParent());
		// Events come in this order: globals declared, then control init, then window init.
		assertEquals("[globales 0, init lib, init fenetre]", f.trace.toString());
		// plan 2 masqué tant que la fenêtre montre le plan 1
		assertEquals(View.INVISIBLE, f.libPlan2.getVue().getVisibility());
		f.setPlan(2);
		assertEquals(View.VISIBLE, f.libPlan2.getVue().getVisibility());
		f.lib.setValeur("Au revoir");
		assertEquals("Au revoir", t.getText().toString());
		// The ProgressBar reflects both the new bound and the new value.
		f.jauge.setBorneMax(new WDEntier(50));
		f.jauge.setValeur(25);
		assertEquals(50, ((ProgressBar) f.jauge.getVue()).getMax());
		assertEquals(25, ((ProgressBar) f.jauge.getVue()).getProgress());
		// Pausing, stopping and destroying the activity closes the window. fermetureFenetre runs,
		// and verifierOuverte then throws WDException.
		c.pause().stop().destroy();
		assertTrue(f.trace.contains("fermeture"));
		try {
			f.verifierOuverte();
			fail();
		} catch (WDException e) {
			// fenêtre fermée
		}
	}

	@Test
	public void ouvreFilleStartsTheWindowActivityWithItsParameters() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// ouverte depuis une fenêtre : c'est son activité qui démarre l'autre (Robolectric enregistre l'Intent)
		ActivityController<Fen.WDActiviteFenetre> mere = ouvrir();
		// Opened from the running window, so the mother activity records the started Intent, which
		// carries the parameter.
		WDAPIFenetre.ouvreFille(Fen.FEN, new WDObjet[] { new WDChaine("p1") });
		Intent intent = Shadows.shadowOf(mere.get()).getNextStartedActivity();
		assertEquals(Fen.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		Fen.FEN.trace.clear();
		// A second activity built from that Intent reopens FEN with the parameter. declarerGlobale
		// now logs 1, and getParametres gives "p1".
		Robolectric.buildActivity(Fen.WDActiviteFenetre.class, intent).setup();
		assertEquals("globales 1", Fen.FEN.trace.get(0));
		assertEquals("p1", Fen.FEN.getParametres()[0].getString());
	}

	@Test
	public void clickSwitchAndRowTapReachTheHandlers() {
		ouvrir();
		Fen f = Fen.FEN;
		f.trace.clear();
		// Each performClick goes through the Android view, so the trace shows that the listeners
		// switched on in initialiserObjet are connected.
		f.btn.getVue().performClick();
		// The switch view is a LinearLayout with one CheckBox per option, and child 0 is the only
		// option.
		CheckBox box = (CheckBox) ((LinearLayout) f.itr.getVue()).getChildAt(0);
		box.performClick();
		// Checking the box sets the switch to 1 and calls modification once, which logs
		// "modification 1".
		assertEquals(1, f.itr.getInt());
		// Setting the value back to 0 from code unchecks the box and adds no second modification
		// entry to the trace.
		f.itr.setValeur(new WDEntier(0));
		assertFalse(box.isChecked());
		// Each row takes its values in attribute order: ATT_Texte first, then ATT_Code.
		WDAPIZoneRepetee.zoneRepeteeAjouteLigne(f.zr, new WDObjet[] { new WDChaine("a"), new WDChaine("A") });
		WDAPIZoneRepetee.zoneRepeteeAjouteLigne(f.zr, new WDObjet[] { new WDChaine("b"), new WDChaine("B") });
		LinearLayout lignes = f.zr.getVueLignes();
		assertEquals(LinearLayout.HORIZONTAL, lignes.getOrientation());
		assertEquals(2, lignes.getChildCount());
		// Tapping the second row selects it. selectionLigne logs "B b", and the looper value
		// becomes 2, counting rows from 1.
		lignes.getChildAt(1).performClick();
		assertEquals("[clic, modification 1, selection B b]", f.trace.toString());
		assertEquals(2, f.zr.getInt());
		// Deleting all rows removes their views and leaves ATT_Code empty.
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(f.zr);
		assertEquals(0, f.zr.getVueLignes().getChildCount());
		assertEquals("", f.zr.attCode.getString());
	}
}

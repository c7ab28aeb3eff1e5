package edu.lorviza.asets.mast.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.ui.activite.WDActiviteLanceur;

/**
 * The start command of the app (README): under Robolectric, its host here, it starts the FTP and HTTP
 * stand-ins, then the app the way Android does: the launcher activity (splash, project init, initProjet),
 * then the activity it starts, the first window. It prints what that window shows (the texts of its visible
 * views) and saves a screenshot to target/screenshot.png. Not a test: `mvn test` leaves it out; the README
 * command selects it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	/** Starts the stand-ins and the launcher activity; returns the activity of the first window it opens. */
	public static Activity start() throws Exception {
		FtpStandIn.start(21);
		HttpStandIn.start(80);
		Activity lanceur = Robolectric.buildActivity(WDActiviteLanceur.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return next(lanceur);
	}

	/** The activity that `from` started last (created and resumed as Android does), null if none. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** Texts of the visible text views (labels, buttons) of the activity, one per line. */
	public static String texts(Activity activity) {
		StringBuilder s = new StringBuilder();
		collect(activity.getWindow().getDecorView(), s);
		return s.toString();
	}

	private static void collect(View v, StringBuilder s) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			s.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}

	@Test
	public void run() throws Exception {
		Activity window = start();
		Class<?> fenetre = window.getClass().getEnclosingClass();
		System.out.println("Screen: " + (fenetre != null ? fenetre.getSimpleName().replaceFirst("^GWDF", "") : window.getClass().getSimpleName())
				+ " (" + window.getTitle() + ")");
		System.out.print(texts(window));
		View root = window.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}

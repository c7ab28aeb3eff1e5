/*
 * Drives one image field through the kinds of value setValeur accepts and checks the drawable of
 * the view it created: a registered resource key behind the "##SYSTEM##" prefix, a WDImage read
 * from a PNG, a plain file path, and an empty string. The steps share that field and view, so each
 * check reads what the previous setValeur left.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import edu.lorviza.asets.mast.R;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

@RunWith(RobolectricTestRunner.class)
public class WDChampImageTest {
	@Test
	public void valueIsAnImageAFileOrARegisteredResourceKey() throws Exception {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		WDChampImage champ = new WDChampImage();
		ImageView vue = (ImageView) champ.creerVue(RuntimeEnvironment.getApplication());
		assertNull(vue.getDrawable());
		// The key is registered in upper case but given below in mixed case, so the non-null check
		// passes only if the lookup ignores case.
		ResourceLoader.registerResource("C:\\PROJ\\INFO.PNG", R.drawable.info_22, "");
		champ.setValeur("##SYSTEM##C:\\Proj\\info.png");
		assertNotNull(vue.getDrawable());
		File f = File.createTempFile("img", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 6 by 4 bitmap, so the width check and the height check below can each only match
			// this file.
			Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		champ.setValeur(new WDImage(f.getPath()));
		assertEquals(6, ((BitmapDrawable) vue.getDrawable()).getBitmap().getWidth());
		champ.setValeur(f.getPath());
		assertEquals(4, ((BitmapDrawable) vue.getDrawable()).getBitmap().getHeight());
		champ.setValeur(new WDChaine(""));
		assertNull(vue.getDrawable());
	}
}

/*
 * Checks image loading, thumbnail generation and colour packing under Robolectric, with graphics
 * running natively. imageEtMiniature writes a 400x300 JPEG into the app's files directory and
 * loads it through dChargeImage into a WDImage instance. It then asks
 * WDAPICamera.videoGenereMiniature for a 128x96 copy and reads back only that copy's header. It
 * also expects a missing source to fail and set ErreurDetectee. rvbEnOrdreWL checks the byte order
 * produced by rvb.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPIDessinTest {
	@Test
	public void imageEtMiniature() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		String photo = new File(dir, "IMG_1.jpg").getPath();
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		// createMiniature: the size comes from ..Largeur/..Hauteur of the loaded image
		WDObjet image = new WDInstance(new WDImage());
		image.setValeur(WDAPIDessin.dChargeImage(new WDChaineU(photo)));
		assertTrue(image.getProp(EWDPropriete.PROP_LARGEUR).opSup(image.getProp(EWDPropriete.PROP_HAUTEUR)));
		// The height is scaled to a 128-pixel width: 300 * 128 / 400 = 96, which is the thumbnail
		// height requested below.
		assertEquals(96, image.getProp(EWDPropriete.PROP_HAUTEUR).opMult(128).opDiv(image.getProp(EWDPropriete.PROP_LARGEUR)).getInt());
		String mini = new File(dir, "IMG_1_sm.jpg").getPath();
		assertTrue(WDAPICamera.videoGenereMiniature(photo, mini, 128, 96).getBoolean());
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inJustDecodeBounds makes the decoder fill outWidth, outHeight and outMimeType without
		// loading pixels, so only the written file's header is checked.
		o.inJustDecodeBounds = true;
		WDImage.decoderFichier(mini, o);
		assertEquals(128, o.outWidth);
		assertEquals(96, o.outHeight);
		assertEquals("image/jpeg", o.outMimeType);

		assertFalse(WDAPICamera.videoGenereMiniature(photo + ".absent", mini, 128, 96).getBoolean());
		// A missing file is expected to give an image of width 0 rather than an exception.
		assertEquals(0, WDAPIDessin.dChargeImage(new WDChaineU(photo + ".absent")).getProp(EWDPropriete.PROP_LARGEUR).getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void rvbEnOrdreWL() {
		WDObjet vert = new WDInstance(new WDCouleurWL());
		vert.setValeur(WDAPIDessin.rvb(67, 48, 23));
		// rvb(67, 48, 23) puts red in the low byte: 23<<16 | 48<<8 | 67 = 0x173043, where 0x17 =
		// 23, 0x30 = 48 and 0x43 = 67.
		assertEquals(0x173043, vert.getInt());
	}
}

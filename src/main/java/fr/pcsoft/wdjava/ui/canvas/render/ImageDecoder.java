/*
 * Parses an SVG stream once with a pull parser into a list of Android Paths, each with an optional
 * fill and stroke Paint, and keeps the root element's width, height and viewBox. The static
 * loaders open a file, raw resource or byte array and call decoder. They then either record a
 * PictureDrawable at the image's own size or render into a Bitmap, and they return null on
 * failure. Drawing always goes through dessiner, which maps the viewBox onto the requested pixel
 * size, so one decoded instance can be drawn at several sizes.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.StreamUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.display.DisplayUnits;

/**
 * Décodeur d'images vectorielles SVG : formes de base (rect, circle, ellipse, line, polyline, polygon) et chemins
 * (commandes M L H V C Q Z, absolues et relatives), avec remplissage, trait et épaisseur de trait (attributs ou style).
 * Les groupes et leurs transformations ne sont pas gérés. Une image qui n'est pas un SVG donne null.
 */
public final class ImageDecoder {
	/**
	 * Matches one signed decimal with an optional exponent, e.g. -2, .5, 3. or 1e-3. Commas,
	 * spaces and unit suffixes between matches are skipped, so "10px" reads as 10.
	 */
	private static final Pattern NOMBRE = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

	/**
	 * Intrinsic size in SVG user units, taken from width and height or else from the viewBox.
	 */
	private final float largeur, hauteur;
	/**
	 * viewBox rectangle in user units; dessiner stretches this area onto the target size.
	 */
	private final RectF vue;
	/**
	 * One entry per shape, in document order: [Path, fill Paint or null, stroke Paint or null].
	 */
	private final ArrayList<Object[]> formes = new ArrayList<Object[]>();

	private ImageDecoder(float largeur, float hauteur, RectF vue) {
		this.largeur = largeur;
		this.hauteur = hauteur;
		this.vue = vue;
	}

	// Taille de l'image en pixels pour la densité donnée (unités SVG prises à 96 ppp)
	public RectF getBounds(int dpi) {
		// Example: a width of 100 at 480 dpi gives 500 pixels.
		return new RectF(0, 0, largeur * dpi / 96f, hauteur * dpi / 96f);
	}

	/**
	 * A missing stream or an exception while opening yields null, and the stream is closed in
	 * every case.
	 */
	public static ImageDecoder fromPath(String chemin) {
		InputStream in = null;
		try {
			in = StreamUtils.openStream(chemin);
			return in == null ? null : decoder(in);
		} catch (Exception e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	public static Drawable loadDrawableFromResource(int idRessource) {
		InputStream in = null;
		try {
			in = WDAppManager.getResources().openRawResource(idRessource);
			ImageDecoder d = decoder(in);
			return d == null ? null : toDrawable(d);
		} catch (Exception e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	public static Drawable loadDrawableFromBytes(byte[] donnees) {
		// No try block is needed here, because decoder catches its own parsing errors and returns
		// null.
		ImageDecoder d = decoder(new ByteArrayInputStream(donnees));
		return d == null ? null : toDrawable(d);
	}

	public static Bitmap decodeResource(int idRessource, int largeur, int hauteur) {
		InputStream in = null;
		try {
			in = WDAppManager.getResources().openRawResource(idRessource);
			ImageDecoder d = decoder(in);
			return d == null ? null : renderBitmap(d, largeur, hauteur);
		} catch (Exception e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	public static Bitmap decodeFile(String chemin, int largeur, int hauteur) {
		ImageDecoder d = fromPath(chemin);
		return d == null ? null : renderBitmap(d, largeur, hauteur);
	}

	// Image rendue à la taille donnée (<= 0 : taille propre de l'image à la densité de l'écran)
	public static Bitmap renderBitmap(ImageDecoder d, int largeur, int hauteur) {
		// Example: sizes 0, 0 for a 24x24 image at 320 dpi give 80x80 pixels. The minimum of 1
		// keeps Bitmap.createBitmap from getting a zero size.
		RectF b = d.getBounds(DisplayUnits.getDensityDpi());
		int l = largeur > 0 ? largeur : Math.max(1, Math.round(b.width()));
		int h = hauteur > 0 ? hauteur : Math.max(1, Math.round(b.height()));
		Bitmap bitmap = Bitmap.createBitmap(l, h, Bitmap.Config.ARGB_8888);
		d.dessiner(new Canvas(bitmap), l, h);
		return bitmap;
	}

	public static Drawable toDrawable(ImageDecoder d) {
		// Records at the intrinsic size for the screen density; the PictureDrawable then replays
		// that recording.
		RectF b = d.getBounds(DisplayUnits.getDensityDpi());
		int l = Math.max(1, Math.round(b.width()));
		int h = Math.max(1, Math.round(b.height()));
		Picture p = new Picture();
		d.dessiner(p.beginRecording(l, h), l, h);
		p.endRecording();
		return new PictureDrawable(p);
	}

	/**
	 * save/restore leaves the caller's canvas matrix untouched. Scaling before translating puts
	 * the offset in user units: viewBox 10 10 20 20 drawn into 40x40 pixels scales by 2 and shifts
	 * by -10, so user point (10,10) lands at pixel 0.
	 */
	private void dessiner(Canvas c, int l, int h) {
		c.save();
		c.scale(l / vue.width(), h / vue.height());
		c.translate(-vue.left, -vue.top);
		for (Object[] f : formes) {
			Path chemin = (Path) f[0];
			// Fill is drawn before stroke so that the outline stays on top.
			if (f[1] != null) {
				c.drawPath(chemin, (Paint) f[1]);
			}
			if (f[2] != null) {
				c.drawPath(chemin, (Paint) f[2]);
			}
		}
		c.restore();
	}

	private static ImageDecoder decoder(InputStream in) {
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			ImageDecoder d = null;
			// Every start tag after the root, at any depth, is tried as a shape. End tags, text
			// and unknown tags are skipped, and a document with no start tag returns null.
			for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				String nom = p.getName();
				if (d == null) {
					// The first element must be svg; any other root gives null at once.
					if (!"svg".equals(nom)) {
						return null;
					}
					// A viewBox is used only when it has exactly four numbers. Without one, width
					// and height default to 100 and the viewBox becomes 0 0 width height, so no
					// scaling applies. For example, viewBox 0 0 24 24 with no width gives a
					// 24-unit-wide image.
					float[] vb = nombres(p.getAttributeValue(null, "viewBox"));
					float l = longueur(p.getAttributeValue(null, "width"), vb.length == 4 ? vb[2] : 100);
					float h = longueur(p.getAttributeValue(null, "height"), vb.length == 4 ? vb[3] : 100);
					d = new ImageDecoder(l, h, vb.length == 4 ? new RectF(vb[0], vb[1], vb[0] + vb[2], vb[1] + vb[3])
							: new RectF(0, 0, l, h));
				} else {
					Path chemin = forme(p, nom);
					if (chemin != null) {
						d.formes.add(new Object[] { chemin, peintre(p, "fill", Paint.Style.FILL),
								peintre(p, "stroke", Paint.Style.STROKE) });
					}
				}
			}
			return d;
		} catch (Exception e) {
			DebugLog.log("Image vectorielle illisible", e);
			return null;
		}
	}

	/**
	 * Missing numeric attributes read as 0. An unknown tag gives null, so decoder adds nothing for
	 * it.
	 */
	private static Path forme(XmlPullParser p, String nom) {
		Path c = new Path();
		if (nom.equals("rect")) {
			float x = attr(p, "x"), y = attr(p, "y"), rx = attr(p, "rx"), ry = attr(p, "ry");
			RectF r = new RectF(x, y, x + attr(p, "width"), y + attr(p, "height"));
			// A single corner radius serves both axes: rx 5 without ry rounds with 5 and 5, and
			// with both absent the corners are square.
			c.addRoundRect(r, rx > 0 ? rx : ry, ry > 0 ? ry : rx, Path.Direction.CW);
		} else if (nom.equals("circle")) {
			c.addCircle(attr(p, "cx"), attr(p, "cy"), attr(p, "r"), Path.Direction.CW);
		} else if (nom.equals("ellipse")) {
			float cx = attr(p, "cx"), cy = attr(p, "cy"), rx = attr(p, "rx"), ry = attr(p, "ry");
			c.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (nom.equals("line")) {
			c.moveTo(attr(p, "x1"), attr(p, "y1"));
			c.lineTo(attr(p, "x2"), attr(p, "y2"));
		} else if (nom.equals("polyline") || nom.equals("polygon")) {
			float[] pts = nombres(p.getAttributeValue(null, "points"));
			// Numbers are read in pairs. An odd trailing number is ignored, and fewer than two
			// numbers leave the path empty.
			for (int i = 0; i + 1 < pts.length; i += 2) {
				if (i == 0) {
					c.moveTo(pts[i], pts[i + 1]);
				} else {
					c.lineTo(pts[i], pts[i + 1]);
				}
			}
			if (nom.equals("polygon")) {
				c.close();
			}
		} else if (nom.equals("path")) {
			chemin(c, p.getAttributeValue(null, "d"));
		} else {
			return null;
		}
		return c;
	}

	// Données d'un chemin : commandes M L H V C Q Z (majuscule : absolue, minuscule : relative)
	private static void chemin(Path c, String d) {
		if (d == null) {
			return;
		}
		Matcher m = Pattern.compile("([MmLlHhVvCcQqZz])([^MmLlHhVvCcQqZz]*)").matcher(d);
		float x = 0, y = 0, x0 = 0, y0 = 0;
		while (m.find()) {
			char cmd = m.group(1).charAt(0);
			boolean rel = Character.isLowerCase(cmd);
			float[] v = nombres(m.group(2));
			switch (Character.toUpperCase(cmd)) {
			case 'Z':
				c.close();
				x = x0;
				y = y0;
				break;
			case 'M':
			case 'L':
				// Pairs after the first one in M become lines: "m10 10 5 0" moves to (10,10) and
				// then draws to (15,10).
				for (int i = 0; i + 1 < v.length; i += 2) {
					x = rel ? x + v[i] : v[i];
					y = rel ? y + v[i + 1] : v[i + 1];
					if (i == 0 && Character.toUpperCase(cmd) == 'M') {
						c.moveTo(x, y);
						x0 = x;
						y0 = y;
					} else {
						c.lineTo(x, y);
					}
				}
				break;
			case 'H':
				for (float f : v) {
					x = rel ? x + f : f;
					c.lineTo(x, y);
				}
				break;
			case 'V':
				for (float f : v) {
					y = rel ? y + f : f;
					c.lineTo(x, y);
				}
				break;
			case 'C':
				for (int i = 0; i + 5 < v.length; i += 6) {
					// The relative offset is taken from the end of the previous segment, so each
					// repeated group in one c command chains from the last end point.
					float dx = rel ? x : 0, dy = rel ? y : 0;
					c.cubicTo(v[i] + dx, v[i + 1] + dy, v[i + 2] + dx, v[i + 3] + dy, v[i + 4] + dx, v[i + 5] + dy);
					x = v[i + 4] + dx;
					y = v[i + 5] + dy;
				}
				break;
			default: // 'Q'
				for (int i = 0; i + 3 < v.length; i += 4) {
					float dx = rel ? x : 0, dy = rel ? y : 0;
					c.quadTo(v[i] + dx, v[i + 1] + dy, v[i + 2] + dx, v[i + 3] + dy);
					x = v[i + 2] + dx;
					y = v[i + 3] + dy;
				}
				break;
			}
		}
	}

	// Peintre du remplissage ("fill", noir par défaut) ou du trait ("stroke", aucun par défaut) ; null : "none"
	private static Paint peintre(XmlPullParser p, String propriete, Paint.Style type) {
		String valeur = propriete(p, propriete);
		if (valeur == null) {
			valeur = type == Paint.Style.FILL ? "#000000" : "none";
		}
		if (valeur.equals("none")) {
			return null;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(type);
		try {
			// Short hex is widened by doubling each digit, so #f0a becomes #ff00aa. Anything that
			// Color.parseColor rejects falls back to black.
			paint.setColor(Color.parseColor(valeur.length() == 4 && valeur.charAt(0) == '#'
					? "#" + valeur.charAt(1) + valeur.charAt(1) + valeur.charAt(2) + valeur.charAt(2) + valeur.charAt(3)
							+ valeur.charAt(3)
					: valeur));
		} catch (IllegalArgumentException e) {
			paint.setColor(Color.BLACK);
		}
		if (type == Paint.Style.STROKE) {
			// The width comes from stroke-width with any unit ignored, or 1 if absent. It is in
			// user units, so dessiner scales it along with the canvas.
			paint.setStrokeWidth(longueur(propriete(p, "stroke-width"), 1));
		}
		return paint;
	}

	// Propriété donnée en attribut ou dans l'attribut style ("fill:#f00;stroke:none")
	private static String propriete(XmlPullParser p, String nom) {
		String style = p.getAttributeValue(null, "style");
		if (style != null) {
			// A declaration in style wins over the plain attribute: style "fill:#f00" with
			// fill="blue" gives #f00. Declarations without a colon are skipped.
			for (String decl : style.split(";")) {
				int i = decl.indexOf(':');
				if (i > 0 && decl.substring(0, i).trim().equals(nom)) {
					return decl.substring(i + 1).trim();
				}
			}
		}
		String v = p.getAttributeValue(null, nom);
		return v == null ? null : v.trim();
	}

	private static float attr(XmlPullParser p, String nom) {
		return longueur(p.getAttributeValue(null, nom), 0);
	}

	/**
	 * Takes the first number in the text and ignores the unit: "50%" gives 50, and text with no
	 * number, or null, gives defaut.
	 */
	private static float longueur(String valeur, float defaut) {
		float[] v = nombres(valeur);
		return v.length > 0 ? v[0] : defaut;
	}

	private static float[] nombres(String texte) {
		// null gives an empty array, so callers test the length instead of checking for null.
		if (texte == null) {
			return new float[0];
		}
		ArrayList<Float> l = new ArrayList<Float>();
		Matcher m = NOMBRE.matcher(texte);
		while (m.find()) {
			l.add(Float.parseFloat(m.group()));
		}
		float[] r = new float[l.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = l.get(i);
		}
		return r;
	}
}

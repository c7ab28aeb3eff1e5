/*
 * Turns an image reference (a path, a registered resource name, a network URL or a byte array)
 * into a Drawable or Bitmap, trying a shared bitmap cache first and then several decoders in turn.
 * loadDrawableWithOptions and loadDrawableFromBytes look up the cache by path or by content
 * checksum. On a miss they decode through loadBitmap, loadBitmapFromResource, loadBitmapFromUrl or
 * decodeBitmap, store the bitmap and wrap it with toDrawable. The BitmapFactory routes decode
 * bounds first when the options ask for it, compute a sample size, decode again and finish with
 * options.postProcess. The BitmapOptions object is written to along the way, so each call should
 * own its options.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.display.DisplayUnits;
import fr.pcsoft.wdjava.ui.display.ReadAheadInputStream;
import fr.pcsoft.wdjava.ui.imagestate.FrameAnimationDrawable;
import fr.pcsoft.wdjava.ui.imagestate.RoundedBitmapDrawable;
import fr.pcsoft.wdjava.ui.canvas.render.ImageDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public final class DrawableLoader {

	/**
	 * Text constants used by index throughout the class. Each entry is rebuilt at class load by
	 * toCharArray and then decode, so the array is ready before any static method runs.
	 */
	private static final String[] encodedStrings = new String[] {
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")) };

	/**
	 * Created on the first getBitmapCache call and then shared by every load in the process.
	 */
	private static BitmapCache<Bitmap>	bitmapCache	= null;
	/**
	 * Template for getDefaultOptions; it is only passed to copy() and never handed out itself.
	 */
	private static final BitmapOptions	defaultOptions = new BitmapOptions();

	public static Drawable loadDrawable(String filePath) {
		return loadDrawableWithOptions(filePath, getDefaultOptions());
	}

	/**
	 * Returns null for an empty path or when every route fails; exceptions are logged, not thrown.
	 * A null options argument is replaced by a fresh default copy.
	 */
	public static Drawable loadDrawableWithOptions(String filePath, BitmapOptions options) {
		Drawable result = null;
		if (!StringUtils.isEmpty(filePath)) {
			if (options == null) {
				options = getDefaultOptions();
			}

			boolean isCached = false;

			String cacheKey = null;
			// Bitmaps decoded with a sample size are keyed apart from full-size ones, so one path
			// can hold two entries, e.g. a plain one and one with inSampleSize 4.
			if (options.useCache) {
				if (BitmapOptions.hasSampleSize(options)) {
					// Quand une taille échantillon a été définie, on crée une clé
					// en fonction du fichier demandé
					cacheKey = filePath + "" + options.inSampleSize;
				} else {
					cacheKey = filePath;
				}

				BitmapCache<Bitmap> cache = getBitmapCache();
				// On voit tt d'abord si le bitmap est dans le cache
				Bitmap bitmap = cache.get(cacheKey, options.cacheWidth, options.cacheHeight);
				// A recycled bitmap can no longer be drawn, so it is removed from the cache and
				// the load goes on as a miss.
				if (bitmap != null && !bitmap.isRecycled()) {
					result = toDrawable(bitmap, options);
					isCached = true;
				} else if (bitmap != null && bitmap.isRecycled()) {
					cache.remove(cacheKey, options.cacheWidth, options.cacheHeight);
					bitmap = null;
				}
			}

			if (!isCached) {
				// The orientation is read before any decoding so that the options carry it into
				// the decode steps below.
				if (options.readExif) {
					options.orientation = ExifOrientation.getOrientation(filePath);
				}

				try {
					// When the first 8 bytes of the file match the signature held in
					// encodedStrings[3], ImageDecoder is tried first. A null result falls through
					// to the bitmap routes. Drawables from this route are never cached.
					if (FileUtils.readHeader(filePath, 8).equalsIgnoreCase(encodedStrings[3])) {
						Drawable dr = loadVectorDrawable(filePath, options);
						if (dr != null) {
							return dr;
						}
					}

					// A positive id means the path names a registered resource; otherwise it is
					// handled as a file or URL.
					int resourceId = ResourceLoader.getRegisteredId(filePath);

					// On voit si le chemin est un identifiant de ressource
					Bitmap bitmap = null;
					Drawable drawable = null;
					if (resourceId > 0) {
						final Resources resources = WDAppManager.getResources();
						// A path containing '?' is loaded as a whole Drawable, which may be an
						// AnimationDrawable, instead of a decoded bitmap.
						if(filePath.indexOf('?')>=0) {
							drawable = resources.getDrawable(resourceId);
							if(drawable!=null) {
								// Flag 1 turns a frame animation into a FrameAnimationDrawable,
								// passing frameDuration and flags 8, 2 and 4 through unchanged.
								if(options.hasFlag(1) && drawable instanceof AnimationDrawable) {
									return FrameAnimationDrawable.fromAnimation((AnimationDrawable)drawable,options.frameDuration,options.hasFlag(8),options.hasFlag(2),options.hasFlag(4));
								}else {
									return drawable;
								}
							}
						}else {
							bitmap = loadBitmapFromResource(resources, resourceId, options);
						}
						
						// Reached when the bitmap decode failed or a '?' lookup returned null;
						// ImageDecoder gets a try before the generic loader.
						if (bitmap == null) {
							drawable = ImageDecoder.loadDrawableFromResource(resourceId);
							if (drawable != null) {
								return drawable;
							}
						}
					}

					// Passing null resources makes loadBitmap skip its own resource lookup, which
					// was already done above.
					if (bitmap == null) {
						// On essaie de charger l'image depuis l'URL ou le fichier
						// précisé
						bitmap = loadBitmap(filePath, options, null);
					}

					if (bitmap != null) {
						result = toDrawable(bitmap, options);

						// Only the raw bitmap is cached. A later hit is rewrapped by toDrawable
						// with that caller's rows, columns and corner options.
						if (options.useCache) {
							getBitmapCache().put(cacheKey, bitmap, options.cacheWidth,
									options.cacheHeight);
						}
						bitmap = null;
					}else {
						// No bitmap from any route: a last attempt through ImageDecoder, whatever
						// the file header.
						drawable = loadVectorDrawable(filePath, options);
						if(drawable!=null) {
							return drawable;
						}
					}
				} catch (Exception e) {
					// Any failure, including one from a resource or decoder, ends as a logged
					// error and a null result.
					DebugLog.logError(encodedStrings[2] + filePath, e);
					result = null;
				}
			}
		}
		return result;
	}

	/**
	 * Resolution order: registered resource (only when resources is non-null), network URL,
	 * ImageDecoder for a matching header, a density variant of a local file, then the plain file.
	 * The ImageDecoder returns skip the final postProcess here; the URL and resource loaders apply
	 * it themselves.
	 */
	public final static Bitmap loadBitmap(String filePath, BitmapOptions options, Resources resources) {
		Bitmap result = null;
		if (!StringUtils.isEmpty(filePath)) {
			if (options == null) {
				try {
					options = new BitmapOptions();
				} catch (Exception e) {
					DebugLog.logError(encodedStrings[2] + filePath, e);
				}
			}

			try {
				// On voit si le chemin est un identifiant de ressource
				boolean matchesHeader = FileUtils.readHeader(filePath, 8).equalsIgnoreCase(encodedStrings[3]);
				if (resources != null) {
					int resourceId = ResourceLoader.getRegisteredId(filePath);
					if (resourceId > 0) {
						if(matchesHeader) {
							result = ImageDecoder.decodeResource(resourceId,BitmapOptions.requestedWidth(options), BitmapOptions.requestedHeight(options));
							if(result!=null) {
								return result;
							}
						}
						return loadBitmapFromResource(resources, resourceId, options);
					}
				}

				if (URLUtil.isNetworkUrl(filePath)) {
					return loadBitmapFromUrl(filePath, options);
				}
				
				if(matchesHeader) {
					result = ImageDecoder.decodeFile(filePath, BitmapOptions.requestedWidth(options), BitmapOptions.requestedHeight(options));
					if(result!=null) {
						return result;
					}
				}
				
				File file = null;
				
				int density = DisplayUnits.getDensityDpi();
				// If the path holds the marker in encodedStrings[14], the text from it up to the
				// next '.' is read as a code. When that code is one of the listed small or large
				// codes, it is swapped for the one matching the screen density.
				final int p = filePath.indexOf(encodedStrings[14]);

				// p > 0 also rejects a marker at index 0. q is searched from p, so the code ends
				// at the first dot after the marker.
				if (p > 0) {
					final int q = filePath.indexOf('.', p);
					if (q > 0) {
						String code = filePath.substring(p, q).toLowerCase();
						boolean small = code.equals(encodedStrings[12]) || code.equals(encodedStrings[13]) || code.equals(encodedStrings[4]) || code.equals(encodedStrings[8]) || code.equals(encodedStrings[15]);
						boolean large = code.equals(encodedStrings[9]) || code.equals(encodedStrings[11]) || code.equals(encodedStrings[7]) || code.equals(encodedStrings[10]) || code.equals(encodedStrings[5]);
						if (small || large) {
							StringBuilder sb = new StringBuilder(filePath);
							sb.delete(p, q);
							String part = null;
						    search:
							while (true) {
								// Each density tries its own code. If that file is missing, the
								// inserted code is removed, density drops one step and the loop
								// repeats. So 640 falls back through 480, 320 and 240 to 160,
								// where the search stops with or without a file. An unlisted
								// density logs an error and leaves file null.
								switch (density) {
								default:
									DebugLog.logError(encodedStrings[6]);
									break search;
								case 160:
									part = small ? encodedStrings[12] : encodedStrings[9];
									sb.insert(p, part);
									file = FileUtils.toFile(sb.toString());
									if (!file.exists()) {
										file = null;
									}
									break search;
								case 213:
								case 240:
									part = small ? encodedStrings[13] : encodedStrings[11];
									sb.insert(p, part);
									file = FileUtils.toFile(sb.toString());
									if (!file.exists()) {
										sb.delete(p, p + part.length());
										density = 160;
										continue search;
									}
									break search;
								case 280:
								case 320:
									part = small ? encodedStrings[4] : encodedStrings[7];
									sb.insert(p, part);
									file = FileUtils.toFile(sb.toString());
									if (!file.exists()) {
										sb.delete(p, p + part.length());
										density = 240;
										continue search;
									}
									break search;
								case 400:
								case 420:
								case 480:
									part = small ? encodedStrings[8] : encodedStrings[10];
									sb.insert(p, part);
									file = FileUtils.toFile(sb.toString());
									if (!file.exists()) {
										sb.delete(p, p + part.length());
										density = 320;
										continue search;
									}
									break search;
								case 560:
								case 640:
									part = small ? encodedStrings[15] : encodedStrings[5];
									sb.insert(p, part);
									file = FileUtils.toFile(sb.toString());
									if (!file.exists()) {
										sb.delete(p, p + part.length());
										density = 480;
										continue search;
									}
									break search;
								}
							}
						}
					}
				}

				// No variant was found or needed, so the path is used as given; a missing file
				// returns null without postProcess.
				if (file == null) {
					file = FileUtils.toFile(filePath);
					if (!file.exists()) {
						return result;
					}
					// Only this plain-path branch sets a default density; a file found through the
					// density search keeps inDensity as the caller left it.
					if (options.inDensity == 0) {
						options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
					}
				}
				filePath = file.getPath();
				// Two-pass decode: the first pass only fills the image size into options,
				// computeSampleSize derives the sample size from it, and the second pass decodes
				// pixels. inJustDecodeBounds must be cleared, or the second call would also return
				// no bitmap.
				if (BitmapOptions.needsBounds(options)) {
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					options.computeSampleSize();
					options.inJustDecodeBounds = false;
					result = BitmapFactory.decodeFile(filePath, options);
				} else {
					result = BitmapFactory.decodeFile(filePath, options);
				}
			} catch (Exception e) {
				DebugLog.logError(encodedStrings[2] + filePath, e);
			}
			// Runs even when decoding failed or threw, so postProcess then receives null.
			result = options.postProcess(result);
		}
		return result;
	}

	private final static Bitmap loadBitmapFromUrl(String fichierImage,BitmapOptions options) throws IOException {
	    // Without the permission named by encodedStrings[1], an IOException with a localized
	    // message is thrown before any connection is opened.
	    if (WDAppManager.getContext().checkCallingOrSelfPermission(encodedStrings[1]) != PackageManager.PERMISSION_GRANTED) {
    	    throw new IOException(Messages.getMessage(encodedStrings[0],encodedStrings[1]));
        } else {
            options.inPurgeable = true;
            if (options.inDensity == 0) {
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            }
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fichierImage).openConnection();
            connection.setDoInput(true);
            connection.connect();

            if (!BitmapOptions.needsBounds(options)) {
                return options.postProcess(BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()), null, options));
            } else {
                BufferedInputStream bis;
                if (!WDProjet.getInstance().isVersionCompatible(AndroidVersion.KIT_KAT.apiLevel)) {
                    bis = new ReadAheadInputStream(connection.getInputStream());
                } else {
                    bis = new BufferedInputStream(connection.getInputStream());
                }
                if (bis.markSupported()) {
                    // The mark lets the stream rewind after the bounds pass.
                    // BufferedInputStream.reset throws IOException if more than 131072 bytes (128
                    // × 1024) were read since the mark.
                    bis.mark(1024*128);
                }

                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bis, null, options);
                options.computeSampleSize();
                options.inJustDecodeBounds = false;

                if (bis.markSupported()) {
                    bis.reset();
                }                
                return options.postProcess(BitmapFactory.decodeStream(bis, null, options));
            }
        } finally {
            // The connection is closed on every exit, including early returns and exceptions, once
            // decoding has consumed the stream.
            if (connection != null) {
                connection.disconnect();
            }
        }
	}

	private static Bitmap loadBitmapFromResource(Resources resources,int idDrawable,BitmapOptions options) {
		options.inInputShareable = true;
    	options.inPurgeable = true;
    	// Same bounds-then-decode scheme as loadBitmap, so the resource is decoded twice when the
    	// options ask for bounds.
    	if (BitmapOptions.needsBounds(options)) {
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeResource(resources, idDrawable, options);
    		options.computeSampleSize();
    		options.inJustDecodeBounds = false;
    	}
    	return options.postProcess(BitmapFactory.decodeResource(resources, idDrawable, options));
	}
	
	public final static Bitmap decodeBitmap(byte[] data, BitmapOptions options) {
		Bitmap result = null;
		// Décode l'image avec la taille d'image choisie
		options.inInputShareable = true;
    	options.inPurgeable = true;
    	// data must be non-null. As with a plain file, a zero inDensity becomes DENSITY_DEFAULT
    	// (160) before decoding.
    	if (options.inDensity == 0) {
    		options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
    	}
    	
    	if (BitmapOptions.needsBounds(options)) {
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeByteArray(data, 0, data.length, options);
    		options.computeSampleSize();
    		options.inJustDecodeBounds = false;
    		result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    	}else {
    		result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    	}

		return options.postProcess(result);
	}

	private static AnimationDrawable createAnimationFromSheet(Bitmap sheet,BitmapOptions options) {
		// Splits a sprite sheet into rows × columns equal frames in row-major order. A 400×200
		// sheet with 2 rows and 4 columns gives 100×100 frames, and row 1, column 2 lands at index
		// 4*1+2 = 6. Integer division drops leftover pixels: a width of 402 still gives 100-pixel
		// frames.
		Drawable[] drawables = new Drawable[options.rows * options.columns];
		int framewidth = sheet.getWidth() / options.columns;
		int frameheight = sheet.getHeight() / options.rows;
		Bitmap frame;
		for (int row = 0; row < options.rows; row++) {
			for (int col = 0; col < options.columns; col++) {
				frame = Bitmap.createBitmap(sheet, col * framewidth, row * frameheight, framewidth, frameheight);
				drawables[options.columns * row + col] = new BitmapDrawable(WDAppManager.getResources(), frame);
			}
		}
		return new FrameAnimationDrawable(drawables, options.frameDuration,options.hasFlag(8),options.hasFlag(2),options.hasFlag(4));
	}

	/**
	 * @return Le cache de bitmap principal utilisé pour gérer les bitmap.
	 */
	public final static BitmapCache<Bitmap> getBitmapCache() {
		// Created lazily on the first call and reused afterwards.
		if (bitmapCache == null) {
			bitmapCache = new LruBitmapCache();
		}
		return bitmapCache;
	}

	private static Drawable toDrawable(Bitmap bitmap,BitmapOptions options) {
		// More than one row or column means a sprite sheet and yields an animation; otherwise
		// roundedCorners picks RoundedBitmapDrawable over a plain BitmapDrawable.
		return (options.rows > 1 || options.columns > 1) ? createAnimationFromSheet(bitmap,options) : (options.roundedCorners ? new RoundedBitmapDrawable(bitmap) : new BitmapDrawable(WDAppManager.getResources(), bitmap));
	}

	private static Drawable loadVectorDrawable(String fichierImage,BitmapOptions options) {
		Drawable result = null;
		ImageDecoder decoder = ImageDecoder.fromPath(fichierImage);
		if (decoder != null) {
			if (options.rows > 1 || options.columns > 1) {
				RectF bounds = decoder.getBounds(DisplayUnits.getDensityDpi());
				int width,height;
				
				// For a sheet, the whole image is scaled so one frame fits the requested size
				// while keeping its aspect. Bounds of 200×100 with 2 columns and 1 row give
				// 100×100 frames. A 50×50 request gives ratio min(0.5, 0.5) = 0.5 and a 100×50
				// sheet of 50×50 frames.
				if(BitmapOptions.requestedWidth(options)>0 && BitmapOptions.requestedHeight(options)>0) {
					final double ratio = Math.min((double)BitmapOptions.requestedWidth(options)/(bounds.width()/options.columns),(double)BitmapOptions.requestedHeight(options)/(bounds.height()/options.rows));
					
					width  = (int)Math.round(bounds.width() * ratio);
					height = (int)Math.round(bounds.height() * ratio);
				} else {
					// Without a requested size, the natural bounds at the screen density are used,
					// truncated to int.
					width  = (int)bounds.width();
					height = (int)bounds.height();
				}
				result = toDrawable(ImageDecoder.renderBitmap(decoder, width,height), options);
			} else {
				result = ImageDecoder.toDrawable(decoder);
			}
		}
		return result;
	}
	
	public final static Drawable loadDrawableFromBytes(byte[] data, BitmapOptions options) {
		Drawable result = null;
		
		if(options.readExif) {
			options.orientation = ExifOrientation.getOrientationFromBytes(data);	
		}
		
		String cacheKey = null;
		Bitmap bitmap = null;
		if(options.useCache) {
			// The cache key comes from a CRC32 of the bytes, so identical content shares an entry
			// whatever its source.
			final CRC32 checksum = new CRC32();
			checksum.update(data);
			final long hash = checksum.getValue();
	        
			// The int constructor only sets capacity, so data.length is not part of the key. A
			// CRC32 of 305419896 with sample size 4 gives "|305419896|4".
			StringBuilder sb = new StringBuilder(data.length).append('|').append(hash);
	        if(BitmapOptions.hasSampleSize(options)) {
	        	sb.append('|').append(options.inSampleSize);
	        }
	        cacheKey = sb.toString();
	        final BitmapCache<Bitmap> cache = getBitmapCache();
			bitmap = cache.get(cacheKey, options.cacheWidth,options.cacheHeight);
		    if (bitmap != null && bitmap.isRecycled()) {
		    	bitmap = null;
		    	cache.remove(cacheKey, options.cacheWidth,options.cacheHeight);
		    }
		}
	    
	    // On a miss or a recycled entry the bytes are decoded and stored. Unlike the path loader,
	    // no ImageDecoder attempt comes before the bitmap decode.
	    if(bitmap==null) {
	    	bitmap = decodeBitmap(data, options);
	    	if(bitmap!=null && options.useCache && cacheKey!=null) {
	    		getBitmapCache().put(cacheKey, bitmap, options.cacheWidth,options.cacheHeight);
	    	}
	    }
	    if(bitmap!=null) {
	    	result = toDrawable(bitmap, options);
	    } else {
	    	// Bytes that BitmapFactory cannot decode go to ImageDecoder, and that result is not
	    	// cached.
	    	result = ImageDecoder.loadDrawableFromBytes(data);
	    	if(result==null) {
	    		result = null;
	    	}
	    }
		return result;
	}
	
	public final static BitmapOptions getDefaultOptions() {
		// Callers get the result of copy() rather than defaultOptions itself, because the loaders
		// write fields such as inDensity, inJustDecodeBounds and orientation into the options they
		// receive.
		return defaultOptions.copy();
	}
	
	/*
	 * Section de méthodes utilitaires bas-niveux pour le décodage des chaines codèes
	 */
	private final static String decode(char[] encoded) {
		// Rewrites the array in place, XOR-ing each char with a key chosen by its index modulo 5,
		// and interns the result.
		final int l = encoded.length;
		for (int i = 0; l > i; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 52;
				break;
			case 1:
			    k = 120;
			    break;
			case 2:
				k = 73;
				break;
			case 3:
				k = 87;
				break;
			default:
				k = 114;
				break;
			}
			encoded[i] = (char) (encoded[i] ^ k);
		}
		return new String(encoded).intern();
	}

	private final static char[] toCharArray(String encoded) {
		// A one-character input gets an extra XOR with 114 before decode runs; longer inputs pass
		// through unchanged.
		final char[] data = encoded.toCharArray();
		if (data.length == 1) {
			data[0] ^= 114;
		}
		return data;
	}
}

/*
 * Reads the EXIF orientation tag of an image given as a path, a raw resource or a byte array, and
 * rotates or flips a bitmap to match it. Streams and byte arrays are first copied to a temporary
 * file, because ExifInterface is opened here from a file path. That file is deleted afterwards.
 * I/O failures are logged and give 0, the value of ExifInterface.ORIENTATION_UNDEFINED.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import fr.pcsoft.wdjava.core.charset.StreamUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.display.BitmapTransforms;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ExifOrientation {
	
	/**
	 * Text constants rebuilt at class load by this class's own toCharArray and decode, whose keys
	 * differ from DrawableLoader's.
	 */
	private static final String[] encodedStrings = new String[] {
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")) };

	private static final int readOrientationFromStream(InputStream in) throws IOException {
		int result = 0;
		File dest = FileUtils.createTempFile("", encodedStrings[0]);
		// The temporary file is removed in the finally block even when the copy or the read fails.
		try {
			StreamUtils.copyToFile(in, dest);
			result = getOrientation(dest.getPath());
		}finally {
			if(dest!=null && dest.exists()) {
				dest.delete();
			}
			dest = null;
		}
		return result;
	}
	
	public final static int getOrientation(String filePath) {
		int result = ExifInterface.ORIENTATION_UNDEFINED;
		try {
			// A path that ResourceLoader opens as a raw stream goes through the temp-file route.
			// Otherwise only files whose extension matches one of two stored values are read, and
			// anything else stays undefined.
			InputStream in = ResourceLoader.openRawStream(filePath);
			if(in!=null) {
				result = readOrientationFromStream(new BufferedInputStream(in));
			}else{
				String extension = BitmapTransforms.getPathComponent(filePath,1);
				if (extension != null && (extension.equalsIgnoreCase(encodedStrings[2]) || extension.equalsIgnoreCase(encodedStrings[4]))) {
					result = new ExifInterface(FileUtils.toFile(filePath).getPath()).getAttributeInt(encodedStrings[3], ExifInterface.ORIENTATION_UNDEFINED);
				}
			}
		} catch (IOException e) {
			DebugLog.logError(encodedStrings[1], e);
		}
		return result;
	}

	public final static int getOrientationFromBytes(byte[] data) {
		int result = 0;
		try {
			// Same result scale as getOrientation; the stream goes through a temporary file like a
			// raw resource.
			result = readOrientationFromStream(new BufferedInputStream(new ByteArrayInputStream(data)));
		} catch (IOException e) {
			DebugLog.logError(encodedStrings[1], e);
		}
		return result;
	}
	
	public final static Bitmap applyOrientation(Bitmap source,int orientation) {
		Bitmap result = source;
		// Normal, undefined or unknown values return source itself. Transpose is done as a 270°
		// rotation with a flip, transverse as 90° with a flip.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			result = BitmapTransforms.rotate(source, 90.0, 0, 0);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			result = BitmapTransforms.rotate(source, 180.0, 0, 0);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			result = BitmapTransforms.rotate(source, 270.0, 0, 0);
			break;
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			result = BitmapTransforms.flipHorizontal(source);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			result = BitmapTransforms.flipVertical(source);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			result = BitmapTransforms.rotateAndFlip(source, 270.0);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			result = BitmapTransforms.rotateAndFlip(source, 90.0);
			break;
		}
		return result;
	}

	/*
	 * Section de méthodes utilitaires bas-niveux pour le décodage des chaines codèes
	 */
	private final static String decode(char[] encoded) {
		// Same in-place XOR scheme as DrawableLoader's decode, but with this class's own five
		// keys, chosen by index modulo 5.
		final int l = encoded.length;
		for (int i = 0; l > i; i++) {
			int k;
			switch (i % 5) {
			case 1:
				k = 53;
				break;
			case 2:
				k = 80;
				break;
			case 3:
				k = 23;
				break;
			case 4:
				k = 77;
				break;
			default:
				k = 48;
				break;
			}
			encoded[i] = (char) (encoded[i] ^ k);
		}
		return new String(encoded).intern();
	}

	private final static char[] toCharArray(String encoded) {
		// A one-character input gets an extra XOR with 77 before decode runs; longer inputs pass
		// through unchanged.
		final char[] data = encoded.toCharArray();
		if (data.length == 1) {
			data[0] ^= 77;
		}
		return data;
	}
}

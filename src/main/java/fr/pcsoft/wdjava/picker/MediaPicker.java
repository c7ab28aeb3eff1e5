/*
 * Lets the app pick an image or video and returns a local file path for it. pickMedia runs a
 * MediaPickTask whose receiver calls getPickedPath, which reads the result code and URI from the
 * intent extras. It looks up the MediaStore path via queryDataPath and otherwise copies the
 * content into a new file. Images are always copied, either to a cache file named from the queried
 * path or to a timestamped file with the detected image extension. Videos keep the queried path
 * and are copied to a temp file only when none is found.
 */
package fr.pcsoft.wdjava.picker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.StreamUtils;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.display.BitmapTransforms;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

public final class MediaPicker {
    /**
     * Intent action, extra names, MIME types, query column and selection, file name patterns and
     * message keys, shared with MediaPickTask and built at class load by decodeStrings.
     */
    static final String[] strings = new String[]{
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars("")),
            decodeStrings(prepareChars(""))
    };

    /**
     * Runs the task through execute and returns the output that the receiver stored; an exception
     * from execute is rewrapped in a MediaException carrying its message.
     */
    public static final String pickMedia(int nType) throws MediaException {
        MediaPickTask eTask = new MediaPickTask(nType);

        try {
            eTask.execute();
        } catch (Exception e) {
            throw new MediaException(Messages.getMessage(strings[4]), e.getMessage());
        }

        return eTask.output.toString();
    }

    /**
     * Streams the URI's content into a new temp file named from the strings[2] pattern and the
     * current time in milliseconds, and returns its path; open or copy failures propagate, while
     * close failures in finally are ignored.
     */
    private static final String copyToCache(Uri uri) throws IOException, FileException {
        File eCacheFile = null;
        BufferedInputStream eStream = null;

        try {
            eStream = new BufferedInputStream(WDAppManager.getContentResolver().openInputStream(uri), 8192);
            eCacheFile = FileUtils.createTempFile(StringUtils.format(strings[2], new String[]{String.valueOf(System.currentTimeMillis())}), "");
            StreamUtils.copyToFile(eStream, eCacheFile);
            return eCacheFile.getPath();
        } finally {
            if (eStream != null) {
                try {
                    eStream.close();
                } catch (IOException varIgnored) {
                }
            }

        }
    }

    /**
     * With a non-empty strPath, the part that extractPathPart returns, made safe as a file name,
     * names a cache file that is created and then filled. With an empty strPath, the image format
     * is sniffed from the stream to build a name from the strings[12] pattern with a timestamp and
     * the lowercased extension.
     */
    private static final String copyToNamedFile(Uri uri, String strPath) throws IOException, FileException {
        File eFile = null;
        BufferedInputStream eStream = null;

        try {
            eStream = new BufferedInputStream(WDAppManager.getContentResolver().openInputStream(uri), 8192);
            if (!StringUtils.isEmpty(strPath)) {
                eFile = FileUtils.getCacheFile(FileUtils.toSafeFileName(FileUtils.extractPathPart(strPath, 12)));
                String strTempPath = eFile.getPath();
                FileUtils.createFile(strTempPath);
            } else {
                String strExt = "";
                // the stream is read to detect the format, then rewound
                eStream.mark(2147483647);
                strExt = BitmapTransforms.getImageExtension(eStream, 1);
                // With no detected extension the content is not a recognised image, so nothing is
                // written and an IOException is thrown.
                if (StringUtils.isEmpty(strExt)) {
                    throw new IOException(Messages.getMessage(strings[13]));
                }

                // Rewinding to the mark makes the copy start at the first byte, including the
                // header bytes the format detection consumed.
                eStream.reset();
                String strNewPath = StringUtils.format(strings[12], new String[]{String.valueOf(System.currentTimeMillis()), strExt.toLowerCase()});
                eFile = FileUtils.createFile(strNewPath);
            }

            StreamUtils.copyToFile(eStream, eFile);
            return eFile.getPath();
        } finally {
            if (eStream != null) {
                try {
                    eStream.close();
                } catch (IOException varIgnored) {
                }
            }

        }
    }

    /**
     * Returns an empty string unless the extra named by strings[14] equals -1, the value of
     * Activity.RESULT_OK; the URI comes from the strings[15] extra. With bit 2 of nType a
     * MediaStore path is returned as is when found; otherwise the content is always copied, and
     * the queried path is used only for naming.
     */
    static String getPickedPath(Intent data, int nType) throws FileException, IOException {
        String strResult = "";
        if (data.getIntExtra(strings[14], 0) == -1) {
            Uri eUri = data.getParcelableExtra(strings[15]);
            String strData;
            if ((nType & 2) != 0) {
                strData = queryDataPath(eUri, 2);
                if (StringUtils.isEmpty(strData)) {
                    strData = copyToCache(eUri);
                }
                strResult = strData;
            } else {
                strData = queryDataPath(eUri, 1);
                strResult = copyToNamedFile(eUri, strData);
            }
        }

        return strResult;
    }

    /**
     * Resolves a content URI to a MediaStore data path in up to four queries. It reads the first
     * column of the URI's row and cuts it at the index lastIndexOf returns, then matches that
     * value in the external and then the internal Video table when nType is 2, or the Images
     * tables otherwise. If none match, it asks the URI itself for the projection column. It
     * returns null when every step fails.
     */
    private static final String queryDataPath(Uri uri, int nType) {
        String strPath = null;
        String strRealPath = null;
        String[] varProjection = new String[]{strings[0]};
        Cursor eCursor = null;

        try {
            eCursor = WDAppManager.getContentResolver().query(uri, null, null, null, null);
            // Without a row, strRealPath stays null and only the direct query on the URI is tried.
            if (eCursor.moveToFirst()) {
                strRealPath = eCursor.getString(0);
                int nIndex = strRealPath != null ? strRealPath.lastIndexOf("") : -1;
                // A null value or a negative index drops the value, which skips both table
                // lookups.
                if (nIndex < 0) {
                    strRealPath = null;
                } else {
                    strRealPath = strRealPath.substring(nIndex + 1);
                }
            }

            if (eCursor != null && !eCursor.isClosed()) {
                eCursor.close();
            }

            if (!StringUtils.isEmpty(strRealPath)) {
                Uri eBaseUri = null;
                String[] varSelectionArgs = new String[]{strRealPath};
                if (nType == 2) {
                    eBaseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    eBaseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }

                eCursor = WDAppManager.getContentResolver().query(eBaseUri, varProjection, strings[1], varSelectionArgs, null);
                if (eCursor.moveToFirst()) {
                    strPath = eCursor.getString(eCursor.getColumnIndex(varProjection[0]));
                }

                if (eCursor != null && !eCursor.isClosed()) {
                    eCursor.close();
                }

                // The internal table is queried only when the external one gave no row or a null
                // value.
                if (strPath == null) {
                    if (nType == 2) {
                        eBaseUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
                    } else {
                        eBaseUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                    }

                    eCursor = WDAppManager.getContentResolver().query(eBaseUri, varProjection, strings[1], varSelectionArgs, null);
                    if (eCursor.moveToFirst()) {
                        strPath = eCursor.getString(eCursor.getColumnIndex(varProjection[0]));
                    }

                    if (eCursor != null && !eCursor.isClosed()) {
                        eCursor.close();
                    }
                }
            }

            // The last fallback asks the picked URI itself for the projection column.
            if (strPath == null) {
                eCursor = WDAppManager.getContentResolver().query(uri, varProjection, null, null, null);
                if (eCursor != null && eCursor.moveToFirst()) {
                    strPath = eCursor.getString(eCursor.getColumnIndex(strings[0]));
                }

                if (eCursor != null && !eCursor.isClosed()) {
                    eCursor.close();
                }
            }

            return strPath;
        } finally {
            // Closes whichever cursor is still open when a query or read throws partway through.
            if (eCursor != null && !eCursor.isClosed()) {
                eCursor.close();
            }

        }
    }

    /**
     * XORs each character in place with one of five values picked by index modulo 5, then returns
     * the interned result; the passed array is overwritten.
     */
    private static String decodeStrings(char[] mask) {
        int len = mask.length;
        for (int i = 0; len > i; ++i) {
            mask[i] ^= ((i % 5 == 0) ? 0x55
                    : (i % 5 == 1) ? 0x3D
                    : (i % 5 == 2) ? 0x3A
                    : (i % 5 == 3) ? 0x23
                    : 0x67);
        }
        return new String(mask).intern();
    }

    /**
     * A single-character input gets one extra XOR here before decodeStrings applies its own value.
     */
    private static char[] prepareChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 0x67;
        }
        return arr;
    }
}

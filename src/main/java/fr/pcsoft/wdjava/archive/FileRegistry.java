/*
 * Keeps a static table of open zip archives keyed by lowercased label, so the static methods can
 * reach an archive by label once openFile has registered it. openFile must succeed for a label
 * before writeFile, saveFile or closeFile can use it, and all three resolve the label through
 * findOpenFile. Failures surface as a ZipArchiveException carrying a numeric code, and
 * describeError turns that code into the message. createFile deletes any existing file, then calls
 * openFile with the flags that create a writable archive.
 */
package fr.pcsoft.wdjava.archive;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.IOException;
import java.util.HashMap;

public final class FileRegistry {
    /**
     * Message keys for Messages.getMessage plus the entry name that saveFile extracts, each built
     * once at class load by decodeStrings.
     */
    private static final String[] strings = new String[]{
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
     * Maps a lowercased label to its ZipArchive; an entry is added only when openFile gets a valid
     * archive, and closeFile removes it.
     */
    private static HashMap openFiles = new HashMap();

    /**
     * Flag value 1 keeps an existing archive writable; value 2 lets a missing or directory path be
     * created as an empty archive. Returns 0 or throws with code 1 (missing file or IOException),
     * 2 (SecurityException) or 3 (failed validation). Example: nFlags 2 on an existing file gives
     * a read-only archive, and nFlags 3 gives a writable one.
     */
    public static final synchronized int openFile(String strLabel, String strFile, int nFlags, boolean bNoCompression) throws ZipArchiveException {
        int nError = 1;
        ZipArchive eZip = null;

        try {
            // Labels collide regardless of case, so opening 'Data' while 'data' is open reports an
            // error through WDErreurManager.
            if (openFiles.containsKey(strLabel.toLowerCase())) {
                WDErreurManager.raiseError(Messages.getMessage(strings[12]));
            }
        } catch (SecurityException e) {
            throw e;
        }

        try {
            eZip = new ZipArchive(FileUtils.resolvePath(strFile));
            boolean bOverwrite = (nFlags & 2) == 2;

            boolean bExists = eZip.archiveFile.exists();
            if (bExists && !eZip.archiveFile.isDirectory()) {
                // opened read-only unless flag 1 is set
                if ((nFlags & 1) != 1) {
                    eZip.readOnly = true;
                }
            } else if (!bOverwrite) {
                nError = 1;
                eZip.archiveFile = null;
                throw new ZipArchiveException(describeError(nError), nError);
            } else {
                eZip.createEmptyArchive();
            }

            // Validation also runs after creation, so a freshly created empty archive must pass it
            // before it is registered.
            int nResult = !eZip.isValidArchive() ? 3 : 0;

            if (bNoCompression) {
                eZip.setNoCompression();
            }

            if (nResult == 0) {
                openFiles.put(strLabel.toLowerCase(), eZip);
            }
            nError = nResult;
        } catch (SecurityException e) {
            nError = 2;
        } catch (IOException e) {
            // the error code stays at 1
        }

        // On failure the archive was never put in the table; its file reference is cleared before
        // the code is thrown.
        if (nError != 0) {
            if (eZip != null) {
                try {
                    eZip.archiveFile = null;
                } catch (SecurityException e) {
                    throw e;
                }
            }

            throw new ZipArchiveException(describeError(nError), nError);
        } else {
            return nError;
        }
    }

    /**
     * An unknown label throws code 4; otherwise the entry leaves the table, the archive's file and
     * last entry name are cleared, and 0 is returned.
     */
    public static final synchronized int closeFile(String strLabel) throws ZipArchiveException {
        ZipArchive eZip;
        eZip = findOpenFile(strLabel);
        if (eZip == null) {
            int nError = 4;
            throw new ZipArchiveException(describeError(nError), nError);
        } else {
            eZip.archiveFile = null;
            openFiles.remove(strLabel.toLowerCase());
            eZip.archiveFile = null;
            eZip.lastEntryName = null;
            return 0;
        }
    }

    /**
     * Adds strFile through addFiles, passing strRootPath and bKeepPath on, and uses addFiles' code
     * as the result; any non-zero code is thrown, so a normal return is always 0. Code 3 means the
     * archive failed validation.
     */
    public static final int writeFile(String strLabel, String strFile, String strRootPath, boolean bKeepPath) throws ZipArchiveException {
        int nError = 0;
        ZipArchive eZip = findOpenFile(strLabel);
        if (eZip != null) {
            // Preset to 2 so that an IOException from the steps below is reported as code 2.
            nError = 2;
            try {
                if (!eZip.isValidArchive()) {
                    throw new ZipArchiveException(describeError(3), 3);
                }

                // Writing needs an archive opened with flag value 1 and a file that the process
                // can write.
                if (eZip.readOnly || !eZip.archiveFile.canWrite()) {
                    WDErreurManager.raiseError(Messages.getMessage(strings[0]));
                }

                nError = eZip.addFiles(new String[]{strFile}, bKeepPath, strRootPath);
            } catch (IOException e) {
                // the error code stays at 2
            }
        }

        if (nError != 0) {
            throw new ZipArchiveException(describeError(nError), nError);
        }

        return nError;
    }

    /**
     * Deletes a regular file already at strFile, then opens it with flags 3 so the archive is
     * created empty and stays writable; nFlags bit 1 selects no compression, e.g. nFlags 1 calls
     * openFile(label, file, 3, true).
     */
    public static final int createFile(String strLabel, String strFile, int nFlags) throws ZipArchiveException {
        java.io.File eFile = FileUtils.getFile(strFile);

        if (eFile.exists() && !eFile.isDirectory()) {
            eFile.delete();
        }

        return openFile(strLabel, strFile, 3, (nFlags & 1) == 1);
    }

    /**
     * Extracts the entry named by strings[10] to strDestination, passing bOverwrite on; codes and
     * IOException handling match writeFile.
     */
    public static final int saveFile(String strLabel, boolean bOverwrite, String strDestination) throws ZipArchiveException {
        int nError = 0;
        ZipArchive eZip = findOpenFile(strLabel);
        if (eZip != null) {
            nError = 2;
            try {
                if (!eZip.isValidArchive()) {
                    throw new ZipArchiveException(describeError(3), 3);
                }

                nError = eZip.extractFile(strings[10], bOverwrite, strDestination);
            } catch (IOException e) {
                // the error code stays at 2
            }
        }

        if (nError != 0) {
            throw new ZipArchiveException(describeError(nError), nError);
        }

        return nError;
    }

    /**
     * Codes 1 to 8 and 13 map to messages; any other code, including 0, gives an empty string.
     */
    public static final String describeError(int nError) {
        String strError = "";
        switch (nError) {
            case 1:
                strError = Messages.getMessage(strings[2]);
                break;
            case 2:
                try {
                    strError = Messages.getMessage(strings[7]);
                } catch (SecurityException e) {
                    throw e;
                }
                break;
            case 3:
                strError = Messages.getMessage(strings[3]);
                break;
            case 4:
                strError = Messages.getMessage(strings[6]);
                break;
            case 5:
                strError = Messages.getMessage(strings[9]);
                break;
            case 6:
                strError = Messages.getMessage(strings[8]);
                break;
            case 7:
                strError = Messages.getMessage(strings[1]);
                break;
            case 8:
                strError = Messages.getMessage(strings[4]);
                break;
            case 13:
                strError = Messages.getMessage(strings[5]);
        }

        return strError;
    }

    /**
     * Returns the archive for the lowercased label, or null after reporting an error through
     * WDErreurManager when none is registered.
     */
    private static final synchronized ZipArchive findOpenFile(String strLabel) {
        ZipArchive eZip = null;
        String strKey = strLabel.toLowerCase();
        boolean bFound;
        try {
            bFound = openFiles.containsKey(strKey);
        } catch (SecurityException e) {
            throw e;
        }

        if (bFound) {
            eZip = (ZipArchive) openFiles.get(strKey);
        } else {
            try {
                WDErreurManager.raiseError(Messages.getMessage(strings[11]));
            } catch (SecurityException e) {
                throw e;
            }
        }

        return eZip;
    }

    /**
     * XORs each character in place with one of five values picked by index modulo 5, then returns
     * the interned result; the passed array is overwritten.
     */
    private static String decodeStrings(char[] mask) {
        int len = mask.length;
        for (int i = 0; len > i; ++i) {
            mask[i] ^= ((i % 5 == 0) ? 0x43
                    : (i % 5 == 1) ? 0x29
                    : (i % 5 == 2) ? 0x4A
                    : (i % 5 == 3) ? 0x73
                    : 0x3D);
        }
        return new String(mask).intern();
    }

    /**
     * A single-character input gets one extra XOR here before decodeStrings applies its own value.
     */
    private static char[] prepareChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 0x3D;
        }
        return arr;
    }
}

/*
 * Converts values between pixels and unit types 1 to 4 (plain pixels, density-scaled, 1/72 inch
 * from xdpi, and scaled density) using one DisplayMetrics read at class load. The DP_ and
 * TOUCH_SLOP constants are precomputed through toPixelsWithMetrics from that cached object, and
 * every conversion here reuses it. It also reports the screen diagonal, the density, a status bar
 * height found by reflection with a fallback, and a toolbar height picked by platform level or
 * device type.
 */
package fr.pcsoft.wdjava.ui.display;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import fr.pcsoft.wdjava.core.charset.DeviceType;
import fr.pcsoft.wdjava.core.charset.DeviceUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.platform.compat.PlatformCompat;

import java.lang.reflect.Field;

public final class DisplayUnits {

    /**
     * Built at class load by passing each literal through prepareChars then xorDecode; index 0 is
     * logged on an unknown unit type, and indexes 5, 3 and 4 serve the status bar lookup.
     */
    private final static String[] lookupStrings=new String[]{xorDecode(prepareChars("")),xorDecode(prepareChars("")),xorDecode(prepareChars("")),xorDecode(prepareChars("")),xorDecode(prepareChars("")),xorDecode(prepareChars(""))};
    // En cache.
    private final static DisplayMetrics displayMetrics=Resources.getSystem().getDisplayMetrics(); 
    // Tailles de base en pixels correspondant à 1, 2, 3... dp.
    public final static int DP_1=toPixelsWithMetrics(1.00f,2,displayMetrics);
    /**
     * Static fields initialise in declaration order, so displayMetrics must stay above these
     * constants; each is floor(density × value), e.g. density 2.625 gives DP_2 = floor(5.25) = 5.
     */
    public final static int DP_2=toPixelsWithMetrics(2.00f,2,displayMetrics);
    public final static int DP_3=toPixelsWithMetrics(3.00f,2,displayMetrics);
    public final static int DP_4=toPixelsWithMetrics(4.00f,2,displayMetrics);
    public final static int DP_5=toPixelsWithMetrics(5.00f,2,displayMetrics);
    public final static int DP_6=toPixelsWithMetrics(6.00f,2,displayMetrics);
    public final static int DP_7=toPixelsWithMetrics(7.00f,2,displayMetrics);
    public final static int DP_8=toPixelsWithMetrics(8.00f,2,displayMetrics);
    public final static int DP_9=toPixelsWithMetrics(9.00f,2,displayMetrics);
    public final static int DP_10=toPixelsWithMetrics(10.00f,2,displayMetrics);
    public final static int DP_20=toPixelsWithMetrics(20.00f,2,displayMetrics);
    public final static int DP_30=toPixelsWithMetrics(30.00f,2,displayMetrics);
    public final static int DP_40=toPixelsWithMetrics(40.00f,2,displayMetrics);
    public final static int DP_50=toPixelsWithMetrics(50.00f,2,displayMetrics);
    // Rayon des coins arrondis (piste du défilement rapide...)
    public final static int CORNER_RADIUS=DP_5;
    // On détermine à partir de quelle distance on passe en mode déplacement
    public final static int TOUCH_SLOP=toPixelsWithMetrics(ViewConfiguration.getTouchSlop(),2,displayMetrics);

    /**
     * Permet de convertir des pixels en dp.
     */
    public final static float pxToDp(float px) {
        // Plain division with no rounding, unlike case 2 of convertUnits.
        return px / displayMetrics.density;
    }

    /**
     * Permet la conversion des px dans l'unité donnée par u_UnitType_p.
     */
    public static final float convertUnits(float u_value_p,int u_UnitType_p) {
        // Reverses toPixelsWithMetrics for the same unit codes and rounds to the nearest whole
        // unit, e.g. 10 px at density 2.625 gives 3.81, returned as 4.0.
        switch (u_UnitType_p) {
            case 1:
                u_value_p=Math.round(toPixelsWithMetrics(u_value_p,1,displayMetrics));
                break;
            case 2:
                u_value_p=Math.round(u_value_p/displayMetrics.density);
                break;
            case 3:
                // 0.013888889 is 1/72, so this divides by the pixel count of one seventy-second of
                // an inch along x.
                u_value_p=Math.round(u_value_p/(displayMetrics.xdpi*0.013888889f));
                break;
            case 4:
                u_value_p=Math.round(u_value_p/displayMetrics.scaledDensity);
                break;
            default:
                // An unknown unit type is logged and the value comes back unchanged.
                DebugLog.logError(lookupStrings[0]);
                break;
        }
        return u_value_p;
    }

    public static final int getStatusBarHeight() {
        try {
            // Both the class and the field name come from lookupStrings; the field's static int is
            // used as a resource id and resolved to a pixel size.
            Field field = Class.forName(lookupStrings[5]).getField(lookupStrings[3]);
            if (field!=null) {
                field.setAccessible(true);
                return Resources.getSystem().getDimensionPixelSize(field.getInt(null));
            }
        } catch (Exception e1) {
            // Any reflective failure is logged and falls through to the default.
            DebugLog.logError(lookupStrings[4]);
        }
        // Raw pixels, not scaled by density.
        return 25; // Valeur par défaut
    }

    /**
     * Permet de calculer la hauteur de la Toolbar.
     * <p><b>Note:</b> 0 si la hauteur ne peut pas être déterminée pour l'appareil</p>
     */
    public final static int getToolbarHeight() {
        int toolbarHeight=0;
        // From Honeycomb on, the height is 48 density-scaled units; earlier, only a Kindle Fire
        // gets a fixed 60 pixels and every other device gets 0.
        if (( DeviceUtils.getSdkVersion()>= AndroidVersion.HONEYCOMB.apiLevel)){
            toolbarHeight=toPixels(48,2);
        } else if (DeviceUtils.isKnownDevice(DeviceType.KINDLE_FIRE)) {
            toolbarHeight=60;
        }
        return toolbarHeight;
    }

    /**
     * Permet d'obtenir la taille réelle de la diagonale.
     * <br><b>Note:</b> la diagonale est calculée en Inches.
     */
    public final static double getScreenDiagonalInches() {

        Point size=PlatformCompat.getInstance().getDisplaySize(true);
        int x=size.x;
        int y=size.y;

        float dpiX=displayMetrics.xdpi;
        float dpiY=displayMetrics.ydpi;

        //Déterminons la taille de la diagonale en Inches
        float xInches = x/dpiX;
        float yInches = y/dpiY;

        // Each axis is divided by its own dpi first: 1080 × 1920 px at 480 dpi gives 2.25 and 4
        // inches, so sqrt(5.0625 + 16) ≈ 4.59.
        return Math.sqrt(Math.pow(yInches,2)+Math.pow(xInches,2));
    }

    /**
     * Retourne la densité de l'écran.
     */
    public final static int getDensityDpi() {
        return displayMetrics.densityDpi;
    }

    public final static int toPixels(float u_value_p,int u_UnitType_p) {
        return toPixelsWithMetrics(u_value_p, u_UnitType_p, displayMetrics);
    }

    /**
     * Known types floor before the int cast, so fractions are dropped and negatives round down,
     * e.g. -1.2 at density 2 gives -3.
     */
    private static int toPixelsWithMetrics(float u_value_p,int u_UnitType_p,DisplayMetrics displayMetrics) {
        int u_size_p=0;
        switch (u_UnitType_p) {
            case 1:
                u_size_p=(int)Math.floor(u_value_p);
                break;
            case 2:
                u_size_p=(int)Math.floor(displayMetrics.density*u_value_p);
                break;
            case 3:
                // 1/72 de pouce
                u_size_p=(int)Math.floor(displayMetrics.xdpi*u_value_p*0.013888889f);
                break;
            case 4:
                u_size_p=(int)Math.floor(displayMetrics.scaledDensity*u_value_p);
                break;
            default:
                DebugLog.logError(lookupStrings[0]);
                // Unknown types are logged and truncated toward zero by the cast instead, so -1.5
                // gives -1.
                u_size_p=(int)u_value_p;
                break;
        }
        return u_size_p;
    }

    public final static DisplayMetrics getDisplayMetrics() {
        // Returns the cached instance itself, so a caller's change to it affects every conversion
        // in this class.
        return displayMetrics;
    }


    // Décodeur des chaines


    private static String xorDecode(char[] chars) {
        // Each character is XORed in place with a mask that cycles every five positions, then the
        // string is built and interned.
        int len=chars.length;
        for (int i=0;len>i;i++) {
            int u_mask_p;
            char u_char_p=chars[i];
            switch (i%5) {
                case 0:
                    u_mask_p=103;
                    break;
                case 1:
                    u_mask_p=34;
                    break;
                case 2:
                    u_mask_p=125;
                    break;
                case 3:
                    u_mask_p=119;
                    break;
                default:
                    u_mask_p=35;
                    break;
            }
            chars[i]=(char)(u_char_p^u_mask_p);
        }
        return (new String(chars)).intern();
    }

    private static char[] prepareChars(String constString) {
        char[] chars=constString.toCharArray();
        // Only single-character input gets an extra XOR with 35 before xorDecode.
        if (chars.length==1) {
            chars[0]^=35;
        }
        return chars;
    }

}

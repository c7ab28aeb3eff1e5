/*
 * Holds a canvas renderer's drawing state: a fill Paint, a stroke Paint, the current CanvasStyle,
 * fill and stroke flags, and clip and dirty rectangles. applyStyle copies each property flagged in
 * an incoming style into the current style and pushes it onto the Paints. applyParent resets a few
 * values, then runs the parent's style through the same path. init builds or resets both Paints
 * and installs a fresh default style. clone copies the style and both Paints so a saved state does
 * not share them with the live one. release drops the references until init runs again.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Classe regroupant tous les éléments permettant de définir l'état d'un
 * "peintre" : - une ou deux couleurs de remplissage et de dessin - la taille
 * des caractères lors de l'écriture de texte - la largeur des traits
 */
final class PaintState implements Cloneable {

    /**
     * Visibility, alpha, shadow colour and ratio are reset before merging the parent's style. They
     * therefore never carry over from a previous element when the parent does not set them, while
     * every other property keeps its current value.
     */
    void applyParent(StyledElement parent) {
        // Tous les styles sont définis à un état initial
        style.visible = true;
        style.alpha = 1;
        style.shadowColor = SolidColor.ZERO;
        style.ratio = 1;

        // parent must not be null; a parent without a style leaves only the four resets above.
        final CanvasStyle parentStyle = parent.style;
        // Si l'élément parent possède un style, on l'applique
        if (parentStyle != null) {
            applyStyle(parentStyle);
        }
    }
    
    /**
     * UNSET is replaced by the style's default colour. Only a SolidColor changes a Paint, so any
     * other colour source, or null, leaves the Paint's colour as it was.
     */
    void applyColor(final boolean fill, ColorSource color) {
    	if (color==ColorSource.UNSET) {
    		color = style.defaultColor;
	   	}
	    if (color instanceof SolidColor) {
	        // Couleur finale, transparence comprise
	        final int c = CanvasRenderer.applyAlpha(((SolidColor) color).color, fill ? style.fillAlpha : style.strokeAlpha);
	        if (fill) {
	            fillPaint.setColor(c);
	        } else {
	            strokePaint.setColor(c);
	        }
	    }
    }

	/**
	 * Both Paints start null so that init creates them instead of calling reset on them.
	 */
	public PaintState(CanvasRenderer owner) {
        this.owner = owner;
        fillPaint = null;
        hasFill = false;
        strokePaint = null;
        hasStroke = false;
        init();
    }
    
   	/**
   	 * Maps a family name to one of the platform's generic typefaces and returns null for any
   	 * unrecognised name, which lets applyStyle try the next family. For example, weight 700 with
   	 * style 2 gives BOLD_ITALIC. Weight 500 is not bold, because the test is strictly greater than
   	 * 500.
   	 */
   	private static Typeface createTypeface(final String family, final int weight, final int style) {
    	// Sauvegarde l'attribut d'italique
        final boolean italic = ((style & 2) > 0);
        // Sauvegarde l'attribut de gras
        final boolean bold = (weight > 500);
        // Applique les styles gras & italique si besoin à la police
        final int fontStyle = (!bold) ? ((!italic) ? Typeface.NORMAL : Typeface.ITALIC) : ((!italic) ? Typeface.BOLD : Typeface.BOLD_ITALIC);
        // Choix de la police en fonction de son nom
        Typeface font = null;
        // family must not be null, since equals is called on it.
        if (family.equals(fontNames[2])) {
        	font = Typeface.create(Typeface.SERIF, fontStyle);
        } else if (family.equals(fontNames[3])) {
        	font = Typeface.create(Typeface.SANS_SERIF, fontStyle);
        } else if (family.equals(fontNames[1])) {
        	font = Typeface.create(Typeface.MONOSPACE, fontStyle);
        } else if (family.equals(fontNames[0])) {
        	font = Typeface.create(Typeface.SANS_SERIF, fontStyle);
        } else if (family.equals(fontNames[4])) {
        	font = Typeface.create(Typeface.SANS_SERIF, fontStyle);
        }
        return font;
    }

    /**
     * XORs each character in place with one of five keys cycling by index modulo 5, then interns
     * the resulting string.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character input receives this extra XOR before decode processes it.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    /**
     * After release, init must run before applyStyle or applyColor, because both dereference these
     * fields without null checks.
     */
    public final void release() {
        style = null;
        fillPaint = null;
        strokePaint = null;
        dirtyBounds = null;
        clipBounds = null;
    }

    /**
     * Applique un style sur le courant. L'opération est relativement couteuse.
     * Il est conseillé de ne pas appliquer trop de changements.
     */
    void applyStyle(final CanvasStyle other) {
        // On applique les changements appropriés au "peintre" en fonction
        // du style spécifié.
        final Paint fillPaint = this.fillPaint;
        // These locals are used without null checks, so init must have run and release must not
        // have.
        final Paint strokePaint = this.strokePaint;
        final CanvasStyle curStyle = this.style;
        // Each bit in the other style's set mask selects one property. Only flagged properties are
        // copied, so an element overrides just what it declares.
        if (other.isSet(2048L)) {
            curStyle.defaultColor = other.defaultColor;
        }
        // Global alpha also overwrites both per-channel alphas. A fill or stroke alpha set in the
        // same call wins, because it is applied afterwards.
        if (other.isSet(1024L)) {
            curStyle.alpha = other.alpha;
            curStyle.fillAlpha = other.alpha;
            curStyle.strokeAlpha = other.alpha;
        }
        if (other.isSet(1L)) {
            curStyle.fillColor = other.fillColor;
            // hasFill follows whether a fill colour exists, so a null colour makes drawers such as
            // TextDrawer skip the fill Paint.
            hasFill = other.fillColor!=null;
        }
        if (other.isSet(2L)) {
            curStyle.fillAlpha = other.fillAlpha;
        }
        // The mask 3075 combines bits 1, 2, 1024 and 2048, the properties above that affect the
        // fill colour. The colour is recomputed here so that it uses the values just stored.
        if (other.isSet(3075L)) {
            applyColor(true, curStyle.fillColor);
        }
        if (other.isSet(4L)) {
            curStyle.strokeColor = other.strokeColor;
            // hasStroke tracks the presence of a stroke colour in the same way hasFill does for
            // the fill.
            hasStroke = other.strokeColor!=null;
        }
        if (other.isSet(8L)) {
            curStyle.strokeAlpha = other.strokeAlpha;
        }
        // The mask 3084 combines bits 4, 8, 1024 and 2048, the properties that affect the stroke
        // colour.
        if (other.isSet(3084L)) {
            applyColor(false, curStyle.strokeColor);
        }
        if (other.isSet(16L)) {
            curStyle.lineWidth = other.lineWidth;
            // The width is converted to pixels by the owner at the time of this call.
            strokePaint.setStrokeWidth(owner.toPixels(other.lineWidth));
        }
        if (other.isSet(32L)) {
            curStyle.lineCap = other.lineCap;
            // A cap value outside these three cases is recorded in the style but leaves the
            // Paint's cap unchanged; the join switch below behaves the same way.
            switch (other.lineCap) {
                case BUTT:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case ROUND:
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    break;
                case SQUARE:
                    strokePaint.setStrokeCap(Paint.Cap.SQUARE);
                    break;
            }
        }
        if (other.isSet(64L)) {
            curStyle.lineJoin = other.lineJoin;
            switch (other.lineJoin) {
                case MITER:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case ROUND:
                    strokePaint.setStrokeJoin(Paint.Join.ROUND);
                    break;
                case BEVEL:
                    strokePaint.setStrokeJoin(Paint.Join.BEVEL);
                    break;
            }
        }
        if (other.isSet(128L)) {
            curStyle.miterLimit = other.miterLimit;
            strokePaint.setStrokeMiter(other.miterLimit);
        }
        if (other.isSet(256L)) {
            curStyle.dashPattern = other.dashPattern;
        }
        if (other.isSet(512L)) {
            curStyle.dashOffset = other.dashOffset;
        }
        // The mask 768 covers the pattern and offset bits. Both are stored first, and the path
        // effect is rebuilt from the current values of the two.
        if ((other.isSet(768L))) {
            if (curStyle.dashPattern == null) {
                strokePaint.setPathEffect(null);
            } else {
                // Nombre de valeurs du tableau de motif
                // Préparation du tableau pour l'effet
                final int size = curStyle.dashPattern.length;
                // Si le nombre de valeurs est impair alors les valeurs sont doublées
                final float[] newPattern = new float[(size % 2 == 0) ? size : size * 2];
                // Conversion des points
                float totalSize = 0;
                // An odd-length pattern is repeated through the index modulo size, because
                // DashPathEffect needs on/off pairs. For example, [3,1,2] becomes [3,1,2,3,1,2],
                // each value converted to pixels. An empty pattern skips the loop.
                for (int i = 0; i < newPattern.length; i++) {
                    newPattern[i] = owner.toPixels(curStyle.dashPattern[i % size]);
                    totalSize += newPattern[i];
                }
                // An empty or all-zero pattern would produce no dashes, so the effect is removed
                // instead.
                if (totalSize == 0) {
                    strokePaint.setPathEffect(null);
                } else {
                    // Prise en compte d'un éventuel décalage
                    float offset = owner.toPixels(curStyle.dashOffset);
                    // A negative offset is wrapped into one pattern length. With a total of 10 and
                    // an offset of -3, -3 % 10 is -3, and adding 10 gives 7. With -13 the result
                    // is also 7. Positive offsets pass through unchanged.
                    if (offset < 0) {
                        offset = offset % totalSize + totalSize;
                    }
                    strokePaint.setPathEffect(new DashPathEffect(newPattern, offset));
                }
            }
        }
        if (other.isSet(8192L)) {
            // The old text size is read before it changes so that the owner can compute the new
            // size relative to it. Both Paints receive the same size.
            final float previousFontSize = fillPaint.getTextSize();
            curStyle.fontSize = other.fontSize;
            fillPaint.setTextSize(owner.toFontSize(other.fontSize, previousFontSize));
            strokePaint.setTextSize(owner.toFontSize(other.fontSize, previousFontSize));
        }
        if (other.isSet(4096L)) {
            curStyle.fontFamilies = other.fontFamilies;
        }
        if (other.isSet(16384L)) {
            // A weight of -1 or 1 acts as a step of 100, applied only while the result stays
            // within 100 to 900. For example, 400 with -1 gives 300 and 400 with 1 gives 500. Any
            // other value is stored as given.
            if ((other.fontWeight)==(-1) && curStyle.fontWeight>100) {
                curStyle.fontWeight -= 100;
            } else if ((other.fontWeight)==(1) && curStyle.fontWeight<900) {
                curStyle.fontWeight += 100;
            } else {
                curStyle.fontWeight = other.fontWeight;
            }
        }
        if (other.isSet(32768L)) {
            curStyle.fontStyle = other.fontStyle;
        }
        // The mask 53248 combines family (4096), weight (16384) and style (32768). Families are
        // tried in order and the first recognised name wins. If none is recognised, the name at
        // fontNames[3] is used.
        if (other.isSet(53248L)) {
        	// Définit la police à utiliser à la place de la police par défaut.
            Typeface font = null;
            if (curStyle.fontFamilies != null) { 
	        	for (String family : curStyle.fontFamilies) {
		        	font = createTypeface(family, curStyle.fontWeight, curStyle.fontStyle);
		        	if (font != null)
		        		break;
	        	}
            }
        	// Aucune police du nom choisi n'a été trouvée, on essaie de charger la police par défaut
        	if (font==null)
        		font = createTypeface(fontNames[3], curStyle.fontWeight, curStyle.fontStyle);
        	// Both Paints receive the same Typeface, so stroked text lines up with filled text,
        	// whose width is used to advance the text position.
        	fillPaint.setTypeface(font);
            strokePaint.setTypeface(font);
        }
        // Alignment, visibility, shadow and ratio are only recorded in the style here; no Paint
        // setting depends on them.
        if (other.isSet(65536L)) {
            curStyle.textAlign = other.textAlign;
        }
        if (other.isSet(131072L)) {
            curStyle.visible = other.visible;
        }
        if (other.isSet(262144L)) {
            curStyle.textVisible = other.textVisible;
        }
        if (other.isSet(524288L)) {
            curStyle.shadowColor = other.shadowColor;
        }
        if (other.isSet(1048576L)) {
            curStyle.ratio = other.ratio;
        }
    }
    
    /**
     * Initialise le peintre avec les valeurs par défaut.
     */
    final void init() {
        // Existing Paints are reset rather than reallocated. On the first call, from the
        // constructor, they are null and get created.
        hasFill = false;
        if (fillPaint == null) {
            fillPaint = new Paint();
        } else {
            fillPaint.reset();
        }
        // setFlags replaces all flags at once, leaving anti-aliasing plus subpixel and kerned
        // text.
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTypeface(Typeface.DEFAULT);
        hasStroke = false;
        if (strokePaint == null) {
            strokePaint = new Paint();
        } else {
            strokePaint.reset();
        }
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTypeface(Typeface.DEFAULT);
        // A new default style object replaces the old one, and both rectangles are cleared.
        style = CanvasStyle.createDefault();
        clipBounds = null;
        dirtyBounds = null;
    }

    /**
     * super.clone copies fields shallowly, so the style and both Paints are replaced with copies.
     * The owner and the two RectF references are shared with the original.
     */
    @Override
    protected final Object clone() {
        PaintState copy = null;
        try {
            copy = (PaintState) super.clone();
            copy.style = (CanvasStyle) this.style.clone();
            copy.fillPaint = new Paint(fillPaint);
            copy.strokePaint = new Paint(strokePaint);
        } catch (CloneNotSupportedException e) {
            // Object.clone does not throw here because the class implements Cloneable. If this
            // branch is reached anyway, the error is logged and a fresh default state is returned
            // instead of a copy.
            DebugLog.error(fontNames[5],e);
            copy = new PaintState(owner);
        }
        return copy;
    }
    
    /**
     * Indexes 0 to 4 are the family names recognised by createTypeface, with index 3 also serving
     * as the fallback; index 5 is the text logged when cloning fails.
     */
    private static final String[] fontNames = new String[] {
    	decode(toChars("")) ,decode(toChars("")) ,decode(toChars("")) ,decode(toChars("")) ,decode(toChars("")) ,decode(toChars(""))
	};

   	/**
   	 * Supplies toPixels and toFontSize, which convert style lengths into Paint units.
   	 */
   	final CanvasRenderer owner;
    public Paint fillPaint, strokePaint;
	/**
	 * Indique si le dessin actuel possède un remplissage.
	 */
    public boolean hasFill;
	/**
	 * Indique si le dessin actuel possède un contour.
	 */
    public boolean hasStroke;

    public RectF dirtyBounds;

    public RectF clipBounds;
   	
    /**
     * The current effective style; applyStyle writes into this object and never into the style
     * passed in.
     */
    public CanvasStyle style;
}

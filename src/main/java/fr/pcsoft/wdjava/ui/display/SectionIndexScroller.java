package fr.pcsoft.wdjava.ui.display;

import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Gére un scroller dans le listview
 */
public final class SectionIndexScroller {

    /**
     * Chaîne chiffrée.
     */
    private static final String lookupStrings = xorDecode(prepareChars(""));

    static final int LARGE_OFFSET = DisplayUnits.DP_20;
    static final int SMALL_OFFSET = DisplayUnits.DP_10;
    static final int TINY_OFFSET = DisplayUnits.DP_5;
    // Marge autour de la lettre de la section courante, affichée au centre de la liste
    static final int PREVIEW_PADDING = TINY_OFFSET;
    /**
     * The actual track of the scroller, relative to this slider.
     */
    public RectF trackBounds;
    /**
     * The actual thumb for the track's current section, relative to this
     * slider.
     */
    public RectF thumbBounds;
    /**
     * The preview of the current section, drawn in the middle of the list.
     */
    public RectF previewBounds;
    /**
     * The state of the current scroller.
     */
    byte state;
    /**
     * The Android ListView this scroller is attached to.
     */
    public ListView listView;
    /**
     * The sections indexer for this scroller's current list.
     */
    public SectionIndexer sectionIndexer;
    /**
     * The fading animation handler for the scroller.
     */
    public Handler handler;
    /**
     * Drawing options of this scroller.
     */
    public Paint paint;
    /**
     * The transparency factor of this scroller.
     */
    float alpha;
    /**
     * The current section, for optimization to only do work on the scroller
     * when the section actually changes.
     */
    int currentSection;

    public SectionIndexScroller(ListView listView, SectionIndexer sectionIndexer) {
        this.sectionIndexer = null;
        this.state = 0;
        this.alpha = 1.0f;
        this.currentSection = -1;
        this.listView = listView;
        this.paint = new Paint();
        this.trackBounds = new RectF();
        this.thumbBounds = new RectF();
        this.handler = new ScrollAnimHandler(this);
        this.sectionIndexer = sectionIndexer;
    }

    /**
     * Sets the state of current scroller to the specified state and takes
     * care of starting and stopping the fading animation handler.
     *
     * @param state the state to set current scroller to
     * @see ScrollAnimHandler
     */
    final void setState(byte state) {
        if (state < -1 || state > 3) {
            DebugLog.logError(lookupStrings);
            return;
        }

        this.state = state;
        // Always remove pending animation messages
        this.handler.removeMessages(1);

        switch (this.state) {
            case 1:
                this.alpha = 0.0f;
                // Start the animation immediately
                this.handler.sendEmptyMessage(1);
                break;
            case 3:
                this.alpha = 1.0f;
                // Start the animation after a delay
                this.handler.sendEmptyMessageAtTime(1,
                        SystemClock.uptimeMillis() + 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the section of the data set at the current y axis of the scroll
     * operation.
     *
     * @param y the y axis of the current scroll operation
     * @return the section of the data set at the current y axis
     */
    final int getSectionAt(float y) {
        Object[] array = this.sectionIndexer.getSections();
        if (array == null || array.length == 0 || ((y < ( this.trackBounds.top + SMALL_OFFSET)))) {
            return 0;
        } else {
            if (y >= (this.trackBounds.top + this.trackBounds.height() - SMALL_OFFSET)) {
                return array.length - 1;
            } else {
                return (int) ((y - this.trackBounds.top - SMALL_OFFSET)
                        / ((this.trackBounds.height() - SMALL_OFFSET * 2) / array.length));
            }
        }
    }

    /**
     * Verifies whether the current motion event is on this scroller's track
     * and the scroller itself is visible.
     *
     * @param event the scroll motion event
     * @return true if the event position is on the scroller's track,
     * false otherwise.
     */
    final boolean isOnTrack(MotionEvent event) {
        return this.state > 0 && this.trackBounds.contains(event.getX(), event.getY());
    }

    final boolean isTouchOnTrack(MotionEvent event) {
        return this.state > 0 && event.getX() >= this.trackBounds.left && event.getY() >= this.trackBounds.top && event.getY() <= this.trackBounds.top + this.trackBounds.height();
    }

    // Déchiffrement des chaines

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int u_mask_p;
            char u_char_p = chars[i];
            switch (i % 5) {
                case 0:
                    u_mask_p = 43;
                    break;
                case 1:
                    u_mask_p = 67;
                    break;
                case 2:
                    u_mask_p = 33;
                    break;
                case 3:
                    u_mask_p = 70;
                    break;
                default:
                    u_mask_p = 119;
                    break;
            }
            chars[i] = (char) (u_char_p ^ u_mask_p);
        }
        return (new String(chars)).intern();
    }

    private static char[] prepareChars(String constString) {
        char[] chars = constString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 119;
        }
        return chars;
    }
}

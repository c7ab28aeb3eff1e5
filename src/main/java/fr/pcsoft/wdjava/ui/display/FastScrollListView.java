/*
 * A ListView that, when a SectionIndexScroller is attached, draws its own fast-scroll track,
 * section labels and a centred preview of the touched section, and turns touches on the track into
 * jumps between sections. Drawing and touch handling share the scroller's state byte, alpha,
 * bounds and current section, which ScrollAnimHandler also updates to fade the track. Without a
 * scroller, every override defers to the standard ListView fast scroll. onSizeChanged must run
 * before drawing so that trackBounds is set.
 */
package fr.pcsoft.wdjava.ui.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView android avec un viewer de scroll personnalisé<br>
 */
public class FastScrollListView extends ListView {

	/**
	 * When null, every override below falls back to the ListView behaviour.
	 */
	public SectionIndexScroller scroller = null;

	/** {@inheritDoc} */
	@Override
	public boolean isFastScrollEnabled() {
		// State -1 marks the custom scroller as disabled; any other state counts as enabled.
		if (scroller != null)
			return scroller.state != -1;
		return super.isFastScrollEnabled();
	}

	/** {@inheritDoc} */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Drawing happens only for states above zero (fading in, shown, fading out); state 0 keeps
		// the track hidden.
		if (scroller != null && scroller.state > 0) {
			final Paint paint = scroller.paint;
			paint.reset();
			paint.setAntiAlias(true);
			float radius = DisplayUnits.CORNER_RADIUS;

			// Contour de la piste
			paint.setColor(Color.GRAY);
			// Alpha scales the opacity: at alpha 0.5 the outline gets 127 and the background below
			// gets 32.
			paint.setAlpha((int) (255.0F * scroller.alpha));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(scroller.trackBounds, radius, radius, paint);

			// Fond de la piste
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.BLACK);
			paint.setAlpha((int) (64.0F * scroller.alpha));
			canvas.drawRoundRect(scroller.trackBounds, radius, radius, paint);

			Object[] sections = scroller.sectionIndexer.getSections();
			if (sections != null && sections.length > 0) {
				// currentSection is -1 when no section is being dragged, so the preview appears
				// only during a touch on the track.
				if (scroller.currentSection >= 0) {
					// Apercu de la section courante au centre de la liste
					paint.reset();
					paint.setAntiAlias(true);
					paint.setTextSize(DisplayUnits.toPixels(50.0F, 2));
					float textWidth = paint.measureText(sections[scroller.currentSection].toString());
					// The preview is a square whose side is the text height plus padding on both
					// sides; in a 480-pixel-wide view a 100-pixel square starts at x = 190.
					float previewSize = SectionIndexScroller.PREVIEW_PADDING * 2 + paint.descent() - paint.ascent();
					int width = scroller.listView.getWidth();
					int height = scroller.listView.getHeight();
					scroller.previewBounds = new RectF((width - previewSize) / 2.0F, (height - previewSize) / 2.0F,
							(width - previewSize) / 2.0F + previewSize, (height - previewSize) / 2.0F + previewSize);
					paint.setColor(Color.GRAY);
					paint.setAlpha(96);
					paint.setShadowLayer(3.0F, 0.0F, 0.0F, Color.argb(64, 0, 0, 0));
					canvas.drawRoundRect(scroller.previewBounds, radius, radius, paint);
					paint.setColor(Color.WHITE);
					paint.setAlpha(255);
					paint.clearShadowLayer();
					canvas.drawText(sections[scroller.currentSection].toString(),
							(previewSize - textWidth) / 2.0F + scroller.previewBounds.left - 1.0F,
							scroller.previewBounds.top + SectionIndexScroller.PREVIEW_PADDING - paint.ascent() + 1.0F,
							paint);
				}

				// Libelles des sections sur la piste
				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAlpha((int) (255.0F * scroller.alpha));
				paint.setAntiAlias(true);
				paint.setTextSize(DisplayUnits.toPixels(12.0F, 2));
				// The track height, less SMALL_OFFSET at top and bottom, is split evenly: 400
				// usable pixels and 20 sections give 20-pixel slots.
				float sectionHeight = (scroller.trackBounds.height() - SectionIndexScroller.SMALL_OFFSET * 2)
						/ sections.length;
				// This centres the text vertically in its slot; subtracting the negative ascent
				// below turns the slot top into a baseline.
				float textOffset = (sectionHeight - (paint.descent() - paint.ascent())) / 2.0F;
				int count = sections.length;
				for (int i = 0; i < count; i++) {
					String label = sections[i].toString();
					// Each label is centred horizontally within the LARGE_OFFSET width measured
					// from the track's left edge.
					canvas.drawText(label,
							(SectionIndexScroller.LARGE_OFFSET - paint.measureText(label)) / 2.0F
									+ scroller.trackBounds.left,
							scroller.trackBounds.top + SectionIndexScroller.SMALL_OFFSET + i * sectionHeight
									+ textOffset - paint.ascent(),
							paint);
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scroller != null) {
			boolean intercepted;
			// Masking strips the pointer index, so multi-touch actions compare correctly.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// A press on the track shows it at full state, jumps the list to the first
					// item of the section under the finger and consumes the event.
					if (scroller.isOnTrack(ev)) {
						scroller.setState((byte) 2);
						ev.getX();
						scroller.currentSection = scroller.getSectionAt(ev.getY());
						scroller.listView.setSelection(
								scroller.sectionIndexer.getPositionForSection(scroller.currentSection));
						intercepted = true;
						break;
					}
					intercepted = false;
					break;

				case MotionEvent.ACTION_UP:
					// Releasing clears the section, which hides the preview; a drag in state 2
					// then starts the fade-out.
					if (scroller.currentSection >= 0) {
						scroller.currentSection = -1;
					}
					if (scroller.state == 2) {
						scroller.setState((byte) 3);
					}
					intercepted = false;
					break;

				case MotionEvent.ACTION_MOVE:
					// Moves jump only while a drag started on the track and the finger stays on
					// it.
					if (scroller.currentSection >= 0 && scroller.isOnTrack(ev)) {
						ev.getX();
						scroller.currentSection = scroller.getSectionAt(ev.getY());
						scroller.listView.setSelection(
								scroller.sectionIndexer.getPositionForSection(scroller.currentSection));
						intercepted = true;
						break;
					}
					intercepted = false;
					break;

				default:
					intercepted = false;
					break;
			}

			// Consumed events never reach the ListView's own scrolling.
			if (intercepted) {
				return true;
			}

			// A press elsewhere on an enabled, hidden track starts the fade-in, so the track
			// appears once the user scrolls the list.
			if (scroller.state != -1 && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				if (scroller.state == 0)
					scroller.setState((byte) 1);
				else if (scroller.state == 3)
					scroller.setState((byte) 3);
			}
		}

		return super.onTouchEvent(ev);
	}

	/** {@inheritDoc} */
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);

		// Update the track rectangle bounds
		if (scroller != null) {
			// The track is a strip LARGE_OFFSET wide on the right edge, inset by SMALL_OFFSET; a
			// 480x800 view with offsets 10 and 40 gives (430, 10, 470, 790).
			scroller.trackBounds = new RectF(w - SectionIndexScroller.SMALL_OFFSET
					- SectionIndexScroller.LARGE_OFFSET, SectionIndexScroller.SMALL_OFFSET, w
					- SectionIndexScroller.SMALL_OFFSET, h - SectionIndexScroller.SMALL_OFFSET);
		}
	}

	public FastScrollListView(Context context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches on the track are taken from child views so that onTouchEvent handles them.
		return scroller != null && scroller.isTouchOnTrack(ev) ? true
				: super.onInterceptTouchEvent(ev);
	}

	/** {@inheritDoc} */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// With a scroller, enabling sets state 0 (hidden until touched) and disabling sets -1.
		if (scroller != null) {
			if (enabled) {
				scroller.setState((byte) 0);
			} else {
				scroller.setState((byte) -1);
			}
		} else {
			super.setFastScrollEnabled(enabled);
		}
	}
} // FastScrollListView

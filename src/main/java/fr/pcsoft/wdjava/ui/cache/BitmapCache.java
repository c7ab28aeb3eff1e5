/*
 * Keeps one canvas per global index for a contiguous range, with entries[0] standing for
 * firstIndex, plus a pool of softly held canvases for reuse. obtain takes a live canvas from the
 * pool before making a new one. recycle cancels a canvas's work and returns it to the pool, or
 * frees its bitmap once the pool is null. reset frees every entry and pooled canvas. destroy also
 * sets both lists to null, so later recycle calls free directly and obtain always allocates.
 */
package fr.pcsoft.wdjava.ui.cache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

public final class BitmapCache {

	public int firstIndex = -1;
	public int lastIndex = -1;
	public ArrayList<CachedCanvas> entries = new ArrayList<CachedCanvas>(8);
	public LinkedList<SoftReference<CachedCanvas>> recycledPool = new LinkedList<SoftReference<CachedCanvas>>();
	public CachedCanvas current = null;

	public final void clearRange(int from, int to) {
		if (entries != null && !entries.isEmpty()) {
			// Global indexes become list positions by subtracting firstIndex, clamped to the list;
			// e.g. firstIndex 10, from 8, to 20 with five entries clears positions 0 to 4.
			int localIndex = Math.max(0, from - firstIndex);
			int stop = Math.min(entries.size() - 1, to - firstIndex);
			while (localIndex <= stop) {
				CachedCanvas entry = entries.get(localIndex);
				if (entry != null) {
					// Only pending work is cancelled here; each bitmap stays allocated for reuse.
					entry.cancelAll();
				}
				localIndex++;
			}
		}
	}

	public final void recycle(CachedCanvas canvas) {
		if (recycledPool != null) {
			canvas.cancelAll();
			// Soft references let the collector reclaim pooled canvases under memory pressure;
			// obtain skips those already cleared.
			recycledPool.add(new SoftReference<CachedCanvas>(canvas));
		} else {
			canvas.recycle();
		}
	}

	public final CachedCanvas getEntry(int globalIndex) {
		// Any index outside the window, e.g. one below firstIndex, yields null.
		int localIndex = globalIndex - firstIndex;
		return (localIndex >= 0 && localIndex < entries.size()) ? entries.get(localIndex) : null;
	}

	public final void clearAll() {
		if (entries != null && !entries.isEmpty()) {
			for (CachedCanvas entry : entries) {
				if (entry != null) entry.cancelAll();
			}
		}
	}

	public final CachedCanvas obtain() {
		CachedCanvas result = null;
		if (recycledPool != null && !recycledPool.isEmpty()) {
			SoftReference<CachedCanvas> ref = recycledPool.poll();
			// Cleared references are polled away and discarded; if none is still live, a new
			// canvas owned by this cache is returned.
			while (ref != null) {
				result = ref.get();
				if (result != null) return result;
				ref = recycledPool.poll();
			}
		}
		return new CachedCanvas(this);
	}

	public final void clearRecycled() {
		if (recycledPool != null) {
			for (SoftReference<CachedCanvas> entry : recycledPool) {
				CachedCanvas canvas = (entry != null) ? entry.get() : null;
				if (canvas != null) {
					canvas.recycle();
				}
			}
			recycledPool.clear();
		}
	}

	public final void reset() {
		lastIndex = firstIndex = -1;
		if (entries != null) {
			for (CachedCanvas entry : entries) {
				if (entry != null) entry.recycle();
			}
			entries.clear();
		}
		clearRecycled();
	}

	public final boolean hasCurrent() {
		return current != null;
	}

	public final void destroy() {
		reset();
		entries = null;
		recycledPool = null;
	}
}

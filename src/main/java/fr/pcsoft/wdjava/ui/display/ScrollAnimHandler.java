package fr.pcsoft.wdjava.ui.display;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Handler de la gestions de l'animation du scroll rapide
 * <br>
 */
final class ScrollAnimHandler extends Handler {

	/**
	 * La reference au controleur du scroll rapide
	 */
	final SectionIndexScroller scrollHandler;

	/**
	 * Constructeur
	 * 
	 * @param scrollHandler
	 *            la reference au controleur du scroll rapide
	 */
	ScrollAnimHandler(SectionIndexScroller scrollHandler) {
		super();
		this.scrollHandler = scrollHandler;
	}

	/** {@inheritDoc} */
	@Override
	public final void handleMessage(Message msg) {
		long nextFrame = 10;
		super.handleMessage(msg);

		switch (scrollHandler.state) {
			case 1:
				// Fade in
				scrollHandler.alpha += (1.0f - scrollHandler.alpha) * 0.2;
				if (scrollHandler.alpha > 0.90) {
					scrollHandler.alpha = 1.0f;
					scrollHandler.setState((byte) 2);
				}

				scrollHandler.listView.invalidate(
						(int) scrollHandler.trackBounds.left - 5,
						(int) scrollHandler.trackBounds.top - 5,
						(int) scrollHandler.trackBounds.right + 5,
						(int) scrollHandler.trackBounds.bottom + 5);
				break;

			case 2:
				ScrollAnimHandler.this.scrollHandler.setState((byte) 3);
				nextFrame = 0;
				break;

			case 3:
				// Fade out
				scrollHandler.alpha -= scrollHandler.alpha * 0.2;
				if (scrollHandler.alpha < 0.10) {
					scrollHandler.alpha = 0.0f;
					scrollHandler.setState((byte) 0);
				}

				scrollHandler.listView.invalidate(
						(int) scrollHandler.trackBounds.left - 5,
						(int) scrollHandler.trackBounds.top - 5,
						(int) scrollHandler.trackBounds.right + 5,
						(int) scrollHandler.trackBounds.bottom + 5);
				break;

			default:
				// No need to schedule next frame
				nextFrame = 0;
				break;
		}

		if (nextFrame > 0) {
			removeMessages(1);
			sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + nextFrame);
		}
	}
} // ScrollAnimHandler

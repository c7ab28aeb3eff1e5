/*
 * Sends a message with the stored id to the stored handler when run; postMessage schedules it for
 * delayed delivery.
 */
package fr.pcsoft.wdjava.core.charset;

import android.os.Handler;
import android.os.Message;

final class MessagePoster implements Runnable {
	MessagePoster(Handler handler, int messageId) {
		this.handler = handler;
		this.messageId = messageId;
	}

	@Override
	public final void run() {
		Message.obtain(this.handler, this.messageId).sendToTarget();
	}

	final Handler handler;
	final int messageId;
}

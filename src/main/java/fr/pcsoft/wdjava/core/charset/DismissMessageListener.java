/*
 * Sends a message carrying the first stored id to the calling thread's shared handler when a
 * dialog closes, which can end a postMessage wait on that id.
 */
package fr.pcsoft.wdjava.core.charset;

import android.content.DialogInterface;
import android.os.Message;

final class DismissMessageListener
  implements DialogInterface.OnDismissListener
{
  final int[] messageIds;

  DismissMessageListener(int[] messageIds)
  {
    this.messageIds = messageIds;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    Message.obtain(HandlerUtils.getHandler(), this.messageIds[0]).sendToTarget();
  }
}

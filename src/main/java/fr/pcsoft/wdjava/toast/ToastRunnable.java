/*
 * A runnable that shows a toast with the stored message, turning each separator occurrence into a
 * line break. It maps the duration and position codes to Toast and Gravity values. Toast.makeText
 * needs a thread with a Looper, so running it through UiThread puts it on the main thread. For
 * example, vertical 2 and horizontal 0 give BOTTOM|LEFT with the toast's default x and y offsets.
 * Vertical 1 and horizontal 1 give a centered toast with offsets 0 and 0.
 */
package fr.pcsoft.wdjava.toast;

import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.StringUtils;

public final class ToastRunnable implements Runnable {
   final int duration;
   final int horizontal;
   final String message;
   private static final String separator;
   final int vertical;

   static {
      char[] chars = "".toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)('I' ^ chars[0]);
      }

      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 119;
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 14;
            break;
         case 3:
            key = 40;
            break;
         default:
            key = 73;
         }

         chars[index] = (char)(key ^ current);
      }

      separator = (new String(chars)).intern();
   }

   /**
    * Stores the codes unchanged; run checks them, so values other than 0, 1 or 2 act as the
    * defaults there.
    */
   public ToastRunnable(String message, int duration, int vertical, int horizontal) {
      this.message = message;
      this.duration = duration;
      this.vertical = vertical;
      this.horizontal = horizontal;
   }

   @Override
   public final void run() {
      int horizontalGravity = Gravity.CENTER_HORIZONTAL;
      int xOffset = 0;
      // 1 selects the long display duration, anything else the short one
      Toast toast = Toast.makeText(WDAppManager.getAppContext(), StringUtils.replace(this.message, separator, "\n"), this.duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
      // The toast's own offsets are read before the gravity is changed, so top, bottom, left and
      // right placements keep the default margins.
      int defaultXOffset = toast.getXOffset();
      int yOffset = toast.getYOffset();
      // Vertical: 0 = top, 2 = bottom, otherwise centered without offset
      int verticalGravity;
      switch(this.vertical) {
      case 0:
         verticalGravity = Gravity.TOP;
         break;
      case 2:
         verticalGravity = Gravity.BOTTOM;
         break;
      default:
         verticalGravity = Gravity.CENTER_VERTICAL;
         yOffset = 0;
         break;
      }

      // Horizontal: 0 = left, 2 = right, otherwise centered without offset
      switch(this.horizontal) {
      case 0:
         horizontalGravity = Gravity.LEFT;
         xOffset = defaultXOffset;
         break;
      case 2:
         horizontalGravity = Gravity.RIGHT;
         xOffset = defaultXOffset;
         break;
      default:
         break;
      }

      // Masking keeps only the vertical bits of one constant and the horizontal bits of the other
      // before combining them into one gravity.
      toast.setGravity(Gravity.VERTICAL_GRAVITY_MASK & verticalGravity | Gravity.HORIZONTAL_GRAVITY_MASK & horizontalGravity, xOffset, yOffset);
      toast.show();
   }
}

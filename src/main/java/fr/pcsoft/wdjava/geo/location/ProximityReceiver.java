/*
 * Handles the broadcasts of one proximity alert and passes them to a user callback, along with a
 * fixed integer chosen when the receiver was built. Each broadcast's boolean extra tells whether
 * the device is entering the area. If the callback returns a value that is neither null nor void
 * and that value is false, the alert stops: it is removed from the LocationManager, the receiver
 * is unregistered, and it leaves the tracker's list.
 */
package fr.pcsoft.wdjava.geo.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;

final class ProximityReceiver extends BroadcastReceiver 
{
   private PendingIntent       proximityIntent;
   LocationTracker             tracker;
   private WDCallback             callback;
   /**
    * Passed unchanged as the callback's second parameter on every broadcast.
    */
   private int                 extraValue;

   /**
    * Key of the boolean extra that onReceive reads from each broadcast.
    */
   private static final String extraKey = decode(toChars(""));
   private static final String label = decode(toChars(""));

   ProximityReceiver(LocationTracker tracker,WDCallback callback,PendingIntent proximityIntent,int extraValue)
   {
      this.tracker = tracker;
      this.callback = callback;
      this.proximityIntent = proximityIntent;
      this.extraValue = extraValue;
   }

   // Decodes a string obfuscated with a rotating XOR key
   private static String decode(char[] source)
   {
     for(int i = 0, j = source.length;i < j;i++)
     {
       int k;
       switch(i % 5)
       {
         case 0:
        	 k = 68;
           break;
         case 1:
        	 k = 126;
           break;
         case 2:
        	 k = 36;
           break;
         case 3:
        	 k = 60;
           break;
         default:
        	 k = 47;
           break;
       }
       source[i] = (char)(source[i] ^ k);
     }
     return new String(source).intern();
   }
   
   private static char[] toChars(final String string)
   {
     char[] abyte1 = string.toCharArray();
     if (abyte1.length == 1)
       abyte1[0] = (char)(abyte1[0] ^ 0x2F);
     return abyte1;
   }

   final void stopProximityAlert(final Context context,final LocationManager locationManager)
   {
      // The manager may be null after a tracker reset; the alert is then not removed, but the
      // receiver is still unregistered.
      if (proximityIntent != null && locationManager != null)
         locationManager.removeProximityAlert(proximityIntent);

      // Android throws IllegalArgumentException if this receiver is not registered with the
      // context.
      context.unregisterReceiver(this);      

      if (tracker.proximityReceivers != null)
         tracker.proximityReceivers.remove(this);
   }
   
   @Override
   public void onReceive(Context context,Intent intent)
   {
      if(callback != null)
      { 
         boolean entering = intent.getExtras().getBoolean(extraKey);
         int nbParams = callback.getParameterCount();

         WDObjet[] params = new WDObjet[nbParams];

         if (nbParams > 0)
            params[0] = WDCallback.createParameter(entering);

         // Slots beyond the second, if the callback declares them, stay null.
         if (nbParams >= 2)
            params[1] = WDCallback.createParameter(extraValue);

         WDObjet result = callback.execute(params);

         // A missing or void result leaves the alert running, and only an explicit false stops it,
         // using the tracker's current manager field.
         if (result != null && !(result instanceof WDVoid))
         { 
            if (!result.getBoolean())
               stopProximityAlert(context,tracker.locationManager);
         }
      }
   }
}

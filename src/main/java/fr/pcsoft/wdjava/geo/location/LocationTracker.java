/*
 * Keeps one shared listener that forwards Android location fixes and provider state changes to two
 * optional callbacks, one for positions and one for status events. Both callbacks are served by
 * the same registration of this object with the LocationManager, so updates are removed only once
 * neither callback is set. The provider name is chosen lazily by getProvider or set by
 * selectProvider, then cached in fournisseur until reset. reset also stops every proximity
 * receiver and drops the cached LocationManager, so the next call rebuilds both from scratch.
 */
package fr.pcsoft.wdjava.geo.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.CallbackReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.AppManagerException;
import fr.pcsoft.wdjava.core.charset.HandlerUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.Iterator;
import java.util.LinkedList;

public final class LocationTracker implements LocationListener 
{
	/**
	 * Table of strings read by fixed index: 1 and 2 are the provider names tried by getProvider
	 * and selectProvider, 4 is the system service name and 9 to 11 feed access checks and error
	 * messages.
	 */
	private static final String[]           aMessages       = new String[]{decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	
   private WDCallback                         callbackPosition          = null;	
   private WDCallback                         callbackStatut            = null;
   private LocationListener                    locationListener          = null;
   /**
    * Cached provider name; an empty string or null means none is chosen yet, and getProvider then
    * picks one.
    */
   private String                              fournisseur               = "";

   /**
    * Created on first use by getInstance and then shared by all callers.
    */
   static LocationTracker                      instance                  = null;
   
   private static int                          instanceCount             = 1;
   /**
    * Receivers of active proximity alerts; each ProximityReceiver removes itself on stop, and both
    * it and reset accept a null list.
    */
   LinkedList<ProximityReceiver>               proximityReceivers        = null;
   /**
    * Package-visible so ProximityReceiver can read it when stopping an alert; null until first use
    * and again after reset.
    */
   LocationManager                             locationManager           = null;

   
   public static LocationTracker getInstance()
   {
      if(instance == null)
         instance = new LocationTracker();
   
      return instance;
   }
   
   @Override
   public synchronized void onLocationChanged(Location location)
   {
      if(callbackPosition != null)
      { 
         // The array matches the callback's declared parameter count, but only the first slot is
         // filled, so a callback taking no parameters gets an empty array and any extra slots stay
         // null.
         int nbParams = callbackPosition.getParameterCount();

         WDObjet[] params = new WDObjet[nbParams];
         if (nbParams > 0)
         { 
            WDGeoPosition position = new WDGeoPosition(location);
            position.callbackParameter = true;
            params[0] = position;
         }

         callbackPosition.execute(params);
      }
   }

   /**
    * Constructeur privé de la classe.
    */
   private LocationTracker()
   {
   }
   
   private LocationManager getLocationManager() throws GeoException
   { 
      // Fetched once from the application context and kept; reset clears it so the next call
      // fetches it again.
      if (locationManager == null)
         locationManager = (LocationManager)WDAppManager.getContext().getSystemService(aMessages[4]);

      return locationManager;
   }
   
   private void notifyCallback(final int param) 
   { 
      if(callbackStatut != null)
      { 
         // Codes sent here: 1 when the provider is enabled, 2 when disabled, and 3 to 5 from
         // onStatusChanged.
         int nbParams = callbackStatut.getParameterCount();

         WDObjet[] params = new WDObjet[nbParams];
         if (nbParams > 0)
            params[0] = WDCallback.createParameter(param);

         callbackStatut.execute(params);
      }
   }

   static
   {
      // Runs once when the class is loaded, registering a GeoProjectListener with the current
      // project.
      WDProjet.getInstance().ajouterEcouteurProjet(new GeoProjectListener());
   }
   
   private static void checkProjectAccess() throws GeoException
   { 
      try
      {
         WDAppManager.checkAccess(aMessages[9]); 
      }
      catch(AppManagerException e1)
      {
         // Keeps the access error's message but rethrows it as a GeoException with code 0.
         throw new GeoException(e1.getMessage(), (byte) 0);
      }
   }
   
   private synchronized String getProvider()
   {
      // A null left by getBestProvider also fails this check, so a new provider is picked on the
      // next call.
      if(fournisseur != null && !fournisseur.equals(""))
         return fournisseur;

      try
      { 
         LocationManager locationManager = getLocationManager();
         
         // Takes the first provider when it is enabled, otherwise falls back to the second without
         // checking whether that one is enabled.
         if (locationManager.isProviderEnabled(aMessages[1]))
            fournisseur = aMessages[1];
         else
            fournisseur = aMessages[2];
      } 
      catch (GeoException e)
      {
         DebugLog.log(aMessages[3],e);
         // On failure the first provider name is returned but not cached, so the next call tries
         // again.
         return aMessages[1];
      }
      
      return fournisseur;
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
        	 k = 4;
           break;
         case 1:
        	 k = 119;
           break;
         case 2:
        	 k = 112;
           break;
         case 3:
        	 k = 101;
           break;
         default:
        	 k = 78;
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
       abyte1[0] = (char)(abyte1[0] ^ 0x4E);
     return abyte1;
   }

   /**
    * Only updates fournisseur; updates already requested keep their provider until
    * startStatusUpdates or startPositionUpdates is called again.
    */
   public synchronized void selectProvider(int provider,int criteriaCoches)  throws GeoException
   {
      checkProjectAccess();

      switch (provider)
      {
         case 2 :
            fournisseur = aMessages[2];
            break;
         case 4 :
         {
            Criteria criteria = new Criteria();

            // Within each group the higher bit wins: criteriaCoches 0x2A (32+8+2) gives fine
            // accuracy, low power and altitude required, while bit 1 only counts when bit 2 is
            // clear.
            if ((criteriaCoches & 2) == 2)
               criteria.setAccuracy(Criteria.ACCURACY_FINE);
            else if ((criteriaCoches & 1) == 1)
               criteria.setAccuracy(Criteria.ACCURACY_COARSE);

            if ((criteriaCoches & 0x80) == 128)
               criteria.setPowerRequirement(Criteria.POWER_HIGH);
            else if ((criteriaCoches & 0x40) == 64)
               criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            else if ((criteriaCoches & 0x20) == 32)
               criteria.setPowerRequirement(Criteria.POWER_LOW);

            criteria.setAltitudeRequired(((criteriaCoches & 8) == 8));
            criteria.setBearingRequired(((criteriaCoches & 4) == 4));
            criteria.setSpeedRequired(((criteriaCoches & 0x10) == 16));

            // With enabledOnly true only enabled providers are considered; if none matches, the
            // null result makes getProvider choose again later.
            fournisseur = getLocationManager().getBestProvider(criteria, true);
            break;
         }
         default:
            fournisseur = aMessages[1];
            break;
      }
   }
   
   public synchronized void startStatusUpdates(CallbackReference callback) throws GeoException           
   { 
      callbackStatut = WDCallback.create(callback); 
      HandlerUtils.prepareLooper();
      // Status updates use a fixed minimum of 60000 ms and 100 m, and register this object, the
      // same listener used for position updates.
      getLocationManager().requestLocationUpdates(getProvider(),60000,100,this);
   }
   
   public synchronized void startPositionUpdates(CallbackReference callback,int intervalleTemps,double distance) throws GeoException
   { 
      // Zero or negative arguments are reported through the error manager before the access check
      // runs.
      if (intervalleTemps <= 0)
         WDErreurManager.raiseError(Messages.getMessage(aMessages[11]));
      
      if (distance <= 0.0)
         WDErreurManager.raiseError(Messages.getMessage(aMessages[10]));
      
      checkProjectAccess(); 
      
      callbackPosition = WDCallback.create(callback); 
      HandlerUtils.prepareLooper();
      // The interval is multiplied by 10 to give Android's minimum time in milliseconds, so
      // intervalleTemps 100 asks for at most one fix per 1000 ms.
      getLocationManager().requestLocationUpdates(this.getProvider(),(intervalleTemps * 10),(float)distance,this);
   }
   
   public synchronized void reset() throws GeoException
   { 
      // Clearing both callbacks in this order makes the second call see the other one null, so the
      // shared listener is removed.
      stopStatusUpdates();
      stopPositionUpdates();

      if (locationListener != null)
         getLocationManager().removeUpdates(locationListener);

      if (proximityReceivers != null)
      {
         Context context = WDAppManager.getContext();
         LocationManager locationManager = getLocationManager();
         ProximityReceiver proximityReceiver;

         for(Iterator<ProximityReceiver> iterator = proximityReceivers.iterator();iterator.hasNext();)
         {
            proximityReceiver = iterator.next();
            // The entry is removed through the iterator first, because stopProximityAlert also
            // removes it from the same list; that second removal then finds nothing, and the list
            // is never changed behind the iterator.
            iterator.remove();
            proximityReceiver.stopProximityAlert(context,locationManager);
         }

      }
      
      // Cleared only after the loop has used the manager, so the next use re-picks the provider
      // and re-fetches the service.
      fournisseur = ""; 
      locationManager = null;
   }
   
   public synchronized void stopStatusUpdates() throws GeoException
   { 
      callbackStatut = null; 
   
      // The position callback still relies on the shared registration, so updates are removed only
      // when it is also gone.
      if (callbackPosition == null)
         getLocationManager().removeUpdates(this);
   }
   
   public synchronized void stopPositionUpdates() throws GeoException
   { 
      callbackPosition = null; 
   
      if (callbackStatut == null)
         getLocationManager().removeUpdates(this);
   }

   public synchronized int getStatus() throws GeoException
   { 
      // Returns the same codes the status callback receives: 1 when enabled, 2 when disabled.
      if (getLocationManager().isProviderEnabled(getProvider()))
         return 1;

      return 2;
   }

   @Override
   public synchronized void onProviderDisabled(String provider)
   {
      notifyCallback(2);
   }

   @Override
   public synchronized void onProviderEnabled(String provider)
   {
      notifyCallback(1);
   }

   @Override
   public synchronized void onStatusChanged(String provider,int status,Bundle extras)
   { 
      int newStatus;

      // Maps the provider status to the event code passed to the status callback
      switch(status)
      {
         // Android's provider status 0 (out of service) becomes 3, 1 (temporarily unavailable)
         // becomes 4, and any other value, including 2 (available), becomes 5.
         case 0:
            newStatus = 3;
            break;
         case 1:
            newStatus = 4;
            break;
         default:
            newStatus = 5;
            break;
      }

      notifyCallback(newStatus);
   }
}

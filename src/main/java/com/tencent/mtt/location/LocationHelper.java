/*
 * Reads the device's last known location and delivers it as JSON to a callback, asking for
 * fine-location permission first when needed. requestLocation decides whether a runtime permission
 * request through the applet must come first. On grant, or when no request is needed, it calls
 * sendLocation. sendLocation picks the most accurate cached fix through findBestLocation, trims
 * its coordinates and hands the result to the callback. No fresh fix is requested, and when no
 * provider has a cached location or building the JSON throws, the callback is never called.
 */
package com.tencent.mtt.location;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.webkit.ValueCallback;

import com.tencent.mtt.weapp.MSAppletImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Iterator;

public class LocationHelper {
   /**
    * Shared singleton; the applet passed on the first getInstance call is kept and later arguments
    * are ignored.
    */
   private static LocationHelper instance;
   private MSAppletImpl applet;

   private LocationHelper(MSAppletImpl applet) {
      this.applet = applet;
   }

   /**
    * The null check is repeated under the class lock so concurrent first calls build a single
    * instance.
    */
   public static LocationHelper getInstance(MSAppletImpl applet) {
      if (instance == null) {
         synchronized(LocationHelper.class) {
            if (instance == null) {
               instance = new LocationHelper(applet);
            }
         }
      }

      return instance;
   }

   // Picks the most accurate last known location among the enabled providers.
   private Location findBestLocation() {
      LocationManager locationManager = (LocationManager)this.applet.getContext().getApplicationContext().getSystemService("location");
      // getProviders(true) lists only enabled providers; with none enabled the loop returns null
      // at once.
      Iterator providers = locationManager.getProviders(true).iterator();
      Location best = null;
      Location candidate;

      while(true) {
         while(true) {
            String provider;
            // Providers that have no cached fix are skipped by this do-while.
            do {
               if (!providers.hasNext()) {
                  return best;
               }

               provider = (String)providers.next();
               candidate = locationManager.getLastKnownLocation(provider);
            } while(candidate == null);

            // Only a strictly smaller accuracy radius replaces the current best, so a tie keeps
            // the earlier provider. Example: gps at 20 m followed by network at 50 m keeps gps.
            if (best != null) {
               if (!(candidate.getAccuracy() < best.getAccuracy())) {
                  continue;
               }
            }

            best = candidate;
         }
      }
   }

   public void requestLocation(final ValueCallback<JSONObject> callback, final String locationType, final String extra) {
      if (Build.VERSION.SDK_INT >= 23) {
         // A status of 0 means granted. The request is made only when the permission is missing
         // and the context is an Activity; otherwise sendLocation runs directly.
         if (this.applet.getContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0 && this.applet.getContext() instanceof Activity) {
            this.applet.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new ValueCallback() {
               public void handleResult(JSONObject result) {
                  try {
                     // The result maps each permission name to its status. A missing key, a
                     // nonzero (denied) status or a JSONException ends here without calling the
                     // callback.
                     if (!result.has("android.permission.ACCESS_FINE_LOCATION") || result.getInt("android.permission.ACCESS_FINE_LOCATION") != 0) {
                        return;
                     }

                     LocationHelper.this.sendLocation(callback, locationType, extra);
                  } catch (JSONException e) {
                  }

               }

               @Override
               public void onReceiveValue(Object value) {
                  // The raw ValueCallback receives an Object, which is cast here to the JSON
                  // result.
                  this.handleResult((JSONObject) value);
               }
            });
            return;
         }

         this.sendLocation(callback, locationType, extra);
      } else {
         this.sendLocation(callback, locationType, extra);
      }

   }

   public void sendLocation(ValueCallback<JSONObject> callback, String locationType, String extra) {
      Location location = this.findBestLocation();
      if (location != null) {
         try {
            JSONObject result = new JSONObject();
            // toPlainString avoids exponent notation, so the cut below counts real digits. The cut
            // drops digits without rounding. Example: -116.3974123 becomes -116.3974 and
            // 39.9042123 becomes 39.904212.
            String latitude = BigDecimal.valueOf(location.getLatitude()).toPlainString();
            String longitude = BigDecimal.valueOf(location.getLongitude()).toPlainString();
            // Coordinates are cut to at most 9 characters.
            if (latitude.length() > 9) {
               latitude = latitude.substring(0, 9);
            }

            if (longitude.length() > 9) {
               longitude = longitude.substring(0, 9);
            }

            // The trimmed strings are parsed back so the JSON carries numbers rather than strings;
            // speed and accuracy come straight from the Location.
            result.put("latitude", Double.valueOf(latitude));
            result.put("longitude", Double.valueOf(longitude));
            result.put("speed", location.getSpeed());
            result.put("accuracy", location.getAccuracy());
            callback.onReceiveValue(result);
         } catch (Exception e) {
         }
      }

   }
}

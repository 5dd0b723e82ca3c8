package com.honeywell.mobile.platform.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.RequiresPermission;

import cytarex.util.Logger;

import common.AppContextHolder;

import java.util.List;
import java.util.Locale;

/**
 * @description A tools of location
 */
public final class LocationUtils {
    /**
     * Age difference beyond which a location counts as much newer or much older
     */
    private static final int TWO_MINUTES_MS = 1000 * 60 * 2;

    /**
     * Minimum time between updates requested by getLocation, in milliseconds.
     */
    private static final long MIN_UPDATE_INTERVAL_MS = 1000;

    /**
     * Minimum distance in meters between updates requested by getLocation.
     */
    private static float minDistance = 50.0f;

    /**
     * Static state shared by startLocationUpdates and stopLocationUpdates; a new start replaces
     * the previous callback.
     */
    private static LocationCallback callback;

    private static LocationManager locationManager;

    private static LocationForwarder locationListener;

    /**
     * To forward LocationListener events to LocationCallback
     */
    private static class LocationForwarder implements LocationListener {
        /**
         * Only network fixes go to onNetworkLocation; every other provider is reported as a GPS
         * fix. A null provider would make the string switch throw.
         */
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                switch (location.getProvider()) {
                    case LocationManager.NETWORK_PROVIDER:
                        callback.onNetworkLocation(location);
                        break;
                    default:
                        callback.onGpsLocation(location);
                        break;
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (callback != null) {
                callback.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    private LocationUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Asks the geocoder for at most one result, using the application context and default locale.
     * Returns null when there is no result or on any exception.
     */
    public static Address getAddress(double lat, double lon) {
        Geocoder _geocoder = new Geocoder(AppContextHolder.getContext(), Locale.getDefault());
        try {
            List<Address> mLstAddress = _geocoder.getFromLocation(lat, lon, 1);
            if (mLstAddress.size() > 0) {
                return mLstAddress.get(0);
            }
        } catch (Exception e) {
            Logger.error("Exception", e);
        }
        return null;
    }

    public static String getCountryName(double lat, double lon) {
        Address mAddress = getAddress(lat, lon);
        if(mAddress == null){
            return "unknown";
        }

        // Returns "unknown" only when no address was found; an address without a country still
        // yields null.
        return mAddress.getCountryName();
    }

    /**
     * Used to pick the best enabled provider in startLocationUpdates: fine accuracy, low power, no
     * cost allowed.
     */
    private static Criteria createCriteria() {
        final Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return criteria;
    }

    public static String getLocality(double lat, double lon) {
        Address mAddress = getAddress(lat, lon);
        if(mAddress == null){
            return "unknown";
        }

        return mAddress.getLocality();
    }

    /**
     * @param ctx      context used to get the location service
     * @param listener listener that receives the location updates
     */

    @SuppressLint("MissingPermission")
    public static Location getLocation(Context ctx, LocationListener listener) {
        // Tries the network provider first, then GPS. Each step registers the listener, then
        // checks the cached fix. The listener is removed only when a cached fix is returned, so
        // otherwise it stays registered. This also replaces the shared locationManager that
        // stopLocationUpdates uses.
        Location loc = null;
        try {
            locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (!isNetworkOrGpsEnabled()) {
                Toast.makeText(ctx, " you have to open GPS or INTERNET", Toast.LENGTH_LONG).show();
                // Returns null after showing the toast.
                return loc;
            }
            if (isNetworkOrGpsEnabled()) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_UPDATE_INTERVAL_MS, minDistance, listener);
                if (locationManager != null) {
                    loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (loc != null) {
                        locationManager.removeUpdates(listener);
                        return loc;
                    }
                }
            }
            // Reached only when the network provider had no cached fix.
            if (isGpsEnabled() && loc == null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_UPDATE_INTERVAL_MS, minDistance, listener);
                if (locationManager != null) {
                    loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (loc != null) {
                        locationManager.removeUpdates(listener);
                        return loc;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Exception", e);
        }
        return loc;
    }

    /**
     * @param Lat lat
     * @param Lon Lon
     * @return address line
     */
    public static String getAddressLine(double Lat, double Lon) {
        Address mAddress = getAddress(Lat, Lon);
        if(mAddress == null){
            return "unknown";
        }

        return mAddress.getAddressLine(0);
    }

    /**
     * @param location  the new location
     * @param oldLocate the previously known location
     * @return whether the new location is better than the old one
     */
    public static boolean isBetterLocation(Location location, Location oldLocate) {
        // Any location is better than none.
        if (oldLocate == null) {
            return true;
        }

        // Age difference in milliseconds. A fix more than 120000 ms newer always wins, and one
        // more than 120000 ms older always loses, whatever their accuracy.
        long isOverTenMinuts = location.getTime() - oldLocate.getTime();
        boolean isMuchMoreThanTwoMinuts = isOverTenMinuts > TWO_MINUTES_MS;
        boolean isMuchLessThanTwoMinuts = isOverTenMinuts < -TWO_MINUTES_MS;
        boolean isBeteerThanOld = isOverTenMinuts > 0;
        if (isMuchMoreThanTwoMinuts) {
            return true;
        } else if (isMuchLessThanTwoMinuts) {
            return false;
        }

        // Accuracy is a radius in meters, so a positive difference means the new fix is worse. The
        // cast truncates, so a 0.5 m difference counts as equal.
        int isAccuracy = (int) (location.getAccuracy() - oldLocate.getAccuracy());
        boolean isLessThanAccuracy = isAccuracy > 0;
        boolean isMoreThanAccuracy = isAccuracy < 0;
        boolean isBigerThanAccuracy = isAccuracy > 200;

        boolean isSameLocate = isSameProvider(location.getProvider(), oldLocate.getProvider());

        // Within the two-minute window, the new fix wins if it is more accurate, or if it is newer
        // and no less accurate, or if it is newer, at most 200 m worse and from the same provider.
        // For example, 150 m worse from the same provider gives true, but 250 m worse gives false.
        return isMoreThanAccuracy
                || (isBeteerThanOld && !isLessThanAccuracy)
                || (isBeteerThanOld && !isBigerThanAccuracy && isSameLocate);

    }

    /**
     * GPS open or not
     *
     * @return open gsp return true
     */
    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * GPS or INTERNET open or not
     *
     * @return open is true
     */
    public static boolean isNetworkOrGpsEnabled() {
        LocationManager lm = (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * @param cur     first provider
     * @param current second provider
     * @return {@code true}: same provider<br>{@code false}: different providers
     */
    public static boolean isSameProvider(String cur, String current) {
        // Null-safe comparison; two null providers count as the same.
        if (cur == null) {
            return current == null;
        } else {
            return cur.equals(current);
        }
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context.
        AppContextHolder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * <p>The callback interface for the {@link LocationUtils#startLocationUpdates(long, long, boolean, LocationCallback)} call.</p>
     */
    public interface LocationCallback {
        void onLastKnownLocation(Location location);

        void onGpsLocation(Location location);

        void onNetworkLocation(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * Start to retrieve location updates.
     *
     * @param minTime  The minimum time interval for notifications, in milliseconds.
     * @param MinDis   The minimum distance interval for notifications, in meters
     * @param useInBox Flag indicating if the application is used INBOX
     * @return true on success
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(ACCESS_FINE_LOCATION)
    public static boolean startLocationUpdates(long minTime, long MinDis, boolean useInBox, LocationCallback cb) {
        // A null callback is rejected before any shared state changes.
        if (cb == null) {
            return false;
        }

        locationManager = (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }

        callback = cb;

        Criteria criteria = createCriteria();
        // May be null when no enabled provider matches; the try below ignores any failure from
        // getLastKnownLocation.
        String provider = locationManager.getBestProvider(criteria, true);

        // be helpful, give the caller a known last location to start
        // they can ignore it if they have a better (e.g. more recent) one, we will update them
        // when we have one
        try {
            Location lastLoc = locationManager.getLastKnownLocation(provider);
            if (lastLoc != null) {
                callback.onLastKnownLocation(lastLoc);
            }
        } catch (Exception e) {/* do nothing */}

        // setup the listener and send events to the caller
        if (locationListener == null) {
            // One forwarder is kept across calls so that stopLocationUpdates can remove it.
            locationListener = new LocationForwarder();
        }

        // Listen to GPS updates
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, MinDis, locationListener);

        // In inbox mode, also listen to NETWORK updates
        if (useInBox) {
            // Network updates are added only in inbox mode and only while that provider is
            // enabled.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, MinDis, locationListener);
            }
        }
        return true;
    }

    /**
     * Stop location updates
     */
    @RequiresPermission(ACCESS_COARSE_LOCATION)
    public static void stopLocationUpdates() {
        // Unregisters the listener and drops the manager and callback. Events arriving afterwards
        // are ignored, and the next start rebuilds this state.
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;

            }
            locationManager = null;
        }
        if (callback != null) {
            callback = null;
        }
    }
}

/*
 * Wraps Android's LocationManager so this object can register as a location listener and read a
 * last known position. The constructor stores the context and a LocationManager. getLocation
 * fetches the service again, registers for network updates first and for GPS only when no network
 * fix was found, then returns a provider's last known Location or null. startUpdateLocation
 * registers one provider, preferring GPS, and clearLocationUpdates unregisters this listener from
 * mLocationManager, so it relies on that field having been set. Every method first checks $change
 * and, when it is set, hands the call to that IncrementalChange instead of running its own body.
 */
package ais.wallboard.models.location;

import ais.wallboard.utility.Utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class LocationHelper implements LocationListener {

    /**
     * When non-null, each method forwards its arguments to this object through _access$dispatch,
     * keyed by a method signature string; when null, the bodies below run.
     */
    public static transient volatile IncrementalChange $change;

    /**
     * 1000 * 60 gives 60,000 ms as the minimum time between updates passed to
     * requestLocationUpdates; the distance constant below is in metres.
     */
    private static final int LOCATION_UPDATE_INTERVAL = 1000 * 60; //1분 간격
    private static final int LOCATION_UPDATE_DISTANCE = 10; //이동거리  10m
    public static final long serialVersionUID = 0L;
    /**
     * Set by the constructor and reassigned on each getLocation call; startUpdateLocation and
     * clearLocationUpdates register and unregister through whatever instance it holds at that
     * moment.
     */
    private LocationManager mLocationManager;
    private Context mContext;

    public LocationHelper(Context context) {
        initFields(context);
    }

    /**
     * Provider state is read from a manager obtained from the given context, but registration goes
     * through mLocationManager; GPS wins when both providers are enabled, and when neither is
     * enabled nothing is registered and no error is raised.
     */
    public void startUpdateLocation(Context context) {
        IncrementalChange change = $change;
        if (change != null) {
            change._access$dispatch("startUpdateLocation.(Landroid/content/Context;)V", this, context);
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    LOCATION_UPDATE_INTERVAL, LOCATION_UPDATE_DISTANCE, this);
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    LOCATION_UPDATE_INTERVAL, LOCATION_UPDATE_DISTANCE, this);
        }
    }

    /**
     * Gives the same result as getLocation, including its side effect of registering this
     * listener.
     */
    public Location getCurrentLocation() {
        IncrementalChange change = $change;
        if (change != null) {
            return (Location) change._access$dispatch("getCurrentLocation.()Landroid/location/Location;", this);
        }
        return getLocation();
    }


    /**
     * Returns null when neither provider is enabled, when the providers tried have no cached fix,
     * or when an exception is caught below.
     */
    public Location getLocation() {
        IncrementalChange change = $change;
        if (change != null) {
            return (Location) change._access$dispatch("getLocation.()Landroid/location/Location;", this);
        }
        Location location = null;

        try {
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // 현재 GPS 사용유무
            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 네트워크 사용유무
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {
                // Network is tried first: with both providers enabled and a cached network fix,
                // GPS is never registered and that network fix is returned.
                if (isNetworkEnabled) {

                    mLocationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            LOCATION_UPDATE_INTERVAL,
                            LOCATION_UPDATE_DISTANCE, this);
                    Log.d("Network", "Network Enabled");
                    // 네트워크 정보로 부터 위치값 가져오기
                    if (mLocationManager != null) {
                        location = mLocationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                // 인터넷 위치는 가져오기 힘들 경우
                // GPS 를 통해 위치를 가져온다
                if (isGPSEnabled) {
                    // GPS is only a fallback when the network step left location null, because
                    // network is disabled or had no cached fix; in that case this listener ends up
                    // registered with both providers.
                    if (location == null) {
                        mLocationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                LOCATION_UPDATE_INTERVAL,
                                LOCATION_UPDATE_DISTANCE, this);
                        Log.d("GPS", "GPS Enabled");
                        if (mLocationManager != null) {
                            location = mLocationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                         }
                     }
                }
             }
        } catch (Exception e) {
            // The failure is only printed, so the method returns whatever location held when the
            // exception was thrown, usually null.
            e.printStackTrace();
        }
        return location;
    }


    //저장된 리스너에서 제거
    public void clearLocationUpdates() {
        IncrementalChange change = $change;
        if (change != null) {
            change._access$dispatch("clearLocationUpdates.()V", this);
            return;
        }
        // Removes this listener from every provider it was registered with on mLocationManager,
        // which covers both registrations getLocation may have made.
        mLocationManager.removeUpdates(this);
    }

    /**
     * Returns true when at least one of GPS or network is enabled and logs each provider's state;
     * being static, its dispatch passes only the context, with no instance.
     */
    public static boolean isGPSAvaliable(Context context) {
        IncrementalChange change = $change;
        if (change != null) {
            return (Boolean) change._access$dispatch("isGPSAvaliable.(Landroid/content/Context;)Z", context);
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        log("GPS_PROVIDER : " + isGPSEnabled);
        log("NETWORK_PROVIDER : " + isNetworkEnabled);
        return isGPSEnabled || isNetworkEnabled;
    }


    /**
     * The new location is not stored anywhere, so callers still obtain positions through
     * getLastKnownLocation in getLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        IncrementalChange change = $change;
        if (change != null) {
            change._access$dispatch("onLocationChanged.(Landroid/location/Location;)V", this, location);
        }
        //여기서 위치값이 갱신되면 이벤트가 발생한다.
    }

    /**
     * Provider enable and disable events are ignored, so a provider turned off after registration
     * is not replaced by the other one.
     */
    @Override
    public void onProviderDisabled(String provider) {
        IncrementalChange change = $change;
        if (change != null) {
            change._access$dispatch("onProviderDisabled.(Ljava/lang/String;)V", this, provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        IncrementalChange change = $change;
        if (change != null) {
            change._access$dispatch("onProviderEnabled.(Ljava/lang/String;)V", this, provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        IncrementalChange change = $change;
        if (change != null) {
            // The int status is boxed only so it fits the Object arguments of _access$dispatch;
            // the status itself is ignored.
            change._access$dispatch("onStatusChanged.(Ljava/lang/String;ILandroid/os/Bundle;)V", this, provider, new Integer(status), extras);
        }
    }

    /**
     * Builds the message in the shared Utility.sb buffer, tagged with the caller's source line,
     * and writes it at info level under the tag "info".
     */
    private static void log(String message) {
        IncrementalChange change = $change;
        if (change != null) {
            change._access$dispatch("log.(Ljava/lang/String;)V", message);
            return;
        }
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        // Index 0 is this method's own frame, so index 1 is the calling method, such as
        // isGPSAvaliable.
        StackTraceElement e = stacks[1];
        // Clearing the shared buffer first keeps text left by earlier users of Utility.sb out of
        // this message.
        Utility.sb.setLength(0);
        // The trailing number is sb.length() evaluated at the moment it is appended, so it counts
        // every character before it, not the number's own digits.
        Utility.sb.append("LocationHelper").append("[").append(e.getLineNumber()).append("]").append("/////////////  ").append(message).append("  /////////////").append(Utility.sb.length());
        Log.i("info", Utility.sb.toString());

    }

    // Instant Run constructor used when the class body has been swapped
    LocationHelper(Object[] args, InstantReloadException marker) {
        // The body run is selected only from the signature string in args[1]; the marker is not
        // used.
        initFromArgs(args, marker);
    }

    // Instant Run entry point for calls to the Object superclass methods
    public static Object access$super(LocationHelper helper, String methodSignature, Object... args) {
        try {
            Object result;
            // Each case is picked from the hash of the signature string and calls a private super$
            // helper, because Object's implementations can only be reached with super from inside
            // this class.
            switch (methodSignature.hashCode()) {
                case -2128160755:
                    result = helper.super$toString();
                    break;
                case -1554832987:
                    helper.super$finalize();
                    result = null;
                    break;
                case -1021472056:
                    // The wait timeout arrives as any Number in args[0] and is narrowed to a long.
                    helper.super$wait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case 201261558:
                    result = helper.super$getClass();
                    break;
                case 1403628309: {
                    int hashCode = helper.super$hashCode();
                    // Primitive results are boxed because this method returns Object.
                    result = new Integer(hashCode);
                    break;
                }
                case 1814730534: {
                    boolean equals = helper.super$equals(args[0]);
                    result = new Boolean(equals);
                    break;
                }
                case 2025021518:
                    result = helper.super$clone();
                    break;
                default:
                    // An unknown signature fails with the signature, its hash and the class path
                    // in the message.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "ais/wallboard/models/location/LocationHelper"));
            }
            return result;
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unchanged through rethrow$.
            throw rethrow$(thrown);
        }
    }

    private void initFields(Context context) {
        IncrementalChange change = $change;
        if (change != null) {
            // $change supplies the constructor arguments, which initFromArgs applies before the
            // body is dispatched below.
            Object[] args = (Object[]) change._access$dispatch("init$args.([Lais/wallboard/models/location/LocationHelper;Landroid/content/Context;[Ljava/lang/Object;)Ljava/lang/Object;",
                    null, context, new Object[0]);
            Object[] bodyArgs = (Object[]) args[0];
            initFromArgs(args, null);
            // this is placed in the first body slot only after initFromArgs has run, so the
            // dispatched body receives the instance being built.
            bodyArgs[0] = this;
            change._access$dispatch("init$body.(Lais/wallboard/models/location/LocationHelper;Landroid/content/Context;[Ljava/lang/Object;)V",
                    bodyArgs);
            return;
        }
        // The normal path stores a LocationManager for later registration and the context that
        // getLocation uses to fetch the service again.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mContext = context;
    }

    private void initFromArgs(Object[] args, InstantReloadException marker) {
        try {
            String constructorSignature = (String) args[1];
            // The second known signature expects a Context in args[2] and runs initFields with it;
            // the first does nothing, and any other signature throws.
            switch (constructorSignature.hashCode()) {
                case -1968665286:
                    break;
                case 1093312850:
                    initFields((Context) args[2]);
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            constructorSignature, Integer.valueOf(constructorSignature.hashCode()), "ais/wallboard/models/location/LocationHelper"));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass without being declared; the
        // declared RuntimeException return only lets callers write throw rethrow$(...), since this
        // never returns normally.
        throw (T) thrown;
    }

    /**
     * Each super$ helper exposes one Object method so access$super can reach it by name.
     */
    private String super$toString() {
        return super.toString();
    }

    private void super$finalize() throws Throwable {
        super.finalize();
    }

    private void super$wait(long timeout) throws InterruptedException {
        super.wait(timeout);
    }

    private Class super$getClass() {
        return super.getClass();
    }

    private int super$hashCode() {
        return super.hashCode();
    }

    private boolean super$equals(Object other) {
        return super.equals(other);
    }

    private Object super$clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * WallboardService is an abstract base for a service object that is tied to an Activity.
 * Subclasses supply a service name, request data, an online check and a handler for the JSON
 * response. Only the constructor does real work: with $change null it stores the activity, and
 * otherwise it runs the init$args, init$1 and init$body sequence shared with the other classes
 * here. The four concrete request-side methods only forward to $change, so without it they return
 * null or do nothing. access$super and the super$ bridges give outside code a way into the Object
 * methods.
 */
package ais.wallboard.controls.services;

import android.app.Activity;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WallboardService {
    public transient static volatile IncrementalChange $change = null;
    /**
     * Set only by the direct constructor path; nothing in this class reads it afterwards.
     */
    private Activity _activity;
    public static final long serialVersionUID = 0;

    /**
     * The activity is passed on to init$0, which decides whether to store it here or hand it to
     * the change object.
     */
    public WallboardService(Activity activity) {
    	init$0(activity);
    }
    
    /**
     * Subclass contract: handlerResponse may throw any Exception, and the no-argument
     * getRequestData may throw JSONException while it builds its JSON.
     */
    public abstract String getServiceName();
    public abstract void handlerResponse(JSONObject resp) throws Exception;
    public abstract String getRequestData() throws JSONException;
    public abstract boolean isServiceOnline();
    
    /**
     * With $change null this returns without doing anything, so no request is sent by this base
     * class.
     */
    public void requestService() {
    	IncrementalChange change = $change;
    	if(change != null) {
    		change._access$dispatch("requestService.()V", this);
    	}
    }
    
    /**
     * Yields null unless $change supplies a String, so callers must be ready for a null URL.
     */
    public String getUrl() {
    	IncrementalChange change = $change;
    	if(change != null) return (String) change._access$dispatch("getUrl.()Ljava/lang/String;", this);
    	return null;
    }
    
    /**
     * The given JSONObject is only passed on to $change; without it the result is null and reqData
     * is not read.
     */
    public String getRequestData(JSONObject reqData) throws JSONException {
    	IncrementalChange change = $change;
    	if(change != null) return (String) change._access$dispatch("getRequestData.(Lorg/json/JSONObject;)Ljava/lang/String;", this, reqData);
    	return null;
    }
    
    /**
     * The result string reaches no code unless $change is set.
     */
    public void onServiceSuccessed(String result) {
    	IncrementalChange change = $change;
    	if(change != null) {
    		change._access$dispatch("onServiceSuccessed.(Ljava/lang/String;)V", this, result);
    	}
    }

    /**
     * Enters init$1 directly; slot 1 of args picks the path and slot 2 carries the Activity.
     */
    WallboardService(Object[] args, InstantReloadException exception) {
        init$1(args, exception);
    }

    /**
     * Works like the other access$super methods here: it dispatches on name.hashCode() and throws
     * InstantReloadException for an unknown name. args[0] must be a Number for the wait case.
     */
    public static Object access$super(WallboardService service, String name, Object... args) {
        try {
            Object result;
            switch (name.hashCode()) {
                case -2128160755:
                    result = service.super$toString();
                    break;
                case -1554832987:
                    service.super$finalize();
                    result = null;
                    break;
                case -1021472056:
                    service.super$wait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case 201261558:
                    result = service.super$getClass();
                    break;
                case 1403628309:
                    {
                        int hashCode = service.super$hashCode();
                        result = new Integer(hashCode);
                        break;
                    }
                case 1814730534:
                    {
                        boolean equals = service.super$equals(args[0]);
                        result = new Boolean(equals);
                        break;
                    }
                case 2025021518:
                    result = service.super$clone();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "ais/wallboard/controls/services/WallboardService"));
            }
            return result;
        } catch (Throwable undeclared) {
            // All throwables, including the one from the default case, pass through rethrow$
            // unchanged.
            throw rethrow$(undeclared);
        }
    }

    private void init$0(Activity activity) {
        IncrementalChange change = $change;
        if (change != null) {
            // The activity goes into the init$args call so the change object can build the
            // constructor arguments from it.
            Object[] args = (Object[]) change._access$dispatch("init$args.([Lais/wallboard/controls/services/WallboardService;Landroid/app/Activity;[Ljava/lang/Object;)Ljava/lang/Object;",
                    null, activity, new Object[0]);
            Object[] bodyArgs = (Object[]) args[0];
            // Runs before the body step, which then receives this in bodyArgs[0].
            init$1(args, null);
            bodyArgs[0] = this;
            change._access$dispatch("init$body.(Lais/wallboard/controls/services/WallboardService;Landroid/app/Activity;[Ljava/lang/Object;)V",
                    bodyArgs);
        } else {
            // Only the direct path assigns the field; when $change is set, the assignment is left
            // to the dispatched body.
            _activity = activity;
        }
    }

    /**
     * One recognized hash does nothing; the other casts args[2] to Activity and runs init$0 with
     * it, so args must have at least three slots in that case.
     */
    private void init$1(Object[] args, InstantReloadException exception) {
        try {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case 2100908993:
                    init$0((Activity) args[2]);
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "ais/wallboard/controls/services/WallboardService"));
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable is what propagates.
        throw (T) thrown;
    }

    /**
     * Private bridges that let the static access$super reach Object's versions of these methods
     * for a given instance.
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

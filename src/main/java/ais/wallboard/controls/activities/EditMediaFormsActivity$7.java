/*
 * Runnable that shows a long toast with a message fixed at construction and then calls access$700
 * on the owning EditMediaFormsActivity with MediaInfo.MEDIA_STATUS_NOT_UPLOADED. Both steps run,
 * in that order, each time run is called. When the static $change field of the IncrementalChange
 * runtime is set, run and the constructor forward to _access$dispatch and the local body is
 * skipped. access$super with the super$ helpers lets such a replacement reach this object's Object
 * methods.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.models.data.MediaInfo;

import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$7 implements Runnable {
  public static transient volatile IncrementalChange $change;
  public final EditMediaFormsActivity this$0;
  /**
   * Captured once by the constructor; every later call to run reuses this text.
   */
  public final String val$message;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$7(EditMediaFormsActivity editMediaFormsActivity, String message) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    val$message = message;
    if (incrementalChange != null) {
      // The message also travels in the init$args call, in slot 2 between the activity and the
      // trailing empty array.
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$7;Lais/wallboard/controls/activities/EditMediaFormsActivity;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, message, new Object[0]}));
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$7;Lais/wallboard/controls/activities/EditMediaFormsActivity;Ljava/lang/String;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void run() {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      incrementalChange._access$dispatch("run.()V", new Object[]{this});
      // The return keeps the local toast and status call from running after a replacement has
      // handled run.
      return;
    }
    // Toast.makeText needs a thread with a Looper, so this Runnable must be run on such a thread.
    Toast.makeText(this$0, val$message, Toast.LENGTH_LONG).show();
    EditMediaFormsActivity.access$700(this$0, MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$7 target, String signature, Object... args) {
    try {
      Object result;
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1554832987:
          target.super$finalize();
          result = null;
          break;
        case -1021472056:
          target.super$wait(((Number) args[0]).longValue());
          result = null;
          break;
        case 201261558:
          result = target.super$getClass();
          break;
        case 1403628309:
          result = new Integer(target.super$hashCode());
          break;
        case 1814730534:
          result = new Boolean(target.super$equals(args[0]));
          break;
        case 2025021518:
          result = target.super$clone();
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                  signature, Integer.valueOf(signature.hashCode()),
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$7"));
      }
      // null is returned for the finalize and wait cases, which have no value.
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private String super$toString() {
    return super.toString();
  }

  private void super$finalize() throws Throwable {
    super.finalize();
  }

  private void super$wait(long timeout) throws InterruptedException {
    // wait requires the caller to hold this object's monitor, otherwise it throws
    // IllegalMonitorStateException, which access$super passes on through rethrow$.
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

/*
 * Runnable that shows a long toast with the activity's upload-failed message and then calls
 * access$700 on the owning EditMediaFormsActivity with MediaInfo.MEDIA_STATUS_NOT_UPLOADED. It
 * carries no data beyond the activity reference, so every run shows the same text. With the
 * IncrementalChange runtime's static $change field set, run and the constructor forward to
 * _access$dispatch. access$super routes a replacement's calls for Object methods to the private
 * super$ helpers.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.models.data.MediaInfo;

import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$8 implements Runnable {
  public static transient volatile IncrementalChange $change;
  /**
   * Set once in the constructor and read on each run for both the toast and the status call.
   */
  public final EditMediaFormsActivity this$0;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$8(EditMediaFormsActivity editMediaFormsActivity) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$8;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, new Object[0]}));
      // initArgs[0] must be an Object[]; its first slot receives this so the init$body call gets
      // the new instance.
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$8;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void run() {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      incrementalChange._access$dispatch("run.()V", new Object[]{this});
      // Without this return, the local toast and status call would also run.
      return;
    }
    // The text comes from R.string.msg_err_upload_failed through the activity.
    Toast.makeText(this$0, this$0.getString(R.string.msg_err_upload_failed), Toast.LENGTH_LONG).show();
    // The status call follows the toast, so the message is queued before access$700 runs.
    EditMediaFormsActivity.access$700(this$0, MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$8 target, String signature, Object... args) {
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
          // The class path in the message names the class this switch belongs to, so a failed
          // lookup can be traced to it.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                  signature, Integer.valueOf(signature.hashCode()),
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$8"));
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Never returns normally; each call ends by throwing its argument.
   */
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
